package com.ibm.bss.shim.dto.subscription;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.IdList;
import com.ibm.bss.shim.dto.ManagedAttributes;
import com.ibm.bss.shim.dto.order.OrderItem;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Represents the Subscription DTO
 * 
 */
public class Subscription extends AbstractSubscription {

	/** The ID used for a guest owner */
	public static final EntityId GUEST_ID = EntityId.n(0L); 
	
	public static final String ACCOUNT_ID_ATTRIBUTE = "CustomerAccountId";
	public  static final String OFFERING_ATTRIBUTES_ATTRIBUTE  = "SubscriptionServiceOfferingAttributeSet";
	private ManagedAttributes<SubscriptionAttribute> subscriptionAttributes;

	/** Subscription states */
	public static final String SUBSCRIPTION_STATE_ATTRIBUTE = "SubscriptionState";
	public static final String STATE_ACTIVE                 = "ACTIVE";
	public static final String STATE_SUSPENDED              = "SUSPENDED";
	public static final String STATE_CANCEL_PENDING         = "CANCEL_PENDING";
	public static final String STATE_CANCELLED              = "CANCELLED";
	public static final String STATE_FUTURE                 = "FUTURE";
	public static final String PROVISIONING_PENDING         = "PROVISIONING_PENDING";
	public static final String STATE_SOFT_DELETED           = "SOFT_DELETED";
	public static final String STATE_HARD_DELETE_PENDING    = "HARD_DELETE_PENDING";

	/** Order ID list */
	public static final String  ORDER_ID_LIST_ATTRIBUTE    = "OrderIdList";
	private IdList       _orderIdList;
	
	/** Notes Self Service Trial attribute */
	public static final String NOTES_SELF_SVC_TRIAL_ATTRIBUTE = "bssui__dom_mail_self_svc_trial";
	public static final String TRADEUP_IN_PROGRESS_ATTRIBUTE = "PooledTradeUpInProgress";
	
	/** Manual provisioning attribute */
	public static final String MANUAL_PROVISIONING_ATTRIBUTE = "bss_provisioning_manual";
	
	/** DSW pid attribute */
	public static final String DSW_PID_ATTRIBUTE = "dsw__pid";
	
	public static final String SOFT_DELETE_ATTRIBUTE = "moveToSoftDelete";
	public static final String HARD_DELETE_ATTRIBUTE = "moveToHardDeletePending";
	
	/** Attribute for multiprereq offering */
	public static final String MULTI_PREREQ_ATTRIBUTE = "bss__prereq_group";
	
	
	/** 
	 * Base Constructor 
	 */
	public Subscription() {
		// The no-argument path gets its attribute and order-id indexes from getEmptyEntity, not
		// from validateAndCreateIndex, so both must build the same fields or a new Subscription
		// will lack one of them.
		setEmptyRepresentation(getEmptyEntity());
	}
	/**
	 * Default Constructor
	 */
	public Subscription(JSONObject jsonIn) {
		super (jsonIn);
		// Must run after super(jsonIn), because both indexes are built over json(), which holds
		// the incoming object only from that point on.
		validateAndCreateIndex();
	}
	
	/**
	 * @see com.ibm.bss.shim.dto.AttributeEntity#getBssObjectName()
	 */
	@Override
	public String getBssObjectName() {
		return "Subscription";
	}
	
	/**
	 * Validate Structure and create Index
	 */
	private void validateAndCreateIndex() {
		try {
			// Indexes the offering attributes held under OFFERING_ATTRIBUTES_ATTRIBUTE; all the
			// subscription-attribute getters and setters below go through this index rather than
			// reading the JSON directly.
			subscriptionAttributes = new ManagedAttributes<SubscriptionAttribute>(OFFERING_ATTRIBUTES_ATTRIBUTE, json(), Factories.SubscriptionAttribute);
			_orderIdList = new IdList (ORDER_ID_LIST_ATTRIBUTE, json());
		} catch (JSONException e) {
			// A JSONException here means the incoming JSON lacks the structure both indexes need,
			// and it is reported against this entity's name.
			invalidStructure(json(), "Subscription", e);
		}	
	}
	
