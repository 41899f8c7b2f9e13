/*
 * Wraps one order line as a JSON entity and gives typed accessors over its keyed attributes,
 * building on the subscription base class. Enum-valued fields are stored as their constant names
 * and turned back with valueOf, and dates are read and written with one shared BSS date-time
 * format. Three nested collections (adjustments, amounts and free-form item attributes) are
 * reached through managed views over the backing JSON. A local item gets these views from
 * getEmptyEntity, a remote item from validateAndCreateIndex, and resetAmounts rebuilds the amount
 * view after swapping its array.
 */
package com.ibm.bss.shim.dto.order;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.JSONHelper;
import com.ibm.bss.shim.dto.ManagedAttributes;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.dto.subscription.AbstractSubscription;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;
import java.util.List;

public class OrderItem extends AbstractSubscription {
	/**
	 * Attribute key shared by getObjectModificationDate and setObjectModificationDate, so both
	 * always touch the same JSON entry.
	 */
	final public static String OBJECT_MODIFICATION_DATE = "ObjectModificationDate";

	/**
	 * JSON key for the adjustment set; _adjustments is a view over this entry of the backing
	 * object, created whenever the entity is built or parsed.
	 */
	final public static String ADJUSTMENTS_SET_ATTRIBUTE = "OrderItemAdjustmentSet";
	private ManagedList<OrderAdjustment> _adjustments;

	/**
	 * JSON key for the amount set; _amounts is replaced by resetAmounts, so hold on to amounts()
	 * results only until the next reset.
	 */
	final public static String AMOUNT_SET_ATTRIBUTE = "OrderAmountSet";
	private ManagedList<OrderAmount> _amounts;

	/**
	 * JSON key for the item attribute set; unlike the two lists, its view is always built with the
	 * OrderItemAttribute factory.
	 */
	final public static String ATTRIBUTE_SET = "OrderItemAttributeSet";
	private ManagedAttributes<OrderItemAttribute> _orderItemAttributes;
	
	/**
	 * Order type values; setOrderItemType takes any String, and these are the named values callers
	 * can pass to it.
	 */
	public final static String ADDON = "ADDON";
	public final static String NEW = "NEW";
	public final static String TRADEUP = "TRADEUP";
	public final static String RENEW = "RENEW";
	public final static String CANCEL = "CANCEL";
	public final static String UPDATE = "UPDATE";
	
	
	
	
	/**
	 * Stored by name() and read back with valueOf, so the stored text must match a constant
	 * exactly, case included.
	 */
	public enum LIFE_CYCLE_TYPE {
		PILOT, TEST, PAID, TRIAL_30, TRIAL_60, TRIAL_90, TRIAL_365, TRIAL_30_WITH_DELAYED_DEACTIVATION, DEMO,NOCHARGE,MANUAL,FUTURE_PAID, FREE,TRIAL_WITH_CUSTOM_DEACTIVATION;
	}
	public enum EXPIRATION_ACTION {
		MANUAL, CANCEL, NONE, CONVERT_TO_CONTINUOUS_BILLING, AUTO_RENEW_MAXONEYEAR, AUTO_RENEW_FULL;
	}
	
	/**
	 * Read by getBillingFrequency, which returns null when the attribute is absent.
	 */
	public enum BILLING_FREQUENCY {
		ARC,QRC,MRC,BILLEDUPFRONT; 
	}
	
    /**
     * Read by getStartOption, which returns null when StartOption is absent.
     */
    public enum START_OPTION  {
        STARTBY,
        STARTON;
    }
    
    
	/**
	 * Stored under OrderTrackingStatus by constant name; getOrderTrackingStatus returns null when
	 * the key is absent.
	 */
	public enum ORDER_TRACKING_STATUS {
	    WAITING_READY_STATUS, NEW_ORDER,
	    PROVISIONING_PENDING,
	    PROVISIONING_IN_PROGRESS,
	    PROVISIONING_COMPLETED,
	    PROVISIONING_PARTIALLY_COMPLETED,
	    CF_RELEASE_REQUESTED,
	    CF_PARTIAL_RELEASE_REQUESTED,
	    CF_RELEASED, CF_PARTIALLY_RELEASED,
	    CF_RELEASED_PARTIALLY_PROVISIONED,
	    DEPROVISIONING_PENDING,
	    DEPROVISIONING_IN_PROGRESS,
	    DEPROVISIONING_ACCESS_DISABLED,
	    DEPROVISIONING_COMPLETED,
	    REJECTED;
	}
	   
