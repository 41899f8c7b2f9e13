/*
 * Builds entities of type E from given JSON or empty.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONObject;

public interface EntityFactory<E extends Entity> {
    public E newEntity(JSONObject representation);
    public E emptyEntity();
}
