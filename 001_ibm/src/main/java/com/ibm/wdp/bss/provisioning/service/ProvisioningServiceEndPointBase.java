/*
 * Gives a concrete endpoint in which every abstract handler of ProvisioningServiceEndPointAbstract
 * returns Protocol.createOperationSuccess() without inspecting its arguments. Used as is, each
 * recognised operation in a known phase is acknowledged as successful. Unknown phases and
 * operations still get the failure responses built by the inherited dispatchers. Subclasses can
 * extend it and override only the handlers they need.
 */
package com.ibm.wdp.bss.provisioning.service;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.wdp.bss.provisioning.Protocol;

public class ProvisioningServiceEndPointBase extends ProvisioningServiceEndPointAbstract {

	@Override
	public JSONObject syncCustomer(String phase, String customerId, JSONObject profile, String orderId, String isSyncMessage) throws JSONException {
		return Protocol.createOperationSuccess();
	}
	
	@Deprecated
	@Override
	public JSONObject addCustomer(String phase, String customerId, JSONObject profile)
			throws JSONException {
		return Protocol.createOperationSuccess();
	}
	
	@Override
	public JSONObject syncGroup(String phase, String groupId, JSONObject profile)
			throws JSONException {
		// The group id, which the dispatcher fills from CustomerId, is not used.
		return Protocol.createOperationSuccess();
	}
	
	@Override
	public JSONObject addServiceProvider(String phase, String customerId, JSONObject profile) 
							throws JSONException{
		return Protocol.createOperationSuccess();
	}

	@Deprecated
	@Override
	public JSONObject changeCustomerProfile(String phase, String customerId,
			JSONObject profile) throws JSONException {
		return Protocol.createOperationSuccess();
	}
	
	@Override
	public JSONObject changeSubscriberCustomer(String phase, String oldCustomerId,
			String subscriberId, String newCustomerId, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
		// The dispatcher reaches this method through the inherited email overload, which drops the
		// address. A subclass overriding only this method therefore never sees the email.
		return Protocol.createOperationSuccess();
	}
	
	@Deprecated
	@Override
	public JSONObject changeSubscriberProfile(String phase, String customerId,
			String subscriberId, JSONObject profile, JSONObject seatAttributes) throws JSONException {
		return Protocol.createOperationSuccess();
	}

	@Deprecated
	@Override
	public JSONObject changeSubscriberQuota(String phase, String customerId,
			String subscriberId, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
		// None of these handlers touch seatAttributes, so subscriber responses carry back only the
		// attributes that arrived on the message.
		return Protocol.createOperationSuccess();
	}

	@Deprecated
	@Override
	public JSONObject entitleSubscriber(String phase, String customerId,
			String subscriberId, JSONObject profile, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
		return Protocol.createOperationSuccess();
	}
	
	@Override
	public JSONObject syncSubscriber(String phase,String customerId,String subscriberId,JSONObject profile, JSONObject quotas,JSONObject seatAttributes, 
			String seatId, String subscriptionId, String newSubscriptionId, String invitedBy, String orderId, String IsSyncMessage) throws JSONException {
		return Protocol.createOperationSuccess();
	}

	@Override
	public JSONObject revokeSubscriber(String phase, String customerId,
			String subscriberId, String assignTo) throws JSONException {
		// This ends the inherited revokeSubscriber chain, so revocations succeed unless a subclass
		// overrides one of the three overloads.
		return Protocol.createOperationSuccess();
	}
	
	@Override
	public JSONObject removeCustomer(String phase, String customerId) 
			throws JSONException{
		return Protocol.createOperationSuccess();
	}
	
	@Override
	public JSONObject removeServiceProvider(String phase, String customerId, String serviceProviderCode) 
			throws JSONException{
		return Protocol.createOperationSuccess();
	}
	
	@Override
	public JSONObject removeSubscription(String Phase, String customerId,
			String customerUrn, String subscriptionId, String subscriptionUrn, String orderId, boolean isServiceProvider, 
			String serviceProviderCode, boolean isSyncMessage) throws JSONException{
		// The service-provider flag and code are ignored, so removal succeeds for providers and
		// ordinary customers alike.
		return Protocol.createOperationSuccess();
	}
	
	@Override
	public JSONObject syncSubscription(String Phase, String customerId,
			String customerUrn, String subscriptionId, String subscriptionUrn, 
			JSONObject profile, JSONObject quotas, String orderId, boolean isSyncMessage) throws JSONException{
		return Protocol.createOperationSuccess();
	}
}
