/*
 * Wraps a BSS address held as JSON, built either from an empty template or from a JSON object
 * passed to ManagedEntity as is. Typed getters and setters read and write named keys through the
 * inherited attribute helpers. The no-argument constructor seeds the type with MAILING and each
 * text field with an empty string.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

/**
 * Represents an 'Address' object in the BSS object model.
 * See the BSS REST API declaration for more information.
 */

//todo: contextual logging / exception handling

public class Address extends ManagedEntity {

    public Address() {
        // The template comes from this class's getEmptyEntity override, so the base keys from the
        // superclass plus the address keys are present before any setter runs.
        setEmptyRepresentation(getEmptyEntity());
    }

    public Address(JSONObject jsonIn) {
        super(jsonIn);
    }

    public String getBssObjectName() { return "Address"; }

    protected JSONObject getEmptyEntity() {

        JSONObject newEntity = super.getEmptyEntity();

        try {
            // AddressType starts as TYPE_MAILING and every text field as an empty string; PartyId
            // is not seeded, so it is present only after setPartyId.
            newEntity.put("AddressType", TYPE_MAILING)
                    .put("AddressLine1", "")
                    .put("AddressLine2", "")
                    .put("City", "")
                    .put("State", "")
                    .put("StateCode", "")
                    .put("Country", "")
                    .put("CountryCode", "")
                    .put("PostalCode", "");
            return newEntity;
        } catch (JSONException e) {
            // Any JSONException from the chained puts stops the chain and is rethrown unchecked,
            // since the keys and values here are fixed literals.
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * Known AddressType values; setAddressType stores any string without checking it against
     * these.
     */
    public static final String TYPE_BILLING = "BILLING";
    public static final String TYPE_MAILING = "MAILING";
    public static final String TYPE_MULTIPURPOSE = "MULTIPURPOSE";

    public EntityId getPartyId() { return getIdAttribute("PartyId"); }
    public void setPartyId(EntityId value) { setAttribute("PartyId", value);	}

    public String getAddressLine1() { return getAttribute("AddressLine1"); }
    public void setAddressLine1(String value) {	setAttribute("AddressLine1", value); }

    public String getAddressLine2() { return getAttribute("AddressLine2"); }
    public void setAddressLine2(String value) {	setAttribute("AddressLine2", value);	}

    public String getCity() { return getAttribute("City"); }
    public void setCity(String value) {	setAttribute("City", value); }

    public String getState() { return getAttribute("State"); }
    public void setState(String value) { setAttribute("State", value); }

    public String getStateCode() { return getAttribute("StateCode"); }
    public void setStateCode(String value) { setAttribute("StateCode", value); }

    public String getCountry() { return getAttribute("Country"); }
    public void setCountry(String value) {	setAttribute("Country", value);	}

    public String getCountryCode() { return getAttribute("CountryCode"); }
    public void setCountryCode(String value) { setAttribute("CountryCode", value); }

    public String getPostalCode() {	return getAttribute("PostalCode"); }
    public void setPostalCode(String value) { setAttribute("PostalCode", value); }

    public String getAddressType() { return getAttribute("AddressType"); }
    public void setAddressType(String value) { setAttribute("AddressType", value); }
}
