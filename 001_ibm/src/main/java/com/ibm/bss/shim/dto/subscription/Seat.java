/*
 * Wraps a BSS Seat record. Top-level fields such as subscriber, subscription, terms of use, seat
 * state, vendor and allocated quantity go through ManagedEntity's attribute helpers. The nested
 * SeatServiceProductAttributeSet is indexed by a ManagedAttributes of SeatAttribute, and every
 * seat-attribute accessor goes through that index. Both constructors build the index: the empty
 * path builds it over the fresh JSON it creates, and the wrapping path builds it over json() after
 * super has stored the input.
 */
package com.ibm.bss.shim.dto.subscription;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.JSONHelper;
import com.ibm.bss.shim.dto.ManagedAttributes;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.dto.member.SeatAttribute;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;

public class Seat extends ManagedEntity {
  // special attributes
  public static final String SEAT_ATTRIBUTES_ATTRIBUTE = "SeatServiceProductAttributeSet";
  public final static String SEAT_STATE_ATTRIBUTE = "SeatState";
  
  // possible seat state values
  public final static String STATE_ENTITLE_PENDING = "ENTITLE_PENDING";
  public final static String STATE_ASSIGNED = "ASSIGNED";
  public final static String STATE_TRANSFER_PENDING = "TRANSFER_PENDING";
  public final static String STATE_REVOKE_PENDING = "REVOKE_PENDING";
  public final static String STATE_REVOKED = "REVOKED";
  
  // seat attributes
  public static final String ATTRIBUTE_TARGET_SUBSCRIPTION_ID = "target_subscription_id";

  public final static String SEAT_CREATED = "Created";

  /**
   * Every seat-attribute method dereferences this index, so each constructor path has to build it.
   */
  private ManagedAttributes<SeatAttribute> _seatAttributes;
  
  /** Constructor for in-memory-only (shim) definition. */
  public Seat() {
    // getEmptySeat also assigns _seatAttributes, over the same JSONObject it returns for
    // setEmptyRepresentation.
    setEmptyRepresentation(getEmptySeat());
  }

  /**
   * Constructor for wrapping a {@link JSONObject} returned from BSS.
   * 
   * @param jsonIn JSONObject
   */
  public Seat(JSONObject jsonIn) {
    super(jsonIn);
    // Reads json(), so it has to follow the super call that stores jsonIn.
    validateAndCreateIndex();
  }

  @Override
  public String getBssObjectName() {return "Seat";}
  
  private void validateAndCreateIndex()
  {
    try {
      // Passes the attribute-set key, the seat JSON and the SeatAttribute factory; a JSONException
      // while building the index is handed to invalidStructure with the seat JSON and the cause.
      _seatAttributes = new ManagedAttributes<SeatAttribute>(SEAT_ATTRIBUTES_ATTRIBUTE, json(), Factories.SeatAttribute);
    }
    catch (JSONException e) {
      invalidStructure(json(), "Subscription", e);
    }
  }
  
  /**
   * Create an 'empty' seat.
   * 
   * @return JSONObject
   */
  private JSONObject getEmptySeat() {
  	// Starts from the inherited empty skeleton, sets the subscriber, terms-of-use and subscription
  	// ids to EntityId.INVALID_AS_STRING, and sets HasAcceptedTermsOfUse to false.
  	JSONObject newSeat = getEmptyEntity();
    try {
      newSeat
          .put("SubscriberId", EntityId.INVALID_AS_STRING)
          .put("HasAcceptedTermsOfUse", false)
          .put("TermsOfUseId", EntityId.INVALID_AS_STRING)
          .put("SubscriptionId", EntityId.INVALID_AS_STRING);
      // The index is built here over newSeat before setEmptyRepresentation runs; SeatState is not
      // seeded, and getSeatState handles that case.
      _seatAttributes = new ManagedAttributes<SeatAttribute>(SEAT_ATTRIBUTES_ATTRIBUTE, newSeat, Factories.SeatAttribute);
      return newSeat;
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }
  }
  
  /**
   * A null read is reported as STATE_ASSIGNED, so this getter never returns null.
   */
  public String getSeatState() {
    String value = getAttribute(SEAT_STATE_ATTRIBUTE);
    if (value == null)
      return STATE_ASSIGNED;
    return value;
  }

  public void setSeatState(final String value) {
    setAttribute(SEAT_STATE_ATTRIBUTE, value);
  }
  
