/*
 * Adapts the provisioning endpoint's string-and-JSON entry points to typed calls and supplies
 * default handlers that report success without doing anything else. Most operations pass through
 * up to three layers: an inherited override without a transaction passes the stored transaction
 * field; a string overload converts IDs with EntityId.n, wraps profile JSON in a DTO and parses
 * flag strings; a typed overload returns Protocol.createOperationSuccess(). The outer layers reach
 * the typed overloads through ordinary virtual calls, so a subclass that overrides a typed
 * overload receives calls from every entry point. Overloads taking emailId, and the revoke
 * overloads taking seatAttributes, drop those values and delegate to a shorter variant.
 */
package com.ibm.bss.shim.provisioning;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.provisioning.SyncGroupMessage;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction;
import com.ibm.wdp.bss.chttp.endpoint.dummy.DummyTransaction;
import com.ibm.wdp.bss.provisioning.Protocol;
import com.ibm.wdp.bss.provisioning.service.ProvisioningServiceEndPointBase;

public class ProvisioningServiceEndPointShimBase extends ProvisioningServiceEndPointBase {
	/**
	 * Every override below that takes no transaction argument passes this object on, so one
	 * setTransaction call changes the transaction seen by all later such calls on this instance.
	 */
	private CHttpServerTransaction noopTransaction = new DummyTransaction();