	/**
	 * getPricePlanOptions and setPricePlanOptions work on a plain String, not on these constants.
	 */
	public enum PRICE_PLAN_OPTIONS {
	    WAITING_READY_STATUS, NEW_ORDER,
	    PROVISIONING_PENDING,
	    PROVISIONING_IN_PROGRESS,
	    PROVISIONING_COMPLETED,
	    PROVISIONING_PARTIALLY_COMPLETED,
	    CF_RELEASE_REQUESTED,
	    CF_PARTIAL_RELEASE_REQUESTED,
	    CF_RELEASED, CF_PARTIALLY_RELEASED,
	    CF_RELEASED_PARTIALLY_PROVISIONED,
	    DEPROVISIONING_PENDING,
	    DEPROVISIONING_IN_PROGRESS,
	    DEPROVISIONING_ACCESS_DISABLED,
	    DEPROVISIONING_COMPLETED,
	    REJECTED;
	}
	

   /**
    * Stored under bss_rating__smoothing_term; the getter and setter use these constant names as
    * they stand.
    */
   public enum SMOOTIHING_TERM {
	    NONE, THREE,
	    SIX,
	    TWELWE;
    }
	 
	/**
	 * Stored under bss_rating__overage_billing_frequency; its getter returns null when that key is
	 * absent.
	 */
	public enum OVERAGE_BILLING_FREQUENCY {
		ARC,QRC,MRC,SARC
	}
	
	
	/**
	 * Builds a local item: getEmptyEntity both seeds the default JSON and creates the three
	 * collection views, so validateAndCreateIndex is not needed on this path.
	 */
	public OrderItem() {
		setEmptyRepresentation(getEmptyEntity());
	}

	/**
	 * Builds an item from received JSON; the base constructor keeps the object first, and only
	 * then can the views be built over json().
	 */
	public OrderItem(JSONObject jsonIn) {
		super(jsonIn);
		validateAndCreateIndex();
	}
	

	/**
	 * @return the BSS object name
	 */
	@Override
	public String getBssObjectName() {
		return "OrderItem";
	}

	/**
	 * For remote JSON the adjustment and amount views get factories so existing entries become
	 * typed objects; otherwise they are built without one. A JSONException from any view is passed
	 * to invalidStructure with the object name "OrderItem".
	 */
	private void validateAndCreateIndex() {
		try {
			if (fromRemote()) {
				_adjustments = new ManagedList<OrderAdjustment>(ADJUSTMENTS_SET_ATTRIBUTE, json(),Factories.Adjustment);
				_amounts = new ManagedList<OrderAmount>(AMOUNT_SET_ATTRIBUTE, json(),Factories.OrderAmount);
				_orderItemAttributes = new ManagedAttributes<OrderItemAttribute>(ATTRIBUTE_SET, json(), Factories.OrderItemAttribute);
			} else {
				_adjustments = new ManagedList<OrderAdjustment>(ADJUSTMENTS_SET_ATTRIBUTE, json());
				_amounts = new ManagedList<OrderAmount>(AMOUNT_SET_ATTRIBUTE, json());
				_orderItemAttributes = new ManagedAttributes<OrderItemAttribute>(ATTRIBUTE_SET, json(), Factories.OrderItemAttribute);
			}
		} catch (JSONException ouch) {
			invalidStructure(json(), "OrderItem", ouch);
		}
	}
	

