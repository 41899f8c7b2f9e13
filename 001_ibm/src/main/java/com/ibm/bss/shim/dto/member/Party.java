package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.List;

/**
 * A Party represents a person or organization for use in relationship
 * management.
 *
 */
public abstract class Party extends ManagedEntity {

    /**
     * Federation types of a party.
     */
    public static enum FEDERATION_TYPES {
        /**
         * These names are matched case-sensitively against the stored SecurityRealm string by
         * getFederationType and setFederationTypeAsString, so renaming a constant stops existing
         * stored values from being recognised.
         */
        NON_FEDERATED,
        FEDERATED,
        PARTIAL_FEDERATED,
        MODIFIED_FEDERATED
    }

    /**
     * The party type for people.
     */
    public static final String TYPE_PERSON = "PERSON";

    /**
     * The party type for organizations.
     */
    public static final String TYPE_ORGANIZATION = "ORGANIZATION";

    /**
     * The party type for groups.
     */
    public static final String TYPE_GROUP = "GROUP";
    /**
     * Attribute name for user's email address
     */
    public static final String ATTRIB_EMAIL_ADDRESS = "EmailAddress";

    /**
     * Name for the all address relationship
     */
    public static final String ADDRESS_SET_ATTRIBUTE = "AddressSet";

    /**
     * The addresses of this party.
     */
    private ManagedList<Address> _addressList;

    /**
     * Constructor for a new party with no data.
     */
    public Party() {
    }

    /**
     * Constructor for an existing party with the specified data.
     *
     * @param jsonIn The data.
     */
    public Party(JSONObject jsonIn) {
        super(jsonIn);
        // Runs after the superclass constructor has stored the data, because it reads json().
        validateAndCreateIndex();
    }

    /**
     * Build the address list from the JSON data.
     */
    private void validateAndCreateIndex() {
        try {
            // Only remote data is given the Address factory; other data uses the two-argument
            // ManagedList form.
            if (fromRemote()) {
                _addressList = new ManagedList<>(ADDRESS_SET_ATTRIBUTE, json(), Factories.Address);
            } else {
                _addressList = new ManagedList<>(ADDRESS_SET_ATTRIBUTE, json());
            }
        } catch (JSONException ex) {
            // A JSONException while building the address list is reported through
            // invalidStructure, labelled "Party".
            invalidStructure(json(), "Party", ex);
        }
    }

    /**
     * Get the correct type specifier for inherited clases.
     *
     * @return A String with the necessary party type.
     */
    protected abstract String getNewPartyType();

    /**
     * {@inheritDoc}
     */
    @Override
    protected JSONObject getEmptyEntity() {
        JSONObject newEntity = super.getEmptyEntity();
        try {
            // SecurityRealm defaults to "NON_FEDERATED", which matches an enum name, so a new
            // party reports NON_FEDERATED. PartyType comes from the subclass hook.
            newEntity.put("PartyType", getNewPartyType())
                    .put("DN", "")
                    .put("Photo", "")
                    .put("SearchableName", "")
                    .put("EmailAddress", "")
                    .put("WebSiteAddress", "")
                    .put("SecurityRealm", "NON_FEDERATED");
        } catch (JSONException ex) {
            throw new UnexpectedJsonException(ex);
        }
        // The address list is rebuilt over the new empty entity, so every call to this method
        // replaces _addressList with one tied to the returned object.
        _addressList = new ManagedList<>(ADDRESS_SET_ATTRIBUTE, newEntity);
        return newEntity;
    }

    /**
     * Get the party type.
     *
     * @return The party type.
     */
    public String getType() {
        return getAttribute("PartyType");
    }

    /**
     * Get the party DN.
     *
     * @return The party DN.
     */
    public String getDn() {
        return getAttribute("DN");
    }

    /**
     * Set the party DN.
     *
     * @param value The new value.
     */
    public void setDn(String value) {
        setAttribute("DN", value);
    }

    /**
     * Get the party photo.
     *
     * @return The party photo.
     */
    public String getPhoto() {
        return getAttribute("Photo");
    }

