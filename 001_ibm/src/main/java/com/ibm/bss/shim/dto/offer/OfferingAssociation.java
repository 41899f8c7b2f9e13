/*
 * Models a directed relationship between two offerings as a ManagedEntity holding a source id, a
 * target id and a relationship type string, with ENHANCES, XSELL and UPGRADE defined as constants.
 * A locally created association defaults to ENHANCES with both ids set to the invalid marker, and
 * the setters fill them in. An association built from a JSONObject is passed to the superclass,
 * then to validateAndCreateIndex.
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class OfferingAssociation extends ManagedEntity {
  /**
   * The only type values defined here; setOfferingRelationshipType accepts any string without
   * checking it against them.
   */
  public static final String TYPE_ENHANCES = "ENHANCES";
  public static final String TYPE_XSELL = "XSELL";
  public static final String TYPE_UPGRADE = "UPGRADE";

  @Override
  public String getBssObjectName() {
    return "NEVER NAKED OfferingAssociation";
  }

  public OfferingAssociation() {
    setEmptyRepresentation(getEmptyEntity());
  }

  public OfferingAssociation(JSONObject jsonIn) {
    super(jsonIn);
    validateAndCreateIndex();
  }

  private void validateAndCreateIndex() {
  }

  @Override
  protected JSONObject getEmptyEntity() {
    JSONObject newEntity = super.getEmptyEntity();

    try {
      // Defaults to ENHANCES with invalid source and target ids, so both ids must be set before
      // the association links real offerings.
      newEntity
          .put("OfferingRelationshipType", TYPE_ENHANCES)
          .put("SourceOfferingId", EntityId.INVALID_AS_STRING)
          .put("TargetOfferingId", EntityId.INVALID_AS_STRING);
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }

    return newEntity;
  }

  /**
   * Source and target are read through getIdAttribute, so they come back as EntityId values rather
   * than strings.
   */
  public EntityId getSourceOfferingId() {
    return getIdAttribute("SourceOfferingId");
  }

  public void setSourceOfferingId(EntityId value) {
    setAttribute("SourceOfferingId", value);
  }

  public EntityId getTargetOfferingId() {
    return getIdAttribute("TargetOfferingId");
  }

  public void setTargetOfferingId(EntityId value) {
    setAttribute("TargetOfferingId", value);
  }

  public String getOfferingRelationshipType() {
    return getAttribute("OfferingRelationshipType");
  }

  public void setOfferingRelationshipType(String value) {
    setAttribute("OfferingRelationshipType", value);
  }

}
