package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

/**
 * A ServiceProvider captures details about a single organization for use in
 * relationship management.
 *
 */
public class ServiceProvider extends PartyRole {

    /**
     * Attribute in JSON which carries {@link Organization} JSON.
     */
    public static final String ORGANIZATION_ATTRIBUTE = "Organization";

    /**
     * The organization playing this role.
     */
    private Organization _organization;

    /**
     * Create an instance with default empty values.
     */
    public ServiceProvider() {
        // getEmptyEntity also creates _organization, so getPartyId has an organization on a new
        // instance.
        setEmptyRepresentation(getEmptyEntity());
    }

    /**
     * Create an instance from the specified JSON data.
     *
     * @param jsonIn The JSON data.
     */
    public ServiceProvider(JSONObject jsonIn) {
        super(jsonIn);
        // Runs after the superclass has stored the data, because it reads json() and fromRemote().
        validateAndCreateIndex();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBssObjectName() {
        return "ServiceProvider";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getNewPartyRoleType() {
        return PartyRole.TYPE_SERVICE_PROVIDER;
    }

    /**
     * Create an empty ServiceProvider instance.
     *
     * @return An empty ServiceProvider JSON representation.
     */
    @Override
    protected JSONObject getEmptyEntity() {
        JSONObject newEntity = super.getEmptyEntity();

        try {
            // The organization is created before it is embedded, so that _organization and the
            // "Organization" entry are set together.
            _organization = new Organization();
            newEntity.put("Name", "")
                    .put("DisplayName", "")
                    .put(ServiceProvider.ORGANIZATION_ATTRIBUTE, _organization.json());
        } catch (JSONException ex) {
            throw new UnexpectedJsonException(ex);
        }
        return newEntity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EntityId getPartyId() {
        // The party behind this role is the organization, so its entity id is returned.
        return _organization.getEntityId();
    }

    /**
     * Build the organization from the JSON data.
     */
    private void validateAndCreateIndex() {
        try {
            // Only remote data builds the organization from the embedded "Organization" object. A
            // missing or non-object entry is reported through invalidStructure.
            if (fromRemote()) {
                _organization = new Organization(json().getJSONObject(ORGANIZATION_ATTRIBUTE));
            }
        } catch (JSONException ex) {
            invalidStructure(json(), "Customer", ex);
        }
    }

    /**
     * Get the service provider Name.
     *
     * @return The service provider Name.
     */
    public String getName() {
        return getAttribute("Name");
    }

    /**
     * Set the service provider Name.
     *
     * @param value The new value.
     */
    public void setName(String value) {
        setAttribute("Name", value);
    }

    /**
     * Get the service provider DisplayName.
     *
     * @return The service provider DisplayName.
     */
    public String getDisplayName() {
        return getAttribute("DisplayName");
    }

    /**
     * Set the service provider DisplayName.
     *
     * @param value The new value.
     */
    public void setDisplayName(String value) {
        setAttribute("DisplayName", value);
    }
}
