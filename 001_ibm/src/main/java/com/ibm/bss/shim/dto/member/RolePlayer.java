package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;

/**
 * A RolePlayer is an entity that is capable of participating in roles. It is
 * somewhat anomalous in that it is not an active object in its own right, but
 * rather an abstraction of the characteristics that Party and PartyRole share.
 *
 */
public abstract class RolePlayer extends ManagedEntity {

    /**
     * Constructor for a new role player with no data.
     */
    public RolePlayer() {
    }

    /**
     * Constructor for an existing role player with the specified data.
     *
     * @param jsonIn The data.
     */
    public RolePlayer(JSONObject jsonIn) {
        // Holds no state of its own and passes the data straight to ManagedEntity.
        super(jsonIn);
    }
}