	@Override
	protected JSONObject getEmptyEntity() {
		// Adds order-line defaults on top of the base empty entity: empty strings, zero counts,
		// false flags and invalid EntityId strings for entity references. As a side effect it
		// assigns all three collection views over the new object.
		JSONObject newEntity = super.getEmptyEntity();
		try {
			newEntity.put("PartNumber", "");
			newEntity.put("PartDescription", "");
			newEntity.put("PartQuantity", 0);
			newEntity.put("PricePerUnit", EntityId.INVALID_AS_STRING); // This is an entity attribute and should be initiated with an invalid EntityId string

			newEntity.put("ParentItemId", EntityId.INVALID_AS_STRING); // This is an entity attribute and should be initiated with an invalid EntityId string
			newEntity.put("SubscriptionId", EntityId.INVALID_AS_STRING); // This is an entity attribute and should be initiated with an invalid EntityId string
			newEntity.put("CampaignCode", "");
			newEntity.put("SalesOrderNumber", "");
			newEntity.put("SalesOrderLineItem", 0);
			// A fresh item holds "" here, so getLifeCycleType on it fails in valueOf until
			// setLifeCycleType is called; ExpirationAction below behaves the same.
			newEntity.put("LifeCycleType", "");
			newEntity.put("ExpirationAction", "");
			newEntity.put("IsRamped", false);
			newEntity.put("IsContinuousBilling", false);
			newEntity.put("LineOfBusinessCode", "");
			newEntity.put("OrderConfirmationNumber", "");
			
			// Built inside the try because this constructor can throw JSONException, which
			// surfaces as UnexpectedJsonException.
			_orderItemAttributes = new ManagedAttributes<OrderItemAttribute>(ATTRIBUTE_SET, newEntity, Factories.OrderItemAttribute);

		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		// The list views are created after all defaults are in place, over the same newEntity that
		// is returned.
		_adjustments = new ManagedList<OrderAdjustment>(ADJUSTMENTS_SET_ATTRIBUTE, newEntity);
		_amounts = new ManagedList<OrderAmount>(AMOUNT_SET_ATTRIBUTE, newEntity);
		return newEntity;
	}
	
	public String getPartNumber() {
		return getAttribute("PartNumber");
	}
	
	public void setPartNumber(String value) {
		setAttribute("PartNumber",value);
	}
	
	public String getPartDescription() {
		return getAttribute("PartDescription");
	}
	
	public void setPartDescription(String value) {
		setAttribute("PartDescription",value);
	}
	
	/**
	 * True when the PartQuantity key is present; a fresh item already has it, set to 0.
	 */
	public boolean hasPartQuanitity() {
		return hasAttribute("PartQuantity");
	}
	
	public int getPartQuantity() {
		return getIntAttribute("PartQuantity");
	}
	
	public void setPartQuantity(int value) {
		setAttribute("PartQuantity", value);
	}
	
	
	/**
	 * ConfigurationId is not seeded by getEmptyEntity, so a fresh item has no value until the
	 * setter runs.
	 */
	@Override
	public String getConfigurationId() {
		return getAttribute("ConfigurationId");
	}
	
	@Override
	public void setConfigurationId(String value) {
		setAttribute("ConfigurationId", value);
	}
	
	/**
	 * Read as an EntityId; a fresh item holds EntityId.INVALID_AS_STRING here, as do ParentItemId
	 * and SubscriptionId.
	 */
	public EntityId getPricePerUnit() {
		return getIdAttribute("PricePerUnit");
	}
	
	public void setPricePerUnit(EntityId priceId) {
		setAttribute("PricePerUnit",priceId);
	}
	
	public EntityId getParentItemId() {
		return getIdAttribute("ParentItemId");
	}
	
	public void setParentItemId(EntityId value) {
		setAttribute("ParentItemId",value);
	}
	
	public EntityId getSubscriptionId() {
		return getIdAttribute("SubscriptionId");
	}
	
	public void setSubscriptionId(EntityId value) {
		setAttribute("SubscriptionId",value);
	}
	
	/**
	 * OrderId and ProvisioningWorkflowId are not seeded in the empty entity, unlike the other id
	 * attributes.
	 */
	public EntityId getOrderId() {
		return getIdAttribute("OrderId");
	}
	
	public void setOrderId(EntityId value) {
		setAttribute("OrderId",value);
	}

	public EntityId getProvisioningWorkflowId() {
		return getIdAttribute("ProvisioningWorkflowId");
	}

	public void setProvisioningWorkflowId(EntityId value) {
		setAttribute("ProvisioningWorkflowId",value);
	}
	
	public String getSalesOrderNumber() {
		return getAttribute("SalesOrderNumber");
	}
	
	public void setSalesOrderNumber(String value) {
		setAttribute("SalesOrderNumber",value);
	}
	
	public int getSalesOrderLineItem() {
		return getIntAttribute("SalesOrderLineItem");
	}
	
	public void setSalesOrderLineItem(int value) {
		setAttribute("SalesOrderLineItem",value);
	}
	
	/**
	 * valueOf throws IllegalArgumentException when the text matches no constant, and
	 * NullPointerException when the attribute is null.
	 */
	public LIFE_CYCLE_TYPE getLifeCycleType() {
		return LIFE_CYCLE_TYPE.valueOf(getAttribute("LifeCycleType"));
	}
	
	/**
	 * Stores lcType.name(); a null argument throws NullPointerException before anything is
	 * written.
	 */
	public void setLifeCycleType(LIFE_CYCLE_TYPE lcType) {
		setAttribute("LifeCycleType",lcType.name());
	}
	
	/**
	 * Same valueOf rules as getLifeCycleType; the fresh default "" matches no constant.
	 */
	public EXPIRATION_ACTION getExpirationAction() {
		return EXPIRATION_ACTION.valueOf(getAttribute("ExpirationAction"));
	}
	
	public void setExpirationAction(EXPIRATION_ACTION eType) {
		setAttribute("ExpirationAction",eType.name());
	}
	
	/**
	 * IsFixedTerm is not seeded in the empty entity, whereas IsRamped and IsContinuousBilling
	 * start as false.
	 */
	public boolean getIsFixedTerm() {
		return getBooleanAttribute("IsFixedTerm");
	}
	
	public void setIsFixedTerm(boolean value) {
		setAttribute("IsFixedTerm",value);
	}
	
	public boolean getIsContinuousBilling() {
		return getBooleanAttribute("IsContinuousBilling");
	}
	
	public void setIsContinuousBilling(boolean value) {
		setAttribute("IsContinuousBilling",value);
	}
	
	public boolean getIsRamped() {
		return getBooleanAttribute("IsRamped");
	}
	
	public void setIsRamped(boolean value) {
		setAttribute("IsRamped",value);
	}

	public String getPortFolio( ) {
		return getAttribute("PortFolio");
	}

	public void setPortFolio(String value) {
		setAttribute("PortFolio",value);
	}

	public String getSalesPortalCode( ) {
		return getAttribute("SalesPortalCode");
	}

	public void setSalesPortalCode(String value) {
		setAttribute("SalesPortalCode",value);
	}
	
	public String getLineOfBusinessCode( ) {
		return getAttribute("LineOfBusinessCode");
	}

	public void setLineOfBusinessCode(String value) {
		setAttribute("LineOfBusinessCode",value);
	}
	
	public String getOrderConfirmationNumber() {
		return getAttribute("OrderConfirmationNumber");
	}
	
	public void setOrderConfirmationNumber(String value) {
		setAttribute("OrderConfirmationNumber",value);
	}
	
	public boolean getSalesOrderItemReplaced() {
		return getBooleanAttribute("SalesOrderItemReplaced");
	}
	
	public void setSalesOrderItemReplaced(boolean value) {
		setAttribute("SalesOrderItemReplaced",value);
	}

	public int getSalesOrderRelatedLineItemNumber() {
		return getIntAttribute("SalesOrderRelatedLineItemNumber");
	}
	
	public void setSalesOrderRelatedLineItemNumber(int value) {
		setAttribute("SalesOrderRelatedLineItemNumber",value);
	}
	
	public int getRenewalCounter() {
		return getIntAttribute("RenewalCounter");
	}
	public void setRenewalCounter(int value) {
		setAttribute("RenewalCounter", value);
	}
	
	/**
	 * Getter and setter use the same BSS_DATE_AND_TIME_FORMAT, so a date written here reads back
	 * at that format's precision.
	 */
	public Date getSaaSTerminationDate() {
		return getDateAttribute("SaaSTerminationDate", JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}

	public void setSaaSTerminationDate(Date value) {
		setAttribute("SaaSTerminationDate", value,JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}

	public String getCfProvisioningHoldStatus() {
		return getAttribute("CfProvisioningHoldStatus");
	}
	
	public void setCfProvisioningHoldStatus(String value) {
		setAttribute("CfProvisioningHoldStatus", value);
	}
		
	public String getCfDeprovisioningHoldStatus() {
		return getAttribute("CfDeprovisioningHoldStatus");
	}

	public void setCfDeprovisioningHoldStatus(String value) {
		setAttribute("CfDeprovisioningHoldStatus",value);
	}
	
	public String getPurchaseOrderLineItem() {
		return getAttribute("PurchaseOrderLineItem");
	}

	public void setPurchaseOrderLineItem(String value) {
		setAttribute("PurchaseOrderLineItem",value);
	}

	public String getResellerNumber( ) {
		return getAttribute("ResellerNumber");
	}

	public void setResellerNumber(String value) {
		setAttribute("ResellerNumber",value);
	}
	public String getResellerName( ) {
		return getAttribute("ResellerName");
	}

	public void setResellerName(String value) {
		setAttribute("ResellerName",value);
	}

	public String getTechContactName( ) {
		return getAttribute("TechContactName");
	}

	public void setTechContactName(String value) {
		setAttribute("TechContactName",value);
	}

	public String getTechContactEmailAddress( ) {
		return getAttribute("TechContactEmailAddress");
	}

	public void setTechContactEmailAddress(String value) {
		setAttribute("TechContactEmailAddress",value);
	}

	public String getTechContactWorkPhone( ) {
		return getAttribute("TechContactWorkPhone");
	}

	public void setTechContactWorkPhone(String value) {
		setAttribute("TechContactWorkPhone",value);
	}

	public String getQuoteContactName( ) {
		return getAttribute("QuoteContactName");
	}

	public void setQuoteContactName(String value) {
		setAttribute("QuoteContactName",value);
	}

	public String getQuoteContactEmailAddress( ) {
		return getAttribute("QuoteContactEmailAddress");
	}

	public void setQuoteContactEmailAddress(String value) {
		setAttribute("QuoteContactEmailAddress",value);
	}

	public String getQuoteContactWorkPhone( ) {
		return getAttribute("QuoteContactWorkPhone");
	}

	public void setQuoteContactWorkPhone(String value) {
		setAttribute("QuoteContactWorkPhone",value);
	}
	
	public void setOriginalSalesOrderNumber(String value) {
		setAttribute("OriginalSalesOrderNumber", value);
	}
	
	public String getOriginalSalesOrderNumber() {
		return getAttribute("OriginalSalesOrderNumber");
	}

	public void setOriginalConfigurationId(String value) {
		setAttribute("OriginalConfigurationId", value);
	}

	public String getOriginalConfigurationId() {
		return getAttribute("OriginalConfigurationId");
	}


	/**
	 * Creation and modification dates share the date-time format used by every other date accessor
	 * in this class.
	 */
	public Date getObjectCreationDate() {
		return getDateAttribute("ObjectCreationDate", JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}
	
	public void setObjectCreationDate(Date value) {
		setAttribute("ObjectCreationDate", value, JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}

	public Date getObjectModificationDate() {
		return getDateAttribute(OBJECT_MODIFICATION_DATE, JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}
	
	public void setObjectModificationDate(Date value) {
		setAttribute(OBJECT_MODIFICATION_DATE, value, JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}
	
	/**
	 * Same format as the other date fields; the attribute is not seeded in the empty entity.
	 */
	public Date getEarliestCancellationDate() {
		return getDateAttribute("EarliestCancellationDate", JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}
	
	public void setEarliestCancellationDate(Date value) {
		setAttribute("EarliestCancellationDate", value, JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}
	
	public boolean getIsAutomaticallyRenewed() {
		return getBooleanAttribute("IsAutomaticallyRenewed");
	}
	
	public void setIsAutomaticallyRenewed(boolean value) {
		setAttribute("IsAutomaticallyRenewed",value);
	}
	
	/**
	 * Used to fetch the amount for the order item, which is the first entry of the amount_set.
	 * @return the first amount, or null if there is none
	 */
	public OrderAmount getAmount() {
		List<OrderAmount> amounts = amounts();
		if (amounts.size() > 0) {
			return amounts.get(0);
		}
		return null;
	}
	
	/**
	 * Used to access the amount_set
	 */
	public List<OrderAmount> amounts() {
		// Returns the contents of the current amount view; after resetAmounts, call this again to
		// see the new array.
		return _amounts.contents();
	}
	
	/**
	 * This method overrides the underlying amount_set for the order item.
	 * @param amounts
	 */
	public void resetAmounts(JSONArray amounts) throws JSONException {
		// The array is written into the JSON first, then the view is rebuilt over json() with the
		// OrderAmount factory, as in the remote branch of validateAndCreateIndex.
		json().put(AMOUNT_SET_ATTRIBUTE, amounts);
		_amounts = new ManagedList<OrderAmount>(AMOUNT_SET_ATTRIBUTE, json(), Factories.OrderAmount);
	}
	

	
	/**
	 * Adjustments can be added and removed from the order items
	 */
	public List<OrderAdjustment> adjustments() {
		// Changes go through addAdjustment and removeAdjustment, which delegate to the managed
		// view over the adjustment set.
		return _adjustments.contents();
	}
	
	public void addAdjustment(OrderAdjustment item) {
		_adjustments.add(item);
	}
	
	public void removeAdjustment(OrderAdjustment item) {
		_adjustments.remove(item);
	}
	
	/**
	 * The three overloads set a named entry in the item attribute set by value type; each
	 * delegates to the attributes view.
	 */
	public void setOrderItemAttributeValue(String attributeName, int value) {
		_orderItemAttributes.setAttribute(attributeName, value);
	}
	
	public void setOrderItemAttributeValue(String attributeName, boolean value) {
		_orderItemAttributes.setAttribute(attributeName, value);
	}
	
	public void setOrderItemAttributeValue(String attributeName, String value) {
		_orderItemAttributes.setAttribute(attributeName, value);
	}
	
	/**
	 * Adds a whole attribute object rather than a name and value pair.
	 */
	public void addOrderItemAttribute(OrderItemAttribute attribute) {
		_orderItemAttributes.setAttribute(attribute);
	}
	
	public void removeOrderItemAttributeValue(String attributeName) {
		_orderItemAttributes.removeAttribute(attributeName);
	}
	
	/**
	 * Looks up a string by attribute name; the overload below takes a default value for when it is
	 * not found.
	 */
	public String getOrderItemAttributeValue(String name) {
		return _orderItemAttributes.findString(name);
	}
	
	public String getOrderItemAttributeValue(String name, String defaultValue) {
		return _orderItemAttributes.findString(name, defaultValue);
	}
	
	/**
	 * Integer lookup by name; the second overload passes a default through to findInt.
	 */
	public int getOrderItemAttributeIntValue(String name) {
		return _orderItemAttributes.findInt(name);
	}
	
	public int getOrderItemAttributeIntValue(String name, int defaultValue) {
		return _orderItemAttributes.findInt(name, defaultValue);
	}

	/**
	 * Returns null when BillingFrequency is absent; text that matches no constant still makes
	 * valueOf throw IllegalArgumentException.
	 */
	public BILLING_FREQUENCY getBillingFrequency() {
		if (null != getAttribute("BillingFrequency")) {
			return BILLING_FREQUENCY.valueOf(getAttribute("BillingFrequency"));
		}
		return null;
	}

	/**
	 * Stores the constant name; a null argument throws NullPointerException.
	 */
	public void setBillingFrequency(BILLING_FREQUENCY billingFrequency) {
		setAttribute("BillingFrequency",billingFrequency.name());
	}
	
	/**
	 * Written under bss_order_type; this class has no matching getter.
	 */
	public void setOrderItemType(String type) {
		setAttribute("bss_order_type",type);
	}

	@Override
	public void setEffectiveDate(Date value) {
		setAttribute("EffectiveDate", value, JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}

	public Date getStartDate() {
		return getDateAttribute("StartDate", JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}

	public void setStartDate(Date value) {
		setAttribute("StartDate", value, JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}

	/**
	 * Reads the ExpirationDate key; setEndDate writes the same key, so "end date" and "expiration
	 * date" are one value.
	 */
	public Date getEndDate() {
		return getDateAttribute("ExpirationDate", JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}

	public void setEndDate(Date value) {
		setAttribute("ExpirationDate", value, JSONHelper.BSS_DATE_AND_TIME_FORMAT);
	}

	/**
	 * Returns null when StartOption is absent; otherwise the text must be STARTBY or STARTON.
	 */
	public START_OPTION getStartOption() {
		if (null != getAttribute("StartOption")) {
			return START_OPTION.valueOf(getAttribute("StartOption"));
		}
		return null;
	}

	public void setStartOption(START_OPTION startOption) {
		setAttribute("StartOption", startOption.name());
	}

	/**
	 * AssignedTo and the Tou* attributes below are plain strings with no defaults in the empty
	 * entity.
	 */
	public String getAssignedTo() {
		return getAttribute("AssignedTo");
	}

	public void setAssignedTo(String assignedTo) {
		setAttribute("AssignedTo", assignedTo);
	}

	public String getTouName() {
		return getAttribute("TouName");
	}

	public void setTouName(String touName) {
		setAttribute("TouName", touName);
	}

	public String getTouUrl() {
		return getAttribute("TouUrl");
	}

	public void setTouUrl(String touUrl) {
		setAttribute("TouUrl", touUrl);
	}

	public String getTouBrandAmenddFlag() {
		return getAttribute("TouBrandAmenddFlag");
	}

	public void setTouBrandAmenddFlag(String touBrandAmenddFlag) {
		setAttribute("TouBrandAmenddFlag", touBrandAmenddFlag);
	}

	public String getTouAmenddFlag() {
		return getAttribute("TouAmenddFlag");
	}

	public void setTouAmenddFlag(String touAmenddFlag) {
		setAttribute("TouAmenddFlag", touAmenddFlag);
	}

	/**
	 * Unseeded flag; what it returns when missing depends on getBooleanAttribute in the base
	 * class.
	 */
	public boolean getReqAdditionalInfoFromSales() {
		return getBooleanAttribute("ReqAdditionalInfoFromSales");
	}

	public void setReqAdditionalInfoFromSales(boolean value) {
		setAttribute("ReqAdditionalInfoFromSales", value);
	}

	public boolean getMissingProvisioningData() {
		return getBooleanAttribute("MissingProvisioningData");
	}
	
	public void setMissingProvisioningData(boolean value) {
		setAttribute("MissingProvisioningData", value);
	}

	/**
	 * @return the orderTrackingStatus
	 */
	public ORDER_TRACKING_STATUS getOrderTrackingStatus() {
		if (null != getAttribute("OrderTrackingStatus")) {
			return ORDER_TRACKING_STATUS.valueOf(getAttribute("OrderTrackingStatus"));
		}
		return null;
	}

	/**
	 * @param orderTrackingStatus the orderTrackingStatus to set
	 */
	public void setOrderTrackingStatus(ORDER_TRACKING_STATUS orderTrackingStatus) {
		// Stores the constant name; passing null throws NullPointerException.
		setAttribute("OrderTrackingStatus", orderTrackingStatus.name());
	}
	

	/**
	 * VendorId is a plain string with no default in the empty entity.
	 */
	public String getVendorId() {
		return getAttribute("VendorId");
	}

	public void setVendorId(String value) {
		setAttribute("VendorId", value);
	}
	
	
	/**
	 * Reads the rating key bss_rating__overage_billing_frequency; null when absent, or the
	 * matching OVERAGE_BILLING_FREQUENCY constant.
	 */
	public OVERAGE_BILLING_FREQUENCY getOverageBillingFrequency() {
		if (null != getAttribute("bss_rating__overage_billing_frequency")) {
			return OVERAGE_BILLING_FREQUENCY.valueOf(getAttribute("bss_rating__overage_billing_frequency"));
		}
		return null;
	}
	
	public void setOverageBillingFrequency(OVERAGE_BILLING_FREQUENCY overageBillingFrequency) {
		setAttribute("bss_rating__overage_billing_frequency",overageBillingFrequency.name());

	}
	/**
	 * Returns the raw text under bss_rating__hd_offercode, or null when it is absent; no enum
	 * conversion is done.
	 */
	public String getPricePlanOptions() {
		if (null != getAttribute("bss_rating__hd_offercode")) {
			return getAttribute("bss_rating__hd_offercode");
		}
		return null;
	}

	/**
	 * Writes pricePlanOptions unchanged to bss_rating__hd_offercode.
	 */
	public void setPricePlanOptions(String pricePlanOptions) {
		setAttribute("bss_rating__hd_offercode",pricePlanOptions);

	}

	
	/**
	 * The promo price is kept as a String under bss_order_promo_price, with no number parsing.
	 */
	public String getPromoPrice() {
		return getAttribute("bss_order_promo_price");
	}

	
	public void setPromoPrice(String value) {
		setAttribute("bss_order_promo_price", value);
	}

	
	/**
	 * Null when the smoothing term key is absent; otherwise the stored name must be NONE, THREE,
	 * SIX or TWELWE.
	 */
	public SMOOTIHING_TERM getSmootingTerm() {
		if (null != getAttribute("bss_rating__smoothing_term")) {
			return SMOOTIHING_TERM.valueOf(getAttribute("bss_rating__smoothing_term"));
		}
		return null;
	}
	
	
	/**
	 * Stores smootingTerm.name(); a null argument throws NullPointerException.
	 */
	public void setSmootingTerm(SMOOTIHING_TERM smootingTerm) {
		setAttribute("bss_rating__smoothing_term",smootingTerm.name());
	}

}