	/**
	 * Set up a Transaction object other than the default dummy
	 * 
	 * @param trans transaction used by the operations without an explicit one
	 */
	public void setTransaction(CHttpServerTransaction trans) {
		// No null check is made; a null stored here is handed on as trans to every later
		// default-transaction call.
		this.noopTransaction = trans;
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */
	public JSONObject addCustomer(CHttpServerTransaction trans, String phase, String customerId, JSONObject profile) throws JSONException {
		// The raw profile is wrapped in a Customer and the ID string is converted before the typed
		// overload is called; this is also the overload that the transaction-free addCustomer
		// override reaches.
		Customer customer = new Customer(profile);
		return addCustomer(trans, phase, EntityId.n(customerId), customer);
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */
	public JSONObject syncCustomer(CHttpServerTransaction trans, String phase, String customerId, JSONObject profile, String orderId, String isSyncMessage) throws JSONException {
		Customer customer = new Customer(profile);
		// Boolean.parseBoolean yields true only for "true" in any letter case, so "TRUE" gives
		// true while "1", "yes" and null all give false; orderId is converted like customerId.
		return syncCustomer(trans, phase, EntityId.n(customerId), customer, EntityId.n(orderId), Boolean.parseBoolean(isSyncMessage));
	}
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */
	public JSONObject syncGroup(CHttpServerTransaction trans, String phase, String customerId, JSONObject profile) throws JSONException {
		// The profile JSON is wrapped as a SyncGroupMessage instead of a Customer before the typed
		// call.
		SyncGroupMessage syncGroups = new SyncGroupMessage(profile);
		return syncGroup(trans, phase, EntityId.n(customerId), syncGroups);
	}
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */
	public JSONObject addServiceProvider(CHttpServerTransaction trans, String phase, String customerId, JSONObject profile) throws JSONException {
		Customer customer = new Customer(profile);
		// The typed addServiceProvider called here forwards to the typed addCustomer, so a
		// subclass overriding only that addCustomer overload also receives service-provider
		// additions.
		return addServiceProvider(trans, phase, EntityId.n(customerId), customer);
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */	
	public JSONObject changeCustomerProfile(CHttpServerTransaction trans, String phase, String customerId, JSONObject profile) throws JSONException {
		Customer customer = new Customer(profile);
		// Same conversion as addCustomer: profile becomes a Customer and the ID goes through
		// EntityId.n.
		return changeCustomerProfile(trans, phase, EntityId.n(customerId), customer);
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */	
	public JSONObject changeSubscriberProfile(CHttpServerTransaction trans, String phase, String customerId, String subscriberId, JSONObject profile, JSONObject seatAttributes) throws JSONException {
		// Only the profile is wrapped, as a Subscriber; seatAttributes stays plain JSON and is
		// passed through unchanged.
		Subscriber subscriber = new Subscriber(profile);
		return changeSubscriberProfile(trans, phase, EntityId.n(customerId), EntityId.n(subscriberId), subscriber, seatAttributes);
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */	
	public JSONObject changeSubscriberQuota(CHttpServerTransaction trans, String phase, String customerId, String subscriberId, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
		// Nothing is wrapped here: quotas and seatAttributes go on as plain JSON and only the two
		// IDs are converted.
		return changeSubscriberQuota(trans, phase, EntityId.n(customerId), EntityId.n(subscriberId), quotas, seatAttributes);
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */	
	public JSONObject changeSubscriberQuota(CHttpServerTransaction trans, String phase, String customerId, String subscriberId, JSONObject quotas, JSONObject seatAttributes, String emailId) throws JSONException {
		// emailId is dropped; the call goes to the six-argument string overload, which converts
		// the IDs, so the chain runs override, this method, that overload, then the typed method.
		return changeSubscriberQuota(trans, phase, customerId, subscriberId, quotas, seatAttributes);
	} 

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */	 
	public JSONObject changeSubscriberCustomer(CHttpServerTransaction trans, String phase, String oldCustomerId, String subscriberId, String newCustomerId, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
		// All three IDs are converted, old customer, subscriber and new customer, in that order;
		// quotas and seatAttributes pass through as JSON.
		return changeSubscriberCustomer(trans, phase, EntityId.n(oldCustomerId), EntityId.n(subscriberId), EntityId.n(newCustomerId), quotas, seatAttributes);
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */	 
	public JSONObject changeSubscriberCustomer(CHttpServerTransaction trans, String phase, String oldCustomerId, String subscriberId, String newCustomerId, JSONObject quotas, JSONObject seatAttributes, String emailId) throws JSONException {
		// emailId is dropped and the call falls back to the seven-argument string overload above.
		return changeSubscriberCustomer(trans, phase, oldCustomerId, subscriberId, newCustomerId, quotas, seatAttributes);
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject entitleSubscriber(CHttpServerTransaction trans, String phase, String customerId, String subscriberId, JSONObject profile, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
		Subscriber subscriber = new Subscriber(profile);
		// The profile is wrapped as a Subscriber; quotas and seatAttributes stay plain JSON.
		return entitleSubscriber(trans, phase, EntityId.n(customerId), EntityId.n(subscriberId), subscriber, quotas, seatAttributes);
	}
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject syncSubscriber(
			CHttpServerTransaction trans,
			String phase,
			String customerId,
			String subscriberId,
			JSONObject profile,
			JSONObject quotas,
			JSONObject seatAttributes,
			String seatId,
			String subscriptionId,
			String newSubscriptionId,
			String invitedBy,
			String orderId,
			String isSyncMessage
			) throws JSONException {
		Subscriber subscriber = new Subscriber(profile);
		// Six IDs are converted with EntityId.n, invitedBy is passed on as a plain string, and
		// isSyncMessage is parsed so that only "true" in any letter case becomes true.
		return syncSubscriber(
				trans, 
				phase,
				EntityId.n(customerId),
				EntityId.n(subscriberId),
				subscriber,
				quotas,
				seatAttributes,
				EntityId.n(seatId),
				EntityId.n(subscriptionId),
				EntityId.n(newSubscriptionId),
				invitedBy,
				EntityId.n(orderId),
				Boolean.parseBoolean(isSyncMessage)
				);
	}
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject revokeSubscriber(CHttpServerTransaction trans, String phase, String customerId, String subscriberId, String assignToId) throws JSONException {
		// assignToId is converted with the other two IDs; this is the overload the longer
		// revokeSubscriber variants end in.
		return revokeSubscriber(trans, phase, EntityId.n(customerId), EntityId.n(subscriberId), EntityId.n(assignToId));
	} 
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject revokeSubscriber(CHttpServerTransaction trans, String phase, String customerId, String subscriberId, String assignTo, JSONObject seatAttributes) throws JSONException { 
		// seatAttributes is dropped here, so seat attributes given to any revokeSubscriber entry
		// point never reach the typed overload.
		return revokeSubscriber(trans, phase, customerId, subscriberId, assignTo);
	}
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject revokeSubscriber(CHttpServerTransaction trans, String phase, String customerId, String subscriberId, String assignTo, JSONObject seatAttributes, String emailId) throws JSONException { 
		// emailId is dropped, giving the chain seven arguments, then six, then five string
		// arguments, and finally the typed call.
		return revokeSubscriber(trans, phase, customerId, subscriberId, assignTo, seatAttributes);
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject removeCustomer(CHttpServerTransaction trans, String phase, String customerId) throws JSONException {
		// Only the customer ID is converted before the typed call.
		return removeCustomer(trans, phase, EntityId.n(customerId));
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject removeServiceProvider(CHttpServerTransaction trans, String phase, String customerId, String serviceProviderCode) throws JSONException {
		// serviceProviderCode stays a plain string; only the customer ID is converted.
		return removeServiceProvider(trans, phase, EntityId.n(customerId), serviceProviderCode);
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject addCustomer(CHttpServerTransaction trans, String phase, EntityId customerId, Customer customer) throws JSONException {
		// Default typed handler: it ignores every argument and returns the protocol's success
		// object; the other typed handlers below follow the same pattern.
		return Protocol.createOperationSuccess();			
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject syncCustomer(
			CHttpServerTransaction trans,
			String phase,
			EntityId customerId,
			Customer customer,
			EntityId orderId,
			boolean isSyncMessage
			) throws JSONException {
		// Default returns success; orderId and isSyncMessage arrive here already converted.
		return Protocol.createOperationSuccess();			
	}
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	 public JSONObject syncGroup(CHttpServerTransaction trans, String phase, EntityId customerId, SyncGroupMessage syncGroups) throws JSONException {
		// Default returns success for the wrapped group message.
		return Protocol.createOperationSuccess();			
	}
	 
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject addServiceProvider(CHttpServerTransaction trans, String phase, EntityId customerId, Customer customer) throws JSONException {
		// Because this call dispatches virtually, an addCustomer override in a subclass also
		// handles service-provider additions unless this method is overridden too.
		return addCustomer(trans, phase, customerId, customer); // same operation as adding a customer
	}
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject changeCustomerProfile(CHttpServerTransaction trans, String phase, EntityId customerId, Customer customer) throws JSONException {
		// Default returns success without reading the Customer.
		return Protocol.createOperationSuccess();		
	}
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		 
	public JSONObject changeSubscriberCustomer(CHttpServerTransaction trans, String phase, EntityId oldCustomerId, EntityId subscriberId, EntityId newCustomerId, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
		// Default returns success; the old and new customer IDs arrive here already converted.
		return Protocol.createOperationSuccess();		
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject syncSubscriber(
			CHttpServerTransaction trans,
			String phase,
			EntityId customerId,
			EntityId subscriberId,
			Subscriber subscriber,
			JSONObject quotas,
			JSONObject seatAttributes,
			EntityId seatId,
			EntityId subscriptionId,
			EntityId newSubscriptionId,
			String invitedBy, // Not in use
			EntityId orderId,
			boolean isSyncMessage
			) throws JSONException {
		// Default returns success whatever the flags and IDs.
		return Protocol.createOperationSuccess();
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject changeSubscriberProfile(CHttpServerTransaction trans, String phase, EntityId customerId, EntityId subscriberId, Subscriber subscriber, JSONObject seatAttributes) throws JSONException {
		// Default returns success without reading the Subscriber.
		return Protocol.createOperationSuccess();
	}
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject changeSubscriberQuota(CHttpServerTransaction trans, String phase, EntityId customerId, EntityId subscriberId, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
		// Default returns success; this is where every changeSubscriberQuota entry point ends.
		return Protocol.createOperationSuccess();
	}

	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject entitleSubscriber(CHttpServerTransaction trans, String phase, EntityId customerId, EntityId subscriberId, Subscriber subscriber, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
		// Default returns success for the entitlement.
		return Protocol.createOperationSuccess();
	}
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject revokeSubscriber(CHttpServerTransaction trans, String phase, EntityId customerId, EntityId subscriberId, EntityId assignToId) throws JSONException {
		// Default returns success; no seat attributes or emailId reach this handler.
		return Protocol.createOperationSuccess();
	} 
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject removeCustomer(CHttpServerTransaction trans, String phase, EntityId customerId) throws JSONException {
		// Default returns success for the customer removal.
		return Protocol.createOperationSuccess();
	}
	
	/**
	 * @param trans used to track the operation
	 * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction
	 */		
	public JSONObject removeServiceProvider(CHttpServerTransaction trans, String phase, EntityId customerId, String serviceProviderCode) throws JSONException {
		// Default returns success for the provider removal.
		return Protocol.createOperationSuccess();
	}

	@Override
	public JSONObject addServiceProvider(String phase, String customerId, JSONObject profile) throws JSONException {
		// Passes the stored transaction and then takes the same string-to-typed path as a caller
		// that supplies its own transaction.
		return addServiceProvider(noopTransaction, phase, customerId, profile);
	}

	@Override
	public JSONObject removeServiceProvider(String phase, String customerId, String serviceProviderCode) throws JSONException {
		return removeServiceProvider(noopTransaction, phase, customerId, serviceProviderCode);
	}

	@Override
	public JSONObject addCustomer(String phase, String customerId, JSONObject profile) throws JSONException {
		// Uses the stored transaction, then the string overload converts the profile and ID.
		return addCustomer(noopTransaction, phase, customerId, profile);
	}
	
	@Override
	public JSONObject syncGroup(String phase, String customerId, JSONObject profile) throws JSONException {
		return syncGroup(noopTransaction, phase, customerId, profile);
	}

	@Override
	public JSONObject changeCustomerProfile(String phase, String customerId, JSONObject profile) throws JSONException {
		return changeCustomerProfile(noopTransaction, phase, customerId, profile);
	}

	@Override
	public JSONObject syncCustomer(String phase, String customerId, JSONObject profile, String orderId, String isSyncMessage) throws JSONException {
		// isSyncMessage is still a string here and is parsed one level down.
		return syncCustomer(noopTransaction, phase, customerId, profile, orderId, isSyncMessage);
	}

	
	@Override
	public JSONObject removeCustomer(String phase, String customerId) throws JSONException {
		return removeCustomer(noopTransaction, phase, customerId);
	}

	@Override
	public JSONObject entitleSubscriber(String phase, String customerId, String subscriberId, JSONObject profile, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
		return entitleSubscriber(noopTransaction, phase, customerId, subscriberId, profile, quotas, seatAttributes);
	}

	@Override
	public JSONObject changeSubscriberProfile(String phase, String customerId, String subscriberId, JSONObject profile, JSONObject seatAttributes) throws JSONException {
		return changeSubscriberProfile(noopTransaction, phase, customerId, subscriberId, profile, seatAttributes);
	}

	@Override
	public JSONObject changeSubscriberQuota(String phase, String customerId, String subscriberId, JSONObject quota, JSONObject seatAttributes) throws JSONException {
		return changeSubscriberQuota(noopTransaction, phase, customerId, subscriberId, quota, seatAttributes);
	}

	@Override
	public JSONObject changeSubscriberQuota(String phase, String customerId, String subscriberId, JSONObject quota, JSONObject seatAttributes, String emailId) throws JSONException {
		// emailId is passed on here but dropped by the string overload it reaches.
		return changeSubscriberQuota(noopTransaction, phase, customerId, subscriberId, quota, seatAttributes, emailId);
	}

	@Override
	public JSONObject syncSubscriber(
			String phase, 
			String customerId, 
			String subscriberId, 
			JSONObject profile, 
			JSONObject quotas, 
			JSONObject seatAttributes, 
			String seatId, 
			String subscriptionId, 
			String newSubscriptionId, 
			String invitedBy, 
			String orderId, 
			String isSyncMessage
			) throws JSONException {
		// All thirteen values are forwarded unchanged; conversion happens in the string overload.
		return syncSubscriber(noopTransaction, phase, customerId, subscriberId, profile, quotas, seatAttributes, seatId, subscriptionId, newSubscriptionId, invitedBy, orderId, isSyncMessage);
	}

	@Override
	public JSONObject changeSubscriberCustomer(String phase, String oldCustomerId, String subscriberId, String newCustomerId, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
		return changeSubscriberCustomer(noopTransaction, phase, oldCustomerId, subscriberId, newCustomerId, quotas, seatAttributes);
	}

	@Override
	public JSONObject changeSubscriberCustomer(String phase, String oldCustomerId, String subscriberId, String newCustomerId, JSONObject quotas, JSONObject seatAttributes, String emailId) throws JSONException {
		return changeSubscriberCustomer(noopTransaction, phase, oldCustomerId, subscriberId, newCustomerId, quotas, seatAttributes, emailId);
	}

	@Override
	public JSONObject revokeSubscriber(String phase, String customerId, String subscriberId, String assignToId) throws JSONException {
		return revokeSubscriber(noopTransaction, phase, customerId, subscriberId, assignToId);
	}

	@Override
	public JSONObject revokeSubscriber(String phase, String customerId, String subscriberId, String assignToId, JSONObject seatAttributes) throws JSONException { 
		// seatAttributes is forwarded here but discarded one level down.
		return revokeSubscriber(noopTransaction, phase, customerId, subscriberId, assignToId, seatAttributes);
	}

	@Override
	public JSONObject revokeSubscriber(String phase, String customerId, String subscriberId, String assignToId, JSONObject seatAttributes, String emailId) throws JSONException { 
		// Both emailId and seatAttributes are forwarded, then dropped by the next two overloads in
		// turn.
		return revokeSubscriber(noopTransaction, phase, customerId, subscriberId, assignToId, seatAttributes, emailId);
	}
	 
	@Override
	public JSONObject removeSubscription(String phase,
            String customerId, 
            String customerUrn, 
            String subscriptionId,
            String subscriptionUrn,
            String orderId,
            boolean isServiceProvider,
            String serviceProviderCode,
            boolean isSyncMessage
            ) throws JSONException 
	{
		// The flags are already booleans here, so no string parsing happens anywhere in the
		// removeSubscription chain.
		return removeSubscription(noopTransaction, phase, customerId, customerUrn, subscriptionId, subscriptionUrn, orderId, isServiceProvider, serviceProviderCode, isSyncMessage);
	}
	
	
	
	public JSONObject removeSubscription(CHttpServerTransaction trans, String phase,
            String customerId, 
            String customerUrn,
            String subscriptionId,
            String subscriptionUrn,
            String orderId,
            boolean isServiceProvider,
            String serviceProviderCode,
            boolean isSyncMessage
            ) {
		// Only customerId, subscriptionId and orderId are converted; customerUrn, subscriptionUrn
		// and serviceProviderCode stay plain strings. Unlike most overloads in this class, this
		// one declares no JSONException.
		return removeSubscription(trans, phase, EntityId.n(customerId), customerUrn, EntityId.n(subscriptionId), subscriptionUrn, EntityId.n(orderId), 
				isServiceProvider, serviceProviderCode, isSyncMessage);
	}
	
	public JSONObject removeSubscription(CHttpServerTransaction trans, String phase,
            EntityId entityCustomerId, 
            String customerUrn, 
            EntityId entitySubscriptionId,
            String subscriptionUrn,
            EntityId orderId,
            boolean isServiceProvider,
            String serviceProviderCode,
            boolean isSyncMessage
            ) {
		// Default returns success for the subscription removal.
		return Protocol.createOperationSuccess();
	} 
	
	@Override
	public JSONObject syncSubscription(String phase,
            String customerId,
            String customerUrn, 
            String subscriptionId,
            String subscriptionUrn,
            JSONObject profile,
            JSONObject quotas,
            String orderId,
            boolean isSyncMessage
			) throws JSONException {
        // Routes through the private string overload below, which cannot be overridden.
        return syncSubscription(noopTransaction, phase, customerId, customerUrn, subscriptionId, subscriptionUrn, profile, quotas, orderId, isSyncMessage);
	}
	
	private JSONObject syncSubscription(CHttpServerTransaction trans, String phase,
            String customerId, 
            String customerUrn,
            String subscriptionId,
            String subscriptionUrn,
            JSONObject profile,
            JSONObject quotas,
            String orderId,
            boolean isSyncMessage
		) {
		// The profile is wrapped as a Subscription and three IDs are converted; since this method
		// is private, the typed overload below is the only syncSubscription hook a subclass can
		// override for this conversion path.
		Subscription subscription = new Subscription(profile);
		return syncSubscription(trans, phase, EntityId.n(customerId), customerUrn, EntityId.n(subscriptionId), subscriptionUrn, subscription, quotas, EntityId.n(orderId), isSyncMessage);
	}
	
	public JSONObject syncSubscription(CHttpServerTransaction trans, String phase,
            EntityId entityCustomerId, 
            String customerUrn,
            EntityId entitySubscriptionId,
            String subscriptionUrn,
            Subscription subscription,
            JSONObject quotas,
            EntityId entityOrderId,
            boolean isSyncMessage
            ) {
		// Default returns success; quotas arrives as plain JSON and is not read.
		return Protocol.createOperationSuccess();
	}
}