    /**
     * Set the party photo.
     *
     * @param value The new value.
     */
    public void setPhoto(String value) {
        setAttribute("Photo", value);
    }

    /**
     * Get the party searchable name.
     *
     * @return The party searchable name.
     */
    public String getSearchableName() {
        return getAttribute("SearchableName");
    }

    /**
     * Set the party searchable name.
     *
     * @param value The new value.
     */
    public void setSearchableName(String value) {
        setAttribute("SearchableName", value);
    }

    /**
     * Get the party Email Address.
     *
     * @return The party Email Address.
     */
    public String getEmailAddress() {
        return getAttribute("EmailAddress");
    }

    /**
     * Set the party Email Address.
     *
     * @param newEmail The new value.
     */
    public void setEmailAddress(String newEmail) {

        setAttribute("EmailAddress", newEmail);
    }

    /**
     * Get the party Web Site Address.
     *
     * @return The party Web Site Address.
     */
    public String getWebSiteAddress() {
        return getAttribute("WebSiteAddress");
    }

    /**
     * Set the party Web Site Address.
     *
     * @param value The new value.
     */
    public void setWebSiteAddress(String value) {
        setAttribute("WebSiteAddress", value);
    }

    /**
     * Get the party Security Realm.
     *
     * @return The party Security Realm.
     */
    public String getSecurityRealm() {
        return getAttribute("SecurityRealm");
    }

    /**
     * Set the party Security Realm.
     *
     * @param value The new value.
     */
    public void setSecurityRealm(String value) {
        setAttribute("SecurityRealm", value);
    }

    /**
     * Get the party DPL status.
     *
     * @return The party DPL status.
     */
    public String getDPLStatus() {
        return getAttribute("DPLStatus");
    }

    /**
     * Set the party DPL status.
     *
     * @param value The new value.
     */
    public void setDPLStatus(String value) {
        setAttribute("DPLStatus", value);
    }

    /**
     * Get the list of addresses associated with this party.
     *
     * @return A list of AddressRelationship.
     */
    public List<Address> addressList() {
        return _addressList.contents();
    }

    /**
     * Add the specified address to this party.
     *
     * @param newAddress The new AddressRelationship to add.
     */
    public void addAddress(final Address newAddress) {
        _addressList.add(newAddress);
    }

    /**
     * Remove the first instance of a given address from this party.
     *
     * @param addressToRemove The AddressRelationship to remove.
     */
    public void removeAddress(final Address addressToRemove) {
        _addressList.remove(addressToRemove);
    }

    /**
     * Get the federation type from the security realm, NON_FEDERATED if unknown.
     *
     * @return FederationTypes
     */
    public FEDERATION_TYPES getFederationType() {
        // A null or unrecognised realm gives NON_FEDERATED. Because valueOf is case-sensitive,
        // "FEDERATED" gives FEDERATED but "federated" gives NON_FEDERATED.
        if (getSecurityRealm() != null) {
            try {
                return FEDERATION_TYPES.valueOf(getSecurityRealm());
            } catch (IllegalArgumentException iae) {
            }
        }
        return FEDERATION_TYPES.NON_FEDERATED;
    }

    /**
     * Set the federation type; null is ignored.
     *
     * @param federationType The new federation type.
     */
    public void setFederationType(final FEDERATION_TYPES federationType) {
        // A null argument leaves the stored realm unchanged.
        if (federationType != null) {
            setSecurityRealm(federationType.toString());
        }
    }

    /**
     * Get the federation type as a string.
     *
     * @return String
     */
    public String getFederationTypeAsString() {
        // Never null, because getFederationType always returns a constant.
        return getFederationType().toString();
    }

    /**
     * Set the federation type from its name; null and unknown names are ignored.
     *
     * @param federationType The federation type name.
     */
    public void setFederationTypeAsString(final String federationType) {
        // A null argument leaves the realm unchanged. An unknown or wrongly cased name, such as
        // "Federated", is dropped the same way.
        if (federationType != null) {
            try {
                setFederationType(FEDERATION_TYPES.valueOf(federationType));
            } catch (IllegalArgumentException iae) {
                //ignore values outside ENUM
            }
        }
    }

}
