/*
 * Adds identity to entities through the Id, Oid, URN, OptimisticLock and Owner attributes, with
 * fallbacks when Id or Oid is absent.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONObject;

public abstract class PersistentEntity extends Entity {

  public static final long INVALID_OID = EntityId.INVALID.asLong();

  protected PersistentEntity() {
    super();
  }

  protected PersistentEntity(JSONObject jsonIn) {
    super(jsonIn);
  }

  @Override
  protected void setEmptyRepresentation(JSONObject representation) {
    //VERIFY, EntityId must NOT be set.
    String id = representation.optString("Id",null);
    // A blank representation must carry no Id, and one that has an Id is rejected.
    if (id != null) {
      throw new IllegalArgumentException("Must not pass in a representation with an id, should have been empty");
    }
    super.setEmptyRepresentation(representation);
  }

  public void overrideId(EntityId fixedId) {
    // Id and Oid are both set from the same value.
    setAttribute("Id", fixedId);
    setAttribute("Oid", fixedId);
  }

  public EntityId getEntityId() {
    EntityId id = null;
    JSONObject json = json();
    // Returns null when the representation has no Id key.
    if (json.has("Id")) {
      id = EntityId.n(json.optString("Id", null));
    }
    return id;
  }

  public long getOid() {
    JSONObject json = json();
    // Falls back to INVALID_OID when there is no Oid key.
    if (json.has("Oid")) {
      return JSONHelper.getLongAttribute(json, "Oid");
    }
    return INVALID_OID;
  }

  public String getURN() {
    return getAttribute("URN");
  }

  public void setURN(String value) {
    setAttribute("URN", value);
  }

  public int getOptimisticLock() {
    return getIntAttribute("OptimisticLock");
  }

  /**
   * ManagedEntity overrides this to read its Deleted attribute.
   */
  public boolean isDeleted() {
    //DEFAULT IF NOT OTHERWISE DEFINED
    return false;
  }

  public EntityId getOwner() {
    return getIdAttribute("Owner");
  }

}
