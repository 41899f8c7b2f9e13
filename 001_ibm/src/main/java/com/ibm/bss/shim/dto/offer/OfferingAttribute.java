/*
 * Models an attribute attached to a service offering as an AttributeEntity with its own display
 * name, offering ids, created and modified dates, and version. A locally created attribute gets an
 * empty DisplayName and then has Created and Modified stamped with the current time, while one
 * built from a JSONObject keeps whatever dates it carries. The date and version getters override
 * the base class and read their values from this entity's JSON keys.
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.AttributeEntity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;

public class OfferingAttribute extends AttributeEntity {
  @Override
  public String getBssObjectName() {
    return "ServiceOfferingAttribute";
  }

  public OfferingAttribute() {
    setEmptyRepresentation(getEmptyEntity());
    // Stamped after setEmptyRepresentation, so the dates land in the fresh representation rather
    // than a discarded one; two separate new Date() calls mean Created and Modified can differ by
    // a few milliseconds.
    setAttribute("Created", new Date());
    setAttribute("Modified", new Date());
  }

  public OfferingAttribute(JSONObject jsonIn) {
    super(jsonIn);
  }

  @Override
  protected JSONObject getEmptyEntity() {
    JSONObject newEntity = super.getEmptyEntity();

    try {
      newEntity.put("DisplayName", "");
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }

    return newEntity;
  }

  /**
   * ServiceOfferingId and OfferingId are separate keys, and neither is seeded for a local
   * instance.
   */
  public EntityId getServiceOfferingId() {
    return getIdAttribute("ServiceOfferingId");
  }

  public void setServiceOfferingId(EntityId value) {
    setAttribute("ServiceOfferingId", value);
  }

  public EntityId getOfferingId() {
    return getIdAttribute("OfferingId");
  }

  public void setOfferingId(EntityId value) {
    setAttribute("OfferingId", value);
  }

  @Override
  public Date getCreated() {
    return getDateAttribute("Created");
  }

  public void setCreated(Date value) {
    setAttribute("Created", value);
  }

  @Override
  public Date getModified() {
    return getDateAttribute("Modified");
  }

  public void setModified(Date value) {
    setAttribute("Modified", value);
  }

  /**
   * Version is not seeded for a local instance, so getIntAttribute reads a key that getEmptyEntity
   * never wrote.
   */
  @Override
  public int getVersion() {
    return getIntAttribute("Version");
  }

  public void setVersion(int value) {
    setAttribute("Version", value);
  }

  public String getDisplayName() {
    return getAttribute("DisplayName");
  }

  public void setDisplayName(String value) {
    setAttribute("DisplayName", value);
  }
}