	/**
	 * Builds the blank subscription used by the no-argument constructor, and also builds the
	 * indexes over it, since that constructor never calls validateAndCreateIndex.
	 */
	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();
		try {
			// Ids start as the invalid id and dates as empty strings, so a fresh subscription has
			// no account, agreement or purchase yet. IsFixedTerm starts true while the other flags
			// start false, and both seat counts start at 0.
			newEntity
				.put(ACCOUNT_ID_ATTRIBUTE,                      EntityId.INVALID_AS_STRING)
				.put("NumberOfSeats",                           0)
				.put("NumberOfAvailableSeats",                  0)
				.put(ORDER_ID_LIST_ATTRIBUTE,                   JSONFactory.createJSONArray())
				.put("ServiceAgreementId",                      EntityId.INVALID_AS_STRING)
				.put("ExpirationDate",                          "")
				.put("CancellationDate",                        "")
				.put("PurchaseDate",                            "")
				.put("LifeCycleType",                           "")
				.put("ExpirationAction",                        "")
				.put("IsFixedTerm",                             true)
				.put("IsRamped",                                false)
				.put("IsContinuousBilling",                     false)
				.put("EarliestCancellationDate",                "")
				.put("PartNumber",                              "")
					;
			// The indexes are built over newEntity, the object this method returns, so they match
			// the representation the constructor installs.
			subscriptionAttributes = new ManagedAttributes<SubscriptionAttribute> (OFFERING_ATTRIBUTES_ATTRIBUTE, newEntity, Factories.SubscriptionAttribute);
			subscriptionAttributes = new ManagedAttributes<SubscriptionAttribute> (OFFERING_ATTRIBUTES_ATTRIBUTE, newEntity, Factories.SubscriptionAttribute);
			_orderIdList = new IdList(ORDER_ID_LIST_ATTRIBUTE, newEntity);
		} catch (JSONException e) {
			// put only fails on a malformed key or value, and every value here is a constant, so a
			// failure is rethrown unchecked instead of being declared.
			throw new UnexpectedJsonException(e);
		}

