/*
 * Wraps a JSON offer record and gives typed get and set access to its catalog, offering and price
 * ids and its name, using the attribute helpers inherited from ManagedEntity. The no-argument
 * constructor starts from a template where each id is EntityId.INVALID_AS_STRING and the name is
 * empty. The JSON constructor passes the given object to the parent instead.
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class Offer extends ManagedEntity {
  @Override
  public String getBssObjectName() {
    return "Offer";
  }

  public Offer() {
    setEmptyRepresentation(getEmptyEntity());
  }

  public Offer(JSONObject jsonIn) {
    super(jsonIn);
    validateAndCreateIndex();
  }

  private void validateAndCreateIndex() {
  }

  @Override
  protected JSONObject getEmptyEntity() {
    // Starts from the parent's empty entity, so its base fields are kept and the offer keys are
    // added to it.
    JSONObject newEntity = super.getEmptyEntity();

    try {
      newEntity
          .put("CatalogId", EntityId.INVALID_AS_STRING)
          .put("OfferingId", EntityId.INVALID_AS_STRING)
          .put("PriceId", EntityId.INVALID_AS_STRING)
          .put("Name", "");
    } catch (JSONException e) {
      // Rethrows as UnexpectedJsonException, so callers need not handle the checked JSONException.
      throw new UnexpectedJsonException(e);
    }

    return newEntity;
  }

  public EntityId getCatalogId() {
    return getIdAttribute("CatalogId");
  }

  public void setCatalogId(EntityId value) {
    setAttribute("CatalogId", value);
  }

  public EntityId getOfferingId() {
    return getIdAttribute("OfferingId");
  }

  public void setOfferingId(EntityId value) {
    setAttribute("OfferingId", value);
  }

  public EntityId getOfferingPriceId() {
    // The price id is read from and written to the key "PriceId", not "OfferingPriceId".
    return getIdAttribute("PriceId");
  }

  public void setOfferingPriceId(EntityId value) {
    setAttribute("PriceId", value);
  }

  public String getName() {
    return getAttribute("Name");
  }

  public void setName(String value) {
    setAttribute("Name", value);
  }

}
