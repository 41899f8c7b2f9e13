/*
 * Models one catalog entry as a ManagedEntity that links a catalog to an offering, offering family
 * or product by id, with a type string saying which kind it is. A locally created entry defaults
 * to the OFFERING type with invalid-id markers, and the setters replace these. Id fields go
 * through getIdAttribute and setAttribute with an EntityId, while type and name stay plain
 * strings.
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class CatalogEntry extends ManagedEntity {
  public static final String TYPE_PRODUCT_CATALOG_ENTRY = "PRODUCT";
  public static final String TYPE_OFFERING_CATALOG_ENTRY = "OFFERING";
  public static final String TYPE_OFFERING_FAMILY_CATALOG_ENTRY = "OFFERING_FAMILY";
  public static final String TYPE_ATTRIBUTE = "CatalogEntryType";

  public CatalogEntry() {
    setEmptyRepresentation(getEmptyEntity());
  }

  public CatalogEntry(JSONObject jsonIn) {
    super(jsonIn);
  }

  @Override
  public String getBssObjectName() {
    return "CatalogEntry";
  }

  @Override
  protected JSONObject getEmptyEntity() {
    JSONObject newEntity = super.getEmptyEntity();

    try {
      // New entries default to the OFFERING type; callers linking a product or family must change
      // it with setCatalogEntryType.
      newEntity.put(TYPE_ATTRIBUTE, TYPE_OFFERING_CATALOG_ENTRY);
      // These three ids start as EntityId.INVALID_AS_STRING markers, while ProductId and Name are
      // not seeded at all.
      newEntity.put("CatalogId", EntityId.INVALID_AS_STRING);
      newEntity.put("OfferingId", EntityId.INVALID_AS_STRING);
      newEntity.put("OfferingFamilyId", EntityId.INVALID_AS_STRING);
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }

    return newEntity;
  }

  public String getCatalogEntryType() {
    return getAttribute(TYPE_ATTRIBUTE);
  }

  public void setCatalogEntryType(String value) {
    setAttribute(TYPE_ATTRIBUTE, value);
  }

  /**
   * Returns the key parsed as an EntityId through getIdAttribute, which pairs with the EntityId
   * setter below.
   */
  public EntityId getOfferingId() {
    return getIdAttribute("OfferingId");
  }

  public void setOfferingId(EntityId value) {
    setAttribute("OfferingId", value);
  }

  public EntityId getOfferingFamilyId() {
    return getIdAttribute("OfferingFamilyId");
  }

  public void setOfferingFamilyId(EntityId value) {
    setAttribute("OfferingFamilyId", value);
  }

  public EntityId getProductId() {
    return getIdAttribute("ProductId");
  }

  public void setProductId(EntityId value) {
    setAttribute("ProductId", value);
  }

  public EntityId getCatalogId() {
    return getIdAttribute("CatalogId");
  }

  public void setCatalogId(EntityId value) {
    setAttribute("CatalogId", value);
  }

  public String getName() {
    return getAttribute("Name");
  }

  public void setName(String value) {
    setAttribute("Name", value);
  }
}