		return newEntity;
	}
	
	/**
	 * Get Subscription State
	 */
	public String getSubscriptionState() {
		// An entity with no SubscriptionState reads as ACTIVE, so callers cannot tell a missing
		// state from an explicit ACTIVE.
		String state = getAttribute(SUBSCRIPTION_STATE_ATTRIBUTE);
		if (state==null) {
			return STATE_ACTIVE;
		}
		return state;
	}  
	
	/**
	 * Set Subscription State
	 */
	public void setSubscriptionState(String value) {
		setAttribute(SUBSCRIPTION_STATE_ATTRIBUTE, value);
	}  

	/**
	 * Get CustomerAccountId
	 */
	public EntityId getCustomerAccountId() {
		return getIdAttribute(ACCOUNT_ID_ATTRIBUTE ); 
	}  
	
	/**
	 * Set Customer Account ID
	 */
	public void setCustomerAccountId(EntityId value) {
		setAttribute(ACCOUNT_ID_ATTRIBUTE , value); 
	}

	/**
	 * Get NumberOfSeats
	 */
	public int getNumberOfSeats() {
		return getIntAttribute("NumberOfSeats");
	}

	/**
	 * Set Number of Seats
	 */
	public void setNumberOfSeats(int value) {
		setAttribute("NumberOfSeats" , value); 
	}
	  
	/**
	 * Get ConfigurationId
	 */
	@Override
	public String getConfigurationId() {
		return getAttribute("ConfigurationId" );
	}
	
	/**
	 * Set ConfigurationId
	 */
	@Override
	public void setConfigurationId(String value) {
		setAttribute("ConfigurationId" , value);
	}
	  
	/**
	 * Get BillingFrequency
	 */
	public String getBillingFrequency() {
		return getAttribute("BillingFrequency");
	}
	
	/**
	 * Set BillingFrequency
	 */
	public void setBillingFrequency(String value) {
		setAttribute("BillingFrequency" , value); 
	}
	  
	/**
	 * Get Max Number Of Seats attribute
	 */
	public int getMaxNumberOfSeats() {
		return getIntAttribute("MaxNumberOfSeats"); 
	}  
	  
	/** 
	 * Set Max Number Of Seats
	 */
	public void setMaxNumberOfSeats(int value) {
		setAttribute("MaxNumberOfSeats" , value); 
	}  
	  
	/**
	 * Get NumberOfAvailableSeats
	 */
	public int getNumberOfAvailableSeats() {
		return getIntAttribute("NumberOfAvailableSeats"); 
	}  
	  
	/**
	 * Set NumberOfAvailableSeats
	 */
	public void setNumberOfAvailableSeats(int value) {
		setAttribute("NumberOfAvailableSeats" , value); 
	}  
	  
	/**
	 * Get LifeCycleType
	 */
	public String getLifeCycleType() {
		return getAttribute("LifeCycleType"); 
	}  
	  
	/**
	 * Set LifeCycleType
	 */
	public void setLifeCycleType(String value) {
		setAttribute("LifeCycleType" , value); 
	}  
	  
	/**
	 * Get ExpirationAction attribute 
	 */
	public String getExpirationAction() {
		return getAttribute("ExpirationAction" );
	}  
	  
	/**
	 * Set ExpirationAction
	 */
	public void setExpirationAction(String value) {
		setAttribute("ExpirationAction" , value); 
	}  
	  
	/**
	 * Get IsFixedTerm 
	 */
	public boolean getIsFixedTerm() {
		return getBooleanAttribute("IsFixedTerm");
	}  
	  
	/**
	 * Set IsFixedTerm
	 */
	public void setIsFixedTerm(boolean value) {
		setAttribute("IsFixedTerm" , value); 
	}
	  
	/**
	 * Get Continuous Billing flag 
	 */
	public boolean getIsContinuousBilling() {
		return getBooleanAttribute("IsContinuousBilling"); 		
	}  
	  
	/**
	 * Set Continuous Billing flag
	 */
	public void setIsContinuousBilling(boolean value) {
		setAttribute("IsContinuousBilling" , value); 
	}  
	  
	/**
	 * Get IsRamped flag
	 */
	public boolean getIsRamped() {
		return getBooleanAttribute("IsRamped"); 		  
	}  
	  
	/** 
	 * Set IsRamped flag
	 */
	public void setIsRamped(boolean value) {
		setAttribute("IsRamped" , value); 		  
	}  
	  
	/**
	 * Get Earliest Cancellation Date
	 */
	public Date getEarliestCancellationDate() {
		return super.getDateAttribute("EarliestCancellationDate" );
	}  
	  
	/** 
	 * Set Earliest Cancellation Date
	 */
	public void setEarliestCancellationDate(Date value) {
		setAttribute("EarliestCancellationDate" , value); 
	}
	
	/**
	 * Get the Order ID List 
	 */
	public List<EntityId> orderIdList() {
		return _orderIdList.contents();
	} 
	
	/**
	 * Add an Order ID to the list 
	 */
	public void addOrderId(EntityId orderId) {
		_orderIdList.add(orderId);
	} 

	/**
	 * Remove an Order ID from the list
	 */
	public void removeOrderId(EntityId orderId) {
		_orderIdList.remove(orderId);
	}
	
	/**
	 * Get the Service Agreement Id
	 */
	public EntityId getServiceAgreementId() {
		return getIdAttribute("ServiceAgreementId");
	}

	/**
	 * Set the Service Agreement Id
	 */
	public void setServiceAgreementId(EntityId value) {
		setAttribute("ServiceAgreementId", value);
	}
	
	/**
	 * Get the Purchase Date
	 */
	public Date getPurchseDate() {
		return super.getDateAttribute("PurchaseDate");
	}

	/**
	 * Set the Purchase Date
	 */
	public void setPurchseDate(Date value) {
		setAttribute("PurchaseDate", value);
	}
	
	/**
	 * Get the Cancellation Date
	 */
	public Date getCancellationDate() {
		return super.getDateAttribute("CancellationDate");
	}

	/**
	 * Set the Cancellation Date
	 */
	public void setCancellationDate(Date value) {
		setAttribute("CancellationDate", value);
	}
	
	/**
	 * Get the Parent Subscription Id
	 */
	public EntityId getParentSubscriptionId() {
		return this.getIdAttribute("ParentSubscriptionId");
	}

	/**
	 * Set the Parent Subscription Id
	 */
	public void setParentSubscriptionId(EntityId value) {
		setAttribute("ParentSubscriptionId", value);
	}
	
	/**
	 * Is the Subscription a Trial or not
	 */
	public boolean getIsTrial() {
		// A missing IsTrial reads as false.
		return this.getBooleanAttribute("IsTrial", false);
	}

	/**
	 * Indicate whether Subscription is Trial or not
	 */
	public void setIsTrial(boolean value) {
		setAttribute("IsTrial", value);
	}
	
	/**
	 * Get the Part number
	 */
	public String getPartNumber() {
		return getAttribute("PartNumber");
	}

	/**
	 * Set the Part number
	 */
	public void setPartNumber(String value) {
		setAttribute("PartNumber", value);
	}
	
	/**
	 * Get the Trial State 
	 */
	public String getTrialState() {
		return getAttribute("TrialState");
	}

	/**
	 * Set the Trial State
	 */
	public void setTrialState(String value) {
		setAttribute("TrialState", value);
	}
	
	/**
	 * Get the Name Attribute
	 */
	public String getName() {
		return getAttribute("Name");
	}

	/**
	 * Set the Name Attribute
	 */
	public void setName(String value) {
		setAttribute("Name", value);
	}
	
	/**
	 * Is Suspended flag
	 */
	public boolean getIsSuspended() {
		// Suspension is stored inverted in IsActive. A missing IsActive reads as false, so the
		// subscription reports suspended; IsActive true gives false.
		return !getBooleanAttribute("IsActive", false); 
	}

	/**
	 * Set the is Suspended flag
	 */
	public void setIsSuspended(boolean value) {
		// Writes the negation, so setIsSuspended(false) stores IsActive true and getIsSuspended
		// reads back false.
		setAttribute("IsActive", !value);
	}
	
	/**
	 * Set a Subscription Attribute int value
	 */
	public void setSubscriptionAttributeValue(String attributeName, int value) {
		subscriptionAttributes.setAttribute(attributeName, value);
	}

	/**
	 * Set a Subscription Attribute boolean value
	 */
	public void setSubscriptionAttributeValue(String attributeName, boolean value) {
		subscriptionAttributes.setAttribute(attributeName, value);
	}

	/**
	 * Set a Subscription Attribute String value
	 */
	public void setSubscriptionAttributeValue(String attributeName, String value) {
		subscriptionAttributes.setAttribute(attributeName, value);
	}

	/**
	 * Get a Subscription Attribute String value
	 */
	public String getSubscriptionAttributeValue(String attributeName) {
		return subscriptionAttributes.findString(attributeName);
	}
	
	/**
	 * Get a subscription attribute int value
	 */
	public int getSubscriptionAttributeIntValue(String attributeName) {
		return subscriptionAttributes.findInt(attributeName);
	}
	
	/**
	 * Get a subscription attribute boolean value
	 */
	public boolean getSubscriptionAttributeBooleanValue(String attributeName) {
		return subscriptionAttributes.findBoolean(attributeName);
	}

	/**
	 * Get a Subscription Attribute object
	 */
	public SubscriptionAttribute getSubscriptionAttribute(String attributeName) {
		return subscriptionAttributes.findAttribute(attributeName);
	}

	/**
	 * Add a Subscription Attribute object
	 */
	public void addSubscriptionAttribute(SubscriptionAttribute attribute) {
		subscriptionAttributes.setAttribute(attribute);
	}

	/**
	 * Get the list of Subscription Attribute keys
	 */
	public Set<String> getSubscriptionAttributeKeys() {
		return subscriptionAttributes.keys();
	}

	/**
	 * Get a Subscription Attribute String value with a default
	 */
	public String getSubscriptionAttributeValue(String attributeName, String defaultValue) {
		return subscriptionAttributes.findString(attributeName, defaultValue);
	}

	/**
	 * Get a Subscription Attribute int value with a default
	 */
	public int getSubscriptionAttributeIntValue (String attributeName, int    defaultValue) {
		return subscriptionAttributes.findInt(attributeName, defaultValue);
	}

	/**
	 * Get a Subscription Attribute boolean value with a default
	 */
	public boolean getSubscriptionAttributeBooleanValue(String attributeName, boolean defaultValue) {
		return subscriptionAttributes.findBoolean(attributeName, defaultValue);
	}

	/**
	 * Merge a Subscription Attribute
	 */
	public void mergeSubscriptionAttribute(SubscriptionAttribute attribute, int mergeFactor) {
		subscriptionAttributes.mergeAttribute(attribute, mergeFactor);
	}

	/**
	 * Remove a Subscription Attribute value
	 */
	public void removeSubscriptionAttributeValue(String attributeName) {
		subscriptionAttributes.removeAttribute(attributeName);
	}

	/**
	 * Am I entitled to a particular offering
	 */
	public boolean entitledTo(String partNumber) {
		return subscriptionAttributes.entitledTo(partNumber);
	}

	/**
	 * Return a Hashmap of the offering specific attributes
	 */
	public HashMap<String, String> getOfferingExtensionAttributeMap() {
		return subscriptionAttributes.extensionAttributes();
	}

	/**
	 * Is this subscription "full"
	 */
	public boolean filled() {
		// Only exactly 0 counts as full; a negative available count reads as not full. A new
		// Subscription starts with 0 available seats, so it reports full until the count is set.
		return (getNumberOfAvailableSeats()==0);
	}
	
	/**
	 * Indicate whether the subscription has been enabled
	 * or not? Default is false
	 */
	public boolean getIsEnableSubscription() {
		return subscriptionAttributes.findBoolean("bssui__enable_subscription", false);
	}
	
	/**
	 * Set the enable subscription indicator
	 */
	public void setEnableSubscription(boolean value) {
		subscriptionAttributes.setAttribute("bssui__enable_subscription", value);
	}
	
	/**
	 * Is this a Mail offering
	 */
	public boolean getIsMailOffering() {
		return subscriptionAttributes.findBoolean("bss_ui__is_mail_offering", false);
	}
	
	/**
	 * Is this a bundle offering
	 */
	public boolean getIsBundledOffering() {
		return subscriptionAttributes.findBoolean("bss_ui__is_bundle_offering", false);
	}
	
	/**
	 * Is this an ISV offering
	 */
	public boolean getIsIsvOffering() {
		return subscriptionAttributes.findBoolean("bss_ui__is_isv_offering", false);
	}
	
	/**
	 * Is this a visitor offering
	 */
	public boolean getIsVisitorOffering() {
		return subscriptionAttributes.findBoolean("bss_visitor", false);
	}
	
	/**
	 * Get the Entitlement quantity available
	 */
	public int getEntitlementQuantityAvailable() {
		return this.getIntAttribute("EntitlementQuantityAvailable");
	}

	/**
	 * Set the Entitlement quantity available
	 */
	public void setEntitlementQuantityAvailable(int value) {
		setAttribute("EntitlementQuantityAvailable", value);
	}
	
	/**
	 * Get this Subscriptions default storage
	 */
	public int getDefaultStorage() {
		int storage = 0 ;
		// A missing mailbox size reads as 0. Other values are divided by 1024 with integer
		// division, so 2048 gives 2 and 1000 gives 0.
		if ((storage = subscriptionAttributes.findInt("yun_mail__mailbox_size", 0)) == 0) {
			return 0;
		}
		return storage/1024;
	}
	
	/**
	 * Get this Subscriptions default files storage
	 */
	public int getFilesDefaultStorage() {
		int storage = 0 ;
		// Same rule as getDefaultStorage: missing gives 0, and 3072 gives 3 after integer division
		// by 1024.
		if ((storage = subscriptionAttributes.findInt("bh_filer__size", 0)) == 0) {
			return 0;
		}
		return storage/1024;
	}


	/**
	 * Get this Subscriptions default notes mail storage
	 */
	public int getNotesDefaultStorage() {
		int storage = 0 ;
		// Same rule as getDefaultStorage: missing gives 0, and values below 1024 also give 0.
		if ((storage = subscriptionAttributes.findInt("dom_mail__size", 0)) == 0) {
			return 0;
		}
		return storage/1024;
	}

	/**
	 * Is this subscription an extra storage offering? 
	 */
	public boolean getIsExtraStorageOffering() {
		return subscriptionAttributes.findBoolean("bss_ui__is_storage_offering", false);
	}

	/**
	 * Get the pooled offering type
	 */
	public String getPooledOfferingType() {
		// Falls back to an empty string rather than null when the attribute is missing.
		return subscriptionAttributes.findString("bssui_pooled_offering_entitled_for", "");
	}
	
	/**
	 * Is the Subscription limited by seats?
	 */
	public boolean getIsLimitedSeat() {
		// Unlike the other flags, a missing IsLimitedSeat reads as true, so seat limits apply
		// unless the JSON turns them off.
		return getBooleanAttribute("IsLimitedSeat", true);
	}
	
	/**
	 * Has this non empty subscription an accessory attribute?
	 */ 
	public boolean hasAccessorySubscriptions() {
		return subscriptionAttributes.findBoolean("has_accessory_subscription", false);
	}

	/**
	 * Is this the hard bundle parent subscription?
	 */
	public boolean getIsHardBundledOffering() {
		return subscriptionAttributes.findBoolean("bss_hardbundle__parent_partnumber", false);
	}
	
	/**
	 * Is this subscription a hard bundled child subscription
	 */
	public boolean getIsHardBundledChildOffering() {
		return subscriptionAttributes.findBoolean("bss_hardbundle__child_partnumber", false);
	}

	/**
	 * Is this a accessory subscription?
	 */
	public boolean isAccessorySubscription() {
		return subscriptionAttributes.findBoolean("bss_ui__is_accessory_offering", false);
	}
	
	/**
	 * Is this a retention offering subscription?
	 */
	public boolean isRetentionSubscription() {
		// Either retention flag is enough; both default to false when missing.
		return subscriptionAttributes.findBoolean("dom_mailretention", false) ||
				subscriptionAttributes.findBoolean("dom_mailretention2", false);
	}
	
	
	/**
	 * Indicate an order wasn't for the user
	 */
	public boolean getIsNotUserSubscription() {
		return subscriptionAttributes.findBoolean("bssui__not_user_subscription", false);
	}
	
	/**
	 * Get Line of Business code
	 */
	public String getLineOfBusinessCode() {
		return getAttribute("LineOfBusinessCode"); 
	}

	/**
	 * Get the Service Code
	 */
	public String getServiceCode() {
		return getAttribute("ServiceCode");
	}
	
	/**
	 * Set the Service Code
	 */
	public void setServiceCode(String value) {
		setAttribute("ServiceCode", value);
	}
	
	/**
	 * Get the Start Date
	 */
	public Date getStartDate() {
		return getDateAttribute("StartDate");
	}
	
	/**
	 * Set the Start Date
	 */
	public void setStartDate(Date value) {
		setAttribute("StartDate", value);
	}

	/**
	 * Get the Start Option
	 */
	public String getStartOption() {
		return getAttribute("StartOption");
	}
	
	/**
	 * Set the Start Option
	 */
	public void setStartOption(String value) {
		setAttribute("StartOption", value);
	}
	/**
	 * Get the Renewal Date
	 */
	public Date getRenewalDate() {
		return getDateAttribute("RenewalDate");
	}
	
	/**
	 * Set the Renewal Date
	 */
	public void setRenewalDate(Date value) {
		setAttribute("RenewalDate", value);
	}
	
	/**
	 * Get the VendorId
	 */
	public String getVendorId() {
		return getAttribute("VendorId");
	}
	
	/**
	 * Set the VendorId
	 */
	public void setVendorId(String value) {
		setAttribute("VendorId", value);
	}
	
	/**
	 * Is the Subscription automatically renewed
	 */
	public boolean getIsAutomaticallyRenewed() {
		return getBooleanAttribute("IsAutomaticallyRenewed", false);
	}

	/**
	 * Indicate whether Subscription is Autormaically Renewed or not
	 */
	public void setIsAutomaticallyRenewed(boolean value) {
		setAttribute("IsAutomaticallyRenewed", value);
	}

	/**
	 * Get overage billing frequency
	 */
	public OrderItem.OVERAGE_BILLING_FREQUENCY getOverageBillingFrequency() {
		// A missing attribute gives null. A stored text that matches no constant name exactly
		// makes valueOf throw IllegalArgumentException.
		if (getAttribute("bss_rating__overage_billing_frequency")!=null) {
			return OrderItem.OVERAGE_BILLING_FREQUENCY.valueOf(getAttribute("bss_rating__overage_billing_frequency"));
		} else {
			return null;
		}
	}

	/**
	 * set overage billing frequency
	 */
	public void setOverageBillingFrequency(OrderItem.OVERAGE_BILLING_FREQUENCY overageBillingFrequency) {
		// Stores the constant's name so that getOverageBillingFrequency can read it back with
		// valueOf; a null argument throws NullPointerException.
		setAttribute("bss_rating__overage_billing_frequency", overageBillingFrequency.name());
	}

	/**
	 * Get Price plan options
	 */
	public String getPricePlanOptions() {
		// Returns the raw offer code, or null when it is missing.
		if (getAttribute("bss_rating__hd_offercode")!=null) {
			return getAttribute("bss_rating__hd_offercode");
		} else {
			return null;
		}
	}
	/**
	 * set Price plan options
	 */
	public void setPricePlanOptions(String pricePlanOptions) {
		setAttribute("bss_rating__hd_offercode", pricePlanOptions);
	}
	
	/**
	 * Get the promo price
	 */
	public String getPromoPrice() {
		return getAttribute("bss_order_promo_price");
	}

	/**
	 * Set the promo price
	 */
	public void setPromoPrice(String value) {
		setAttribute("bss_order_promo_price",value);
	}
	
	/**
	 * Get smoothing term
	 */
	public OrderItem.SMOOTIHING_TERM getSmootingTerm() {
		// A missing attribute gives null. A stored text that matches no constant name makes
		// valueOf throw IllegalArgumentException.
		if (getAttribute("bss_rating__smoothing_term")!=null) {
			return OrderItem.SMOOTIHING_TERM.valueOf(getAttribute("bss_rating__smoothing_term"));
		} else {
			return null;
		}
	}

	/**
	 * set smoothing term
	 */
	public void setSmootingTerm(OrderItem.SMOOTIHING_TERM smootingTerm) {
		// Stores the constant's name so that getSmootingTerm can read it back with valueOf; a null
		// argument throws NullPointerException.
		setAttribute("bss_rating__smoothing_term", smootingTerm.name());
	}
}
