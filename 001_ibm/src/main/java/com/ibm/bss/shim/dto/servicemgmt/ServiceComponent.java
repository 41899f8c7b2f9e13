/*
 * Wraps a BSS ServiceComponent JSON record as a NamedEntity and adds two nested objects.
 * ServiceComponentAttributeValues is read and written one key at a time through the typed
 * accessors, or replaced whole through the raw getter and setter. ServiceOfferingAttributes is
 * reachable only through its raw getter and setter. The no-argument constructor seeds both nested
 * objects as empty. The JSONObject constructor keeps whatever BSS sent, and each JSONException is
 * rethrown as the unchecked UnexpectedJsonException.
 */
package com.ibm.bss.shim.dto.servicemgmt;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.NamedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class ServiceComponent extends NamedEntity {

  // SC AV keys
  public static final String AV_SERVICE_URL = "ServiceUrl";
  public static final String AV_SERVICE_ICON_URL = "ServiceIconUrl";
  public static final String AV_PROV_URL = "ProvisioningUrl";
  public static final String AV_PROV_CLASS = "ProvisioningClass";
  public static final String AV_PROV_OPERATIONS = "ProvisioningOperations";
  public static final String AV_READ_SEAT_ATTRIB_NAMES = "ReadSeatAttributeNames";
  public static final String AV_WRITE_SEAT_ATTRIB_NAMES = "WriteSeatAttributeNames";

  /**
   * Constructor for in-memory-only (shim) definition. 
   */
  public ServiceComponent() {
    // The representation comes from getEmptyEntity, so a shim-built component starts with both
    // nested attribute objects present but holding no keys.
    setEmptyRepresentation(getEmptyEntity());
  }

  /**
   * Constructor for wrapping a JSONObject returned from BSS.
   * 
   * @param jsonIn JSONObject
   */
  public ServiceComponent(JSONObject jsonIn) {
    // The JSON is wrapped as given; unlike the no-argument path, nothing here adds the two nested
    // objects, so they exist only if BSS sent them.
    super(jsonIn);
  }
  
  /**
   * @see Entity#getBssObjectName()
   */
  @Override
  public String getBssObjectName() {return "ServiceComponent";}

  /**
   * @see NamedEntity#getEmptyEntity()
   */
  @Override
  public JSONObject getEmptyEntity() {
    // Extends the inherited skeleton with one empty ServiceComponentAttributeValues object and one
    // empty ServiceOfferingAttributes object.
    JSONObject newEntity = super.getEmptyEntity();
    try {
      JSONObject emptyServiceComponentAttributeValues = JSONFactory.createJSONObject();
      JSONObject emptyServiceOfferingAttributes = JSONFactory.createJSONObject();
      newEntity
          .put("ServiceComponentAttributeValues", emptyServiceComponentAttributeValues)
          .put("ServiceOfferingAttributes", emptyServiceOfferingAttributes);
      return newEntity;
    } catch (JSONException e) {
      // A failing put becomes the unchecked UnexpectedJsonException, because this override
      // declares no checked exceptions.
      throw new UnexpectedJsonException(e);
    }
  }

  //-----------------------------------------------------------------
  // Type-safe Attribute accessors
  //-----------------------------------------------------------------

  public String getServiceComponentAttributeValue(final String attributeName) {
    // The key is looked up inside the ServiceComponentAttributeValues object rather than at the
    // top level; the int getter and both setters below address the same container.
    return getAttribute("ServiceComponentAttributeValues", attributeName);
  }

  public int getServiceComponentAttributeIntValue(final String attributeName) {
    return getIntAttribute("ServiceComponentAttributeValues", attributeName);
  }
  
  public void setServiceComponentAttributeValue(final String attributeName, final String value) {
    setAttribute("ServiceComponentAttributeValues", attributeName, value);
  }

  /**
   * This overload stores a number under the key, while the String overload stores text, so a value
   * set here pairs with getServiceComponentAttributeIntValue.
   */
  public void setServiceComponentAttributeValue(final String attributeName, final int value) {
    setAttribute("ServiceComponentAttributeValues", attributeName, value);
  }

  //-----------------------------------------------------------------
  // Raw JSONObject access methods. No type-safety.
  //-----------------------------------------------------------------
  /**
   * @return  JSONObject for service component attributes
   */
  public JSONObject getServiceComponentAttributeValues() {
    try {
      JSONObject attributeValues = json().getJSONObject("ServiceComponentAttributeValues");
      return attributeValues;
    } catch (JSONException je) {
      throw new UnexpectedJsonException(je);
    }
  }

  /**
   * Replaces the whole nested object in one put, so keys set earlier through
   * setServiceComponentAttributeValue are no longer part of this entity unless values carries them
   * too.
   */
  public void setServiceComponentAttributeValues(final JSONObject values) {
    try {
      json().put("ServiceComponentAttributeValues", values);
    } catch (JSONException je) {
      throw new UnexpectedJsonException(je);
    }
  }


  /**
   * @return  JSONObject for service offering attributes
   */
  public JSONObject getServiceOfferingAttributes() {
    try {
      JSONObject attributeValues = json().getJSONObject("ServiceOfferingAttributes");
      return attributeValues;
    } catch (JSONException je) {
      throw new UnexpectedJsonException(je);
    }
  }

  /**
   * Replaces ServiceOfferingAttributes whole, the same way; this class has no per-key accessors
   * for it.
   */
  public void setServiceOfferingAttributes(final JSONObject values) {
    try {
      json().put("ServiceOfferingAttributes", values);
    } catch (JSONException je) {
      throw new UnexpectedJsonException(je);
    }
  }
}
