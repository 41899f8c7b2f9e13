/*
 * Entity for one order item, carrying a part number and a subscription id as attributes.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONObject;

public class OrderItemInfo extends Entity {

  public OrderItemInfo() {
    super();
    // The no-argument form seeds the representation from the inherited blank template; the JSON
    // form wraps the given object.
    setEmptyRepresentation(getEmptyEntity());
  }

  public OrderItemInfo(JSONObject jsonIn) {
    super(jsonIn);
  }

  @Override
  protected JSONObject getEmptyEntity() {
    return super.getEmptyEntity();
  }

  @Override
  public String getBssObjectName() {
    return "OrderItemInfo";
  }

  public String getPartNumber() {
    return getAttribute("PartNumber");
  }

  public void setPartNumber(String partNumber) {
    setAttribute("PartNumber", partNumber);
  }

  public long getSubscriptionId() {
    return getLongAttribute("SubscriptionId");
  }

  public void setSubscriptionId(long subscriptionId) {
    setAttribute("SubscriptionId", subscriptionId);
  }

}
