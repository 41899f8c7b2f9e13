package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

/**
 * A PartyRole is the functional representation of a Party within the context of
 * a business relationship.
 *
 */
public abstract class PartyRole extends RolePlayer {

    /**
     * Customer
     */
    public static final String TYPE_CUSTOMER = "CUSTOMER";

    /**
     * Subscriber
     */
    public static final String TYPE_SUBSCRIBER = "SUBSCRIBER";

    /**
     * Service Provider
     */
    public static final String TYPE_SERVICE_PROVIDER = "SERVICE_PROVIDER";

    /**
     * Vendor
     */
    public static final String TYPE_VENDOR = "VENDOR";

    /**
     * Constructor for a new party role with no data.
     */
    public PartyRole() {
    }

    /**
     * Constructor for an existing party role with the specified data.
     *
     * @param jsonIn The data.
     */
    public PartyRole(JSONObject jsonIn) {
        // No index is built here; each subclass builds its own from the data.
        super(jsonIn);
    }

    /**
     * Get the correct type specifier for inherited clases.
     *
     * @return A String with the necessary party role type.
     */
    protected abstract String getNewPartyRoleType();

    /**
     * {@inheritDoc}
     */
    @Override
    protected JSONObject getEmptyEntity() {
        JSONObject newEntity = super.getEmptyEntity();
        try {
            // Added on top of the parent's defaults. The value comes from the subclass hook, so
            // each concrete role fixes its own type.
            newEntity.put("PartyRoleType", getNewPartyRoleType());
        } catch (JSONException ex) {
            throw new UnexpectedJsonException(ex);
        }
        return newEntity;
    }

    /**
     * Get the party role type.
     *
     * @return The party role type.
     */
    public String getPartyRoleType() {
        // For an instance created empty, this is the value the subclass hook returned.
        return getAttribute("PartyRoleType");
    }

    /**
     * Get the id of the party corresponding to this role.
     *
     * @return An EntityId corresponding to the party.
     */
    public abstract EntityId getPartyId();
}
