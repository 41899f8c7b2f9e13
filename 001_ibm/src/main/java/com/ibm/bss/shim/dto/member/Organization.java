/*
 * Wraps an organization party record held as JSON through Party, with getters and setters for
 * company fields such as name, tax data, phone, size and type. A new organization gets default
 * fields plus a fresh Person flagged as a contact, whose JSON is embedded under the Contact key. A
 * record built from JSON gets its Person wrapper only when fromRemote() holds and a Contact object
 * is present. setContact later replaces both the field and the embedded JSON.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.EnumSet;

public class Organization extends Party {
	
	/**
	 * Candidate values for OrgType; new organizations default to TYPE_COMPANY, and nothing here
	 * checks other values.
	 */
	public static final String TYPE_COMPANY = "COMPANY";
	public static final String TYPE_DEPARTMENT = "DEPARTMENT";
	
	public static final String TAX_CODE_EXEMPT = "TAX_EXEMPT";
	
	public static final String CONTACT_ATTRIBUTE = "Contact";
	    
	/**
	 * Candidate values for CompanySize; new organizations default to SIZE_LT_1000.
	 */
	public static final String SIZE_LT_1000 = "LT_1000";
	public static final String SIZE_GE_1000_LT_5000 = "GE_1000_LT_5000";
	public static final String SIZE_GE_5000 = "GE_5000";
	public static final String SIZE_CHANNEL_PARTNER = "CHANNEL_PARTNER";
	
	public static final EnumSet<FEDERATION_TYPES> FED_TYPES = 
			EnumSet.of(FEDERATION_TYPES.NON_FEDERATED,
					   FEDERATION_TYPES.FEDERATED,
					   FEDERATION_TYPES.PARTIAL_FEDERATED,
					   FEDERATION_TYPES.MODIFIED_FEDERATED
				);

    /**
     * Contact wrapper kept beside the JSON; it is set by getEmptyOrganization,
     * validateAndCreateIndex or setContact, and it is null for a JSON-built record that has no
     * Contact or did not come from remote.
     */
    private Person _person;
    
    public Organization() {
        setEmptyRepresentation(getEmptyOrganization());
    }

    public Organization(JSONObject jsonIn) {
    	super(jsonIn);
    	validateAndCreateIndex();
    }
    
    @Override
	public String getBssObjectName() {
		return ("NeverNaked - Organization");
	}
    
	/**
	 * Any JSONException from a malformed Contact object is passed to invalidStructure with the
	 * name Organization.
	 */
	private void validateAndCreateIndex() {
		try {
			if( fromRemote()) {
				if( json().has(CONTACT_ATTRIBUTE))
					_person = new Person(json().getJSONObject(CONTACT_ATTRIBUTE));
			}
		} catch (JSONException x) {
			invalidStructure(json(), "Organization", x);
		} 
	}
    
	@Override
	protected String getNewPartyType() {	
		return("ORGANIZATION");
	}
    
    /**
     * Called from the no-argument constructor and assigns _person as a side effect; that Person,
     * marked with setIsContact(true), is the one whose JSON is placed under Contact, so getContact
     * and the record start out with the same contact. A JSONException while filling defaults
     * becomes the unchecked UnexpectedJsonException.
     */
    private JSONObject getEmptyOrganization() {
      	
    	JSONObject newEntity = getEmptyEntity();
      	
    	_person = new Person();
    	_person.setIsContact(true);
    	
        try {
                newEntity
                    .put("OrgType", TYPE_COMPANY)
                    .put("Location", "")
                    .put("TaxPayerNumber", "")
                    .put("DUNSNumber", "")
                    .put("TaxCode", "")
                    .put("Phone", "")
                    .put("Fax", "")
                    .put("OrgName", "")
                    .put("DeptNumber", "")
                    .put("Industry", "")             
                    .put("CompanySize", SIZE_LT_1000)
                    // Contact
                    .put(CONTACT_ATTRIBUTE,_person.json());
                
                return newEntity;
                
        } catch( JSONException x ) {
            throw new UnexpectedJsonException(x);
        }
    }

    public String getOrgName() {
        return( getAttribute("OrgName"));
    } 

    public void setOrgName(String value) {
        setAttribute("OrgName",value);
    } 

    public String getDunsNumber() {
        return( getAttribute("DUNSNumber"));
    } 

    public void setDunsNumber(String value) {
        setAttribute("DUNSNumber",value);
    } 

    public String getLocation() {
        return( getAttribute("Location"));
    } 

    public void setLocation(String value) {
        setAttribute("Location",value);
    } 
    
    public String getTaxCode() {
        return( getAttribute("TaxCode"));
    } 

    public void setTaxCode(String value) {
        setAttribute("TaxCode",value);
    } 
    
    public String getTaxPayerNumber() {
        return( getAttribute("TaxPayerNumber"));
    } 

    public void setTaxPayerNumber(String value) {
        setAttribute("TaxPayerNumber",value);
    } 
    
    public String getIndustry() {
        return( getAttribute("Industry"));
    } 

    public void setIndustry(String value) {
        setAttribute("Industry",value);
    } 

    public String getPhone() {
        return( getAttribute("Phone"));
    } 

    public void setPhone(String value) {
        setAttribute("Phone",value);
    } 

    public String getFax() {
        return( getAttribute("Fax"));
    } 

    public void setFax(String value) {
        setAttribute("Fax",value);
    } 
    
    public String getDeptNumber() {
        return( getAttribute("DeptNumber"));
    } 

    public void setDeptNumber(String value) {
        setAttribute("DeptNumber",value);
    } 
   
    public String getOrgType() {
        return( getAttribute("OrgType") );
    } 

    public void setOrgType(String value) {
        setAttribute("OrgType",value);
    } 

    public String getCompanySize() {
        return( getAttribute("CompanySize") );
    } 

    public void setCompanySize(String value) {
        setAttribute("CompanySize",value);
    } 

    public Person getContact() {
    	return( _person );
    }
    
    /**
     * Writes through json().put rather than setAttribute, replacing the embedded Contact object
     * with the new person's JSON; a null person leaves _person null and then fails with a
     * NullPointerException.
     */
    public void setContact(Person person) {
    	_person = person;
    	
        try {
            json().put(CONTACT_ATTRIBUTE,_person.json());
        } catch (JSONException x) {
			throw new UnexpectedJsonException(x);
		}
    	
    }

    /**
     * Returns the same object as getContact, since the record holds a single Contact object.
     */
    public Person getFirstContact() {
    	return( getContact() );
    }
}