  public EntityId getSubscriberId() {return getIdAttribute("SubscriberId");}

  public void setSubscriberId(final EntityId value) {setAttribute("SubscriberId", value);}

  public boolean getHasAcceptedTermsOfUse() {return getBooleanAttribute("HasAcceptedTermsOfUse");}

  public void setHasAcceptedTermsOfUse(final boolean value) {setAttribute("HasAcceptedTermsOfUse", value);}

  /**
   * value must be non-null, because it is unboxed with intValue() before storing.
   */
  public void setEntitlementQuantityAllocated(final Integer value) {
    setAttribute("EntitlementQuantityAllocated", value.intValue());
  }

  /**
   * Autoboxes the int from getIntAttribute, so the result is never null.
   */
  public Integer getEntitlementQuantityAllocated() {
    return getIntAttribute("EntitlementQuantityAllocated");
  }
  
  public EntityId getTermsOfUseId() {return getIdAttribute("TermsOfUseId");}

  public void setTermsOfUseId(final EntityId value) {setAttribute("TermsOfUseId", value);}

  public EntityId getSubscriptionId() {return getIdAttribute("SubscriptionId");}
  
  public void setSubscriptionId(final EntityId value) {setAttribute("SubscriptionId", value);}
  
  public EntityId getProvisioningWorkflowId() {return getIdAttribute("ProvisioningWorkflowId");}
  
  public void setProvisioningWorkflowId(final EntityId value) {setAttribute("ProvisioningWorkflowId", value);}
  
  
  /**
   * From here on, reads and writes go to the SeatServiceProductAttributeSet index, not to
   * top-level seat fields.
   */
  public SeatAttribute getSeatAttribute(final String attributeName) {return _seatAttributes.findAttribute(attributeName);}

  public Iterable<String> getSeatAttributeKeys() {return _seatAttributes.keys();}
  
  public String getSeatAttributeValue(final String attributeName) {return _seatAttributes.findString(attributeName);}

  /**
   * The default-taking overloads pass defaultValue to the index lookup; what the one-argument
   * forms give for an absent name is up to ManagedAttributes.
   */
  public String getSeatAttributeValue(final String attributeName, final String defaultValue) {
    return _seatAttributes.findString(attributeName, defaultValue);
  }
  
  public int getSeatAttributeIntValue(final String attributeName) {return _seatAttributes.findInt(attributeName);}

  public int getSeatAttributeIntValue(final String attributeName, int defaultValue) {return _seatAttributes.findInt(attributeName, defaultValue);}
  
  public boolean getSeatAttributeBooleanValue(final String attributeName) {return _seatAttributes.findBoolean(attributeName);}

  public boolean getSeatAttributeBooleanValue(final String attributeName, boolean defaultValue) {
    return _seatAttributes.findBoolean(attributeName, defaultValue);
  }
  
  /**
   * The typed setters store an int, boolean or String under the name in the attribute set, while
   * addSeatAttribute stores a prebuilt SeatAttribute.
   */
  public void setSeatAttributeValue(final String attributeName, final int value) {_seatAttributes.setAttribute(attributeName, value);}

  public void setSeatAttributeValue(final String attributeName, final boolean value) {_seatAttributes.setAttribute(attributeName, value);}

  public void setSeatAttributeValue(final String attributeName, final String value) {_seatAttributes.setAttribute(attributeName, value);}
  
  public void addSeatAttribute(final SeatAttribute attribute) {_seatAttributes.setAttribute(attribute);}

  public void removeSeatAttributeValue(final String attributeName) {_seatAttributes.removeAttribute(attributeName);}
  
  public boolean entitledTo(final String attributeName) {return _seatAttributes.entitledTo(attributeName);}

  public Date getCreatedDateAndTime()
  {
    // Passes the explicit JSONHelper.BSS_DATE_AND_TIME_FORMAT, whereas other date getters in these
    // classes use the one-argument getDateAttribute.
    return getDateAttribute(SEAT_CREATED, JSONHelper.BSS_DATE_AND_TIME_FORMAT);
  }

  /**
   * @return the vendorId
   */
  public String getVendorId()
  {
    // VendorId gets no default in getEmptySeat, so it is absent on a shim-built seat until
    // setVendorId runs.
    return getAttribute("VendorId");
  }

  /**
   * @param value
   *          the vendorId to set
   */
  public void setVendorId(String value)
  {
    setAttribute("VendorId", value);
  }
}
