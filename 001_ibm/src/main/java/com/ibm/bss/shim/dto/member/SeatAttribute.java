package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.AttributeEntity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

/**
 * Denotes a seat which may be associated with some entitlement.
 *
 */
public class SeatAttribute extends AttributeEntity {

    /**
     * Create an instance with default data.
     */
    public SeatAttribute() {
        // A new seat carries EntityId.INVALID_AS_STRING as its SeatId until setSeatId is called.
        setEmptyRepresentation(getEmptyEntity());
    }

    /**
     * Create an instance with the specified data.
     *
     * @param jsonIn The initial data.
     */
    public SeatAttribute(JSONObject jsonIn) {
        super(jsonIn);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBssObjectName() {
        return "Never Naked - SeatAttribute";
    }

    /**
     * Create an empty Seat instance.
     *
     * @return An empty Seat JSON representation.
     */
    @Override
    protected JSONObject getEmptyEntity() {
        JSONObject newEntity = super.getEmptyEntity();

        try {
            // The seat id is stored as a string marker, and getSeatId reads it back through
            // getIdAttribute.
            newEntity.put("SeatId", EntityId.INVALID_AS_STRING);
        } catch (JSONException ex) {
            throw new UnexpectedJsonException(ex);
        }
        return newEntity;
    }

    /**
     * Get the seat id of this seat.
     *
     * @return The seat id.
     */
    public EntityId getSeatId() {
        return getIdAttribute("SeatId");
    }

    /**
     * Update the seat id of this seat.
     *
     * @param value The new id.
     */
    public void setSeatId(EntityId value) {
        setAttribute("SeatId", value);
    }
}
