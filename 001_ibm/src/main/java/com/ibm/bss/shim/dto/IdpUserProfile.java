package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

/**
 * A user profile held as JSON. Most fields are flat attributes, but StateProvince, DayTimePhone
 * and AddressCountry live inside entries of the IdpUserProfileAddressSet array, each entry tagged
 * with an AddressLabel.
 */
public class IdpUserProfile extends Entity {

    public IdpUserProfile() {
        setEmptyRepresentation(getEmptyEntity());
    }

    public IdpUserProfile(JSONObject jsonIn) {
        super(jsonIn);
    }

    @Override
    protected JSONObject getEmptyEntity() {
        // Only UserId, IbmUniqueId and EmailAddress start out as empty strings. Every other
        // attribute, including the address set, is absent until something sets it.
        JSONObject newEntity = super.getEmptyEntity();
        try {
            newEntity.put("UserId", "");
            newEntity.put("IbmUniqueId", "");
            newEntity.put("EmailAddress", "");
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
        return newEntity;
    }

    @Override
    public String getBssObjectName() {
        return ("IdpUserProfile");
    }

    public String getUserId() {
        return getAttribute("UserId");
    }

    public void setUserId(String userId) {
        setAttribute("UserId", userId);
    }

    public String getIbmUniqueId() {
        return getAttribute("IbmUniqueId");
    }

    public void setIbmUniqueId(String ibmUniqueId) {
        setAttribute("IbmUniqueId", ibmUniqueId);
    }

    public String getFirstName() {
        return getAttribute("FirstName");
    }

    public void setFirstName(String firstName) {
        setAttribute("FirstName", firstName);
    }

    public String getLastName() {
        return getAttribute("LastName");
    }

    public void setLastName(String lastName) {
        setAttribute("LastName", lastName);
    }

    public String getDisplayName() {
        String displayName = getAttribute("DisplayName");
        // A null or empty DisplayName falls back to the first and last name joined by one space,
        // so "Ann" and "Lee" give "Ann Lee".
        if( displayName==null || "".equals( displayName))
        	displayName = getFirstName() + " " + getLastName();
        return displayName;
    }

    public void setDisplayName(String displayName) {
        setAttribute("DisplayName", displayName);
    }

    public String getEmailAddress() {
        return getAttribute("EmailAddress");
    }

    public void setEmailAddress(String emailAddress) {
        setAttribute("EmailAddress", emailAddress);
    }
    
    public String getCountry() {
        return getAttribute("Country");
    }

    public void setCountry(String country) {
        setAttribute("Country", country);
    }

    public String getOrganizationName() {
        return getAttribute("OrganizationName");
    }

    public void setOrganizationName(String organizationName) {
        setAttribute("OrganizationName", organizationName);
    }

    public String getLanguagePreference() {
        return getAttribute("LanguagePreference");
    }

    public void setLanguagePreference(String languagePreference) {
        setAttribute("LanguagePreference", languagePreference);
    }

	public String getPassword() {
		return getAttribute("Password");
	}

	public void setPassword(String password) {
		setAttribute("Password", password);
	}

	public String getSecurityQuestion() {
		return getAttribute("SecurityQuestion");
	}

	public void setSecurityQuestion(String securityQuestion) {
		setAttribute("SecurityQuestion", securityQuestion);
	}

	public String getSecurityAnswer() {
		return getAttribute("SecurityAnswer");
	}

	public void setSecurityAnswer(String secutiryAnswer) {
		setAttribute("SecurityAnswer", secutiryAnswer);
	}

	public String getAddressLine1() {
		return getAttribute("AddressLine1");
	}

	public void setAddressLine1(String addressLine1) {
		setAttribute("AddressLine1", addressLine1);
	}

	public String getAddressLine2() {
		return getAttribute("AddressLine2");
	}

	public void setAddressLine2(String addressLine2) {
		setAttribute("AddressLine2", addressLine2);
	}

	public String getCity() {
		return getAttribute("City");
	}

	public void setCity(String city) {
		setAttribute("City", city);
	}

	// this field is taken from the IdpUserProfileAddressSet.  There can be many StateProvince entries in this table
	// This code assumes that there is only one StateProvince entry and ignores the AddressLabel.
	// That will cause and error if it is ever allowed to have more than one StateProvince entry.
	public String getStateProvince() {
		String value = null;
		try {
			JSONArray addressSet = json().optJSONArray("IdpUserProfileAddressSet");
			// With zero entries, or with two or more, this returns null even if one entry carries
			// a StateProvince. The same holds when the only entry lacks the key.
			if( addressSet!=null && addressSet.length() == 1 ){  //TODO should set by address label.
				JSONObject addressEntity = (JSONObject)addressSet.get(0);
				value = addressEntity.optString("StateProvince", null);
			}
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}

	// This code assumes that there is only one "StateProvince" entry
	public void setStateProvince(String stateProvince) {
		try {
			JSONObject jObject = json();
			JSONArray addressSet = json().optJSONArray("IdpUserProfileAddressSet");
			// The array is created and attached before any entry goes in, so a profile with no
			// address set gains one on first write.
			if( addressSet==null ){
				addressSet = JSONFactory.createJSONArray();
				jObject.put("IdpUserProfileAddressSet", addressSet);
			}
			// This entry is built up front but only added when the set is empty or has no PRIMARY
			// entry.
			JSONObject stateEntity = JSONFactory.createJSONObject();
			stateEntity.put("StateProvince", stateProvince);
			stateEntity.put("AddressLabel", "PRIMARY");
			if( addressSet.length() == 0 ){
				 addressSet.put(stateEntity);  // add an entity if none exists
			} else {
				// replace the StateProvince if the AddressLabel is PRIMARY, otherwise add the new StateProvince value.
				boolean found = false;
				// Every entry labelled PRIMARY, matched ignoring case, is updated, not just the
				// first. An entry without an AddressLabel makes getString throw, which is rethrown
				// as UnexpectedJsonException.
				for( int i = 0; i < addressSet.length(); i++ ){
					JSONObject entity = (JSONObject)addressSet.get(i);
					if( "PRIMARY".equalsIgnoreCase(entity.getString("AddressLabel"))) {
						 ((JSONObject)addressSet.get(i)).put("StateProvince", stateProvince);
						 found = true;
					}
				}
				if( !found ){
					 addressSet.put(stateEntity);
				}
			}
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}

	public String getPostalCode() {
		return getAttribute("PostalCode");
	}

	public void setPostalCode(String postalCode) {
		setAttribute("PostalCode", postalCode);
	}

	// this field is taken from the IdpUserProfileAddressSet.  There can be many DayTimePhone entries in this table
	// This code assumes that there is only one DayTimePhone entry and ignores the AddressLabel.
	// That will cause and error if it is ever allowed to have more than one DayTimePhone entry.
	public String getDayTimePhone() {
		String value = null;
		try {
			JSONArray addressSet = json().optJSONArray("IdpUserProfileAddressSet");
			// As with StateProvince, a set with more than one entry yields null here.
			if( addressSet!=null && addressSet.length() == 1 ){  //TODO should set by address label.
				JSONObject phoneEntity = (JSONObject)addressSet.get(0);
				value = phoneEntity.optString("DayTimePhone", null);
			}
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}

	// This code assumes that there is only one "DayTimePhone" entry
	public void setDayTimePhone(String dayTimePhone) {
		try {
			JSONObject jObject = json();
			JSONArray addressSet = json().optJSONArray("IdpUserProfileAddressSet");
			if( addressSet==null ){
				addressSet = JSONFactory.createJSONArray();
				jObject.put("IdpUserProfileAddressSet", addressSet);
			}
			JSONObject phoneEntity = JSONFactory.createJSONObject();
			phoneEntity.put("DayTimePhone", dayTimePhone);
			phoneEntity.put("AddressLabel", "PRIMARY");
			// This follows the same rules as setStateProvince: a lone new PRIMARY entry when the
			// set is empty, otherwise every PRIMARY entry is overwritten.
			if( addressSet.length() == 0 ){
				 addressSet.put(phoneEntity);  // add an entity if none exists
			} else {
				// replace the DayTimePhone if the AddressLabel is PRIMARY, otherwise add the new DayTime phone value.
				boolean found = false;
				for( int i = 0; i < addressSet.length(); i++ ){
					JSONObject entity = (JSONObject)addressSet.get(i);
					if( "PRIMARY".equalsIgnoreCase(entity.getString("AddressLabel"))) {
						 ((JSONObject)addressSet.get(i)).put("DayTimePhone", dayTimePhone);
						 found = true;
					}
				}
				if( !found ){
					 addressSet.put(phoneEntity);
				}
			}
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
	// this field is taken from the IdpUserProfileAddressSet.  There can be many AddressCountry entries in this table
	// This code uses the AddressLabel of PRIMARY to access the correct  AddressCountry value
	public String getAddressCountry() {
		String value = null;
		try {
			JSONArray addressSet = json().optJSONArray("IdpUserProfileAddressSet");
			if( addressSet!=null ){
				// Unlike the StateProvince and DayTimePhone getters, this scans every entry. If
				// several are PRIMARY, the last one read wins. The result is null when no PRIMARY
				// entry exists or it has no AddressCountry.
				for( int i = 0; i < addressSet.length(); i++ ){
					JSONObject entity = (JSONObject)addressSet.get(i);
					if( "PRIMARY".equalsIgnoreCase(entity.getString("AddressLabel"))) {
						value = entity.optString("AddressCountry", null);
					}
				}
			}
			return value;
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}

	// This code assumes that there is only one "AddressCountry" entry
	public void setAddressCountry(String country) {
		try {
			JSONObject jObject = json();
			JSONArray addressSet = json().optJSONArray("IdpUserProfileAddressSet");
			if( addressSet==null ){
				addressSet = JSONFactory.createJSONArray();
				jObject.put("IdpUserProfileAddressSet", addressSet);
			}
			JSONObject countryEntity = JSONFactory.createJSONObject();
			countryEntity.put("AddressCountry", country);
			countryEntity.put("AddressLabel", "PRIMARY");
			// This follows the same rules as setStateProvince, so a country set here may share its
			// PRIMARY entry with a state or phone value written earlier.
			if( addressSet.length() == 0 ){
				 addressSet.put(countryEntity);  // add an entity if none exists
			} else {
				// replace the AddressCountry if the AddressLabel is PRIMARY, otherwise add the new AddressCountry value.
				boolean found = false;
				for( int i = 0; i < addressSet.length(); i++ ){
					JSONObject entity = (JSONObject)addressSet.get(i);
					if( "PRIMARY".equalsIgnoreCase(entity.getString("AddressLabel"))) {
						 ((JSONObject)addressSet.get(i)).put("AddressCountry", country);
						 found = true;
					}
				}
				if( !found ){
					 addressSet.put(countryEntity);
				}
			}
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}
	
	public String getCellularPhone() {
		return getAttribute("CellularPhone");
	}

	public void setCellularPhone(String cellularPhone) {
		setAttribute("CellularPhone", cellularPhone);
	}

	public String getDayTimeFax() {
		return getAttribute("DayTimeFax");
	}

	public void setDayTimeFax(String dayTimeFax) {
		setAttribute("DayTimeFax", dayTimeFax);
	}
	
	public JSONArray getAddressSet() throws JSONException{
		// Unlike the address getters above, this throws JSONException when the set is absent
		// instead of returning null.
		return json().getJSONArray("IdpUserProfileAddressSet");
	}

	public int getPrivacyPreference() {
		return getIntAttribute("PrivacyPreference");
	}

	public void setPrivacyPreference(int privacyPreference) {
		setAttribute("PrivacyPreference", privacyPreference);
	}
}
