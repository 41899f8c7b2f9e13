/*
 * Turns one provisioning request message into one response message. processJsonMessage reads
 * ReqId, ServiceId, Phase, OperationId and Payload, checks the phase against Protocol.phases, and
 * then hands the payload to a customer, subscriber or subscription dispatcher according to which
 * Protocol set holds the operation id. Each dispatcher unpacks the payload fields its operation
 * needs and calls one abstract or overridable handler, and the status that handler returns is
 * wrapped with the request and service ids into the response. Subscriber handlers share a mutable
 * seat attribute object with the dispatcher, and whatever it holds afterwards is returned to the
 * caller.
 */
package com.ibm.wdp.bss.provisioning.service;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.wdp.bss.chttp.endpoint.JsonMessageProcessor;
import com.ibm.wdp.bss.provisioning.Protocol;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class ProvisioningServiceEndPointAbstract implements JsonMessageProcessor {

	/**
	 * Builds a failure response of the normal shape when processing throws. The routing fields are
	 * read with optString rather than getString, so a message lacking them can still be answered.
	 * The failure text is a header naming service, operation and phase, as in "Exception
	 * processing svc.op(phase)", followed by the full stack trace.
	 */
	public JSONObject handleException(Exception exception, JSONObject message) {
		String reqId = message.optString("ReqId");
		String serviceId = message.optString("ServiceId");
		String phase = message.optString("Phase");
		String operationId = message.optString("OperationId");

		// printStackTrace only writes to a stream, so the trace is captured into a StringWriter to
		// embed it in the message text.
		StringWriter captureStr = new StringWriter();
		PrintWriter printWriter = new PrintWriter(captureStr);
		exception.printStackTrace(printWriter);
		String errorMessage = "Exception processing " + serviceId + "." + operationId + "(" + phase + ")\n"
				+ captureStr.toString()
				;
		JSONObject status = Protocol.createOperationFailure(errorMessage, false);
		JSONObject failure = Protocol.createResponse(reqId, serviceId, status);
		
		return failure;
	}
	
	/**
	 * All five routing fields are read with get accessors, which declare JSONException, before any
	 * dispatch. An unknown phase or operation, by contrast, is answered with a failure response
	 * rather than thrown.
	 */
	public JSONObject processJsonMessage(JSONObject message) throws JSONException {
		String reqId = message.getString("ReqId");
		String serviceId = message.getString("ServiceId");
		String phase = message.getString("Phase");
		String operationId = message.getString("OperationId");
		JSONObject payload = message.getJSONObject("Payload");
		JSONObject response;
		
		// The three flags are computed up front, but the if chain below checks customer operations
		// first, then subscriber operations, then the literal SelfCheck, then subscription
		// operations. An id present in more than one set goes to the first branch that matches.
		boolean isOrgOperation = Protocol.customerOperations.contains(operationId);
		boolean isSubscriberOperation = Protocol.subscriberOperations.contains(operationId);
		boolean isSubscriptionOperation = Protocol.subscriptionOperations.contains(operationId);

		// The phase is validated before the operation, so an unrecognised phase yields the
		// "Unknown phase" failure even when the operation id is valid.
		if (Protocol.phases.contains(phase)) {
			if (isOrgOperation) {
				response = processCustomerOperation(phase, reqId, serviceId, operationId, payload);
			}
			else if (isSubscriberOperation) {
				// Seat attributes sit at message level beside Payload, not inside it. An empty
				// object replaces a missing one, so subscriber handlers always receive a non-null
				// object they can write into.
				JSONObject seatAttributes = message
						.optJSONObject("ServiceProductAttributeValues");
				if (seatAttributes == null)
					seatAttributes = JSONFactory.createJSONObject();
				
				response = processSubscriberOperation(phase, reqId, serviceId, operationId,
						payload, seatAttributes);
				// Handlers may add entries to seatAttributes as output. Only a non-empty object is
				// put on the response: a handler that adds one key to an empty object makes
				// length() 1, so the field is attached. Attributes that arrived on the message and
				// were left untouched are echoed back too.
				if (seatAttributes.length() > 0)
					response.put("ServiceProductAttributeValues", seatAttributes);
			}
			else if (operationId.equals("SelfCheck")) {
				JSONObject status = selfCheck(phase, payload);
				response = Protocol.createResponse(reqId, serviceId, status);
			}
			else if (isSubscriptionOperation) {
				response = processSubscriptionOperation(phase, reqId, serviceId, operationId,
						payload);
			}
			else {
				JSONObject status = Protocol.createOperationFailure("Unknown operation type "
						+ operationId);
				response = Protocol.createResponse(reqId, serviceId, status);
			}
		}
		else {
			JSONObject status = Protocol.createOperationFailure("Unknown phase " + phase);
			response = Protocol.createResponse(reqId, serviceId, status);
		}
		
		return response;
	}
	
	/**
	 * CustomerId is required for every customer operation, unknown ones included, because it is
	 * read before the operation id is examined.
	 */
	protected JSONObject processCustomerOperation(String phase, String reqId, String serviceId,
			String operationId, JSONObject payload) throws JSONException {
		JSONObject status;
		String customerId = payload.getString("CustomerId");

		// For AddCustomer the service-provider flag lives in Profile.Customer and defaults to
		// false. A service provider is routed to addServiceProvider instead of the customer
		// handler.
		if (operationId.equals("AddCustomer")) {
			JSONObject profile = payload.getJSONObject("Profile");
			JSONObject customer = profile.getJSONObject("Customer");
			boolean isServiceProvider = customer.optBoolean("IsServiceProvider", false);
			if(isServiceProvider){
				status = addServiceProvider(phase, customerId, profile);
			}
			else{
				status = addCustomer(phase, customerId, profile);
			}
		} 
		else if(operationId.equals("SyncCustomer")) {
			JSONObject profile = payload.getJSONObject("Profile");
			JSONObject customer = profile.getJSONObject("Customer");
			// OrderId and IsSyncMessage are optional and become null when absent. They are dropped
			// for a service provider, because addServiceProvider takes only the profile.
			String orderId = payload.optString("OrderId", null);
			String isSyncMessage = payload.optString("IsSyncMessage", null);
			boolean isServiceProvider = customer.optBoolean("IsServiceProvider", false);
			if(isServiceProvider){
				status = addServiceProvider(phase, customerId, profile);
			}
			else{
				status = syncCustomer(phase, customerId, profile, orderId, isSyncMessage);
			}
		}else if (operationId.equals("RemoveCustomer")){
			// Unlike the add and sync cases, RemoveCustomer reads IsServiceProvider directly from
			// the payload, and ServiceProviderCode is required only when that flag is true.
			boolean isServiceProvider = payload.optBoolean("IsServiceProvider", false);
			if(isServiceProvider){
				String serviceProviderCode = payload.getString("ServiceProviderCode");
				status = removeServiceProvider(phase, customerId, serviceProviderCode);				
			}
			else{
				status = removeCustomer(phase, customerId);
			}
		} else if (operationId.equals("ChangeCustomerProfile")) {
			JSONObject profile = payload.getJSONObject("Profile");
			status = changeCustomerProfile(phase, customerId, profile);
		} else if(operationId.equals("SyncGroup")){
			// SyncGroup passes the payload's CustomerId into the handler's groupId parameter.
			JSONObject profile = payload.getJSONObject("Profile");
			status = syncGroup(phase, customerId, profile);
		}else {
			status = Protocol.createOperationFailure("Unknown customer operationId " + operationId);
		}
		return Protocol.createResponse(reqId, serviceId, status);
	}
	
	/**
	 * SubscriberId is mandatory for every subscriber operation, while CustomerId is read
	 * leniently. The remaining optional fields default to null and reach only the handlers that
	 * take them.
	 */
	protected JSONObject processSubscriberOperation(String phase, String reqId, String serviceId,
			String operationId, JSONObject payload, JSONObject seatAttributes) throws JSONException {
		JSONObject status;
		String customerId = payload.optString("CustomerId");
		String subscriberId = payload.getString("SubscriberId");
		
		String seatId = payload.optString("SeatId", null);
		String orderId = payload.optString("OrderId", null);
		String invitedBy = payload.optString("InvitedBy", null);
		String subscriptionId = payload.optString("SubscriptionId", null);
		String newSubscriptionId = payload.optString("NewSubscriptionId", null);
		String isSyncMessage = payload.optString("IsSyncMessage", null);
		String email = payload.optString("EmailAddress", null);

		if (operationId.equals("EntitleSubscriber")) {
			JSONObject profile = payload.getJSONObject("Profile");
			JSONObject quotas = payload.getJSONObject("ServiceOfferingAttributeValues");
			status = entitleSubscriber(phase, customerId, subscriberId, profile, quotas, seatAttributes);
		} 
		else if (operationId.equals("SyncSubscriber")) {
			JSONObject profile = payload.getJSONObject("Profile");
			// SyncSubscriber, unlike EntitleSubscriber and ChangeSubscriberQuota, tolerates a
			// missing ServiceOfferingAttributeValues and passes quotas as null.
			JSONObject quotas = payload.optJSONObject("ServiceOfferingAttributeValues");
			status = syncSubscriber(phase, customerId, subscriberId, profile, quotas, seatAttributes, seatId, subscriptionId, newSubscriptionId, invitedBy, orderId, isSyncMessage);
		} 
		else if (operationId.equals("ChangeSubscriberQuota")) {
			JSONObject quotas = payload.getJSONObject("ServiceOfferingAttributeValues");
			status = changeSubscriberQuota(phase, customerId, subscriberId, quotas, seatAttributes, email);
		} 
		else if (operationId.equals("ChangeSubscriberProfile")) {
			JSONObject profile = payload.getJSONObject("Profile");
			status = changeSubscriberProfile(phase, customerId, subscriberId, profile, seatAttributes);
		}
		else if (operationId.equals("ChangeSubscriberCustomer")) {
			// CustomerId is reread here with getString, so this operation, unlike the others in
			// this method, requires it.
			String oldCustomerId = payload.getString("CustomerId");
			String newCustomerId = payload.getString("NewCustomerId");
			JSONObject quotas = payload.getJSONObject("ServiceOfferingAttributeValues");
			status = changeSubscriberCustomer(phase, oldCustomerId, subscriberId, newCustomerId, quotas, seatAttributes,email);
		}
		else if (operationId.equals("RevokeSubscriber")) {
			String assignTo = payload.optString("AssignTo", null);
			// The email address goes to the overloads that accept it; by default those delegate to
			// the older signatures and discard it.
			status=revokeSubscriber(phase, customerId, subscriberId, assignTo, seatAttributes,email);
		} 
		else {
			status = Protocol.createOperationFailure("Unknown subscriber operationId "
					+ operationId);
		}
		
		return Protocol.createResponse(reqId, serviceId, status);
	}
	
	/**
	 * Here IsSyncMessage is read as a boolean defaulting to false, whereas the customer and
	 * subscriber paths pass it on as an optional string.
	 */
	protected JSONObject processSubscriptionOperation(String phase, String reqId, String serviceId,
			String operationId, JSONObject payload) throws JSONException {

		JSONObject status;
		String serviceProviderCode = null;

		String customerId = payload.getString("CustomerId");
		String customerUrn = payload.optString("CustomerUrn", null);
		String subscriptionId = payload.getString("SubscriptionId");
		String subscriptionUrn = payload.optString("SubscriptionUrn", null);
		String orderId = payload.optString("OrderId", null);
		boolean isSyncMessage = payload.optBoolean("IsSyncMessage", false);
		if(operationId.equals("RemoveSubscription")){
			// IsServiceProvider is required for RemoveSubscription. ServiceProviderCode is read
			// only when that flag is true and otherwise stays null.
			boolean isServiceProvider = payload.getBoolean("IsServiceProvider");
			if(isServiceProvider){
				serviceProviderCode = payload.getString("ServiceProviderCode");
			}
			status = removeSubscription(phase, customerId, customerUrn, subscriptionId, subscriptionUrn, orderId, isServiceProvider, serviceProviderCode, isSyncMessage);
		}else if(operationId.equals("SyncSubscription")){
			JSONObject profile = payload.getJSONObject("Profile");
			// Quotas are optional for SyncSubscription and may reach the handler as null.
			JSONObject quotas = payload.optJSONObject("ServiceOfferingAttributeValues");
			status = syncSubscription(phase, customerId, customerUrn, subscriptionId, subscriptionUrn, profile, quotas, orderId, isSyncMessage);
		}else {
			status = Protocol.createOperationFailure("Unknown subscription operationId "
					+ operationId);
		}
		return Protocol.createResponse(reqId, serviceId, status);
	}

	/**
	 * Each abstract handler returns the status object that a dispatcher wraps into the response,
	 * and phase is forwarded unchanged from the message.
	 */
	abstract public JSONObject syncCustomer(String phase, String customerId, JSONObject profile, String orderId, String isSyncMessage)
			throws JSONException;

	@Deprecated
	abstract public JSONObject addCustomer(String phase, String customerId, JSONObject profile)
			throws JSONException;
	
	abstract public JSONObject removeCustomer(String phase, String customerId)
			throws JSONException;
	
	abstract public JSONObject addServiceProvider(String phase, String customerId, JSONObject profile) 
			throws JSONException;
	
	abstract public JSONObject removeServiceProvider(String phase, String customerId, String serviceProviderCode) 
			throws JSONException;

	@Deprecated
	abstract public JSONObject changeCustomerProfile(String phase, String customerId,
			JSONObject profile) throws JSONException;

	abstract public JSONObject syncGroup(String phase, String groupId,
			JSONObject profile) throws JSONException;

	@Deprecated
	abstract public JSONObject entitleSubscriber(String phase, String customerId,
			String subscriberId, JSONObject profile, JSONObject quotas, JSONObject seatAttributes) throws JSONException;

	@Deprecated
	abstract public JSONObject changeSubscriberQuota(String phase, String customerId,
			String subscriberId, JSONObject quotas, JSONObject seatAttributes) throws JSONException;
	
	/**
	 * The dispatcher calls this email-aware overload. By default it drops emailId and delegates to
	 * the five-argument form, so an implementation that needs the address overrides this one.
	 */
	public JSONObject changeSubscriberQuota(String phase, String customerId, String subscriberId,
			JSONObject quotas, JSONObject seatAttributes, String emailId) throws JSONException {
		return changeSubscriberQuota(phase, customerId, subscriberId,
				quotas, seatAttributes);
	}
	
	@Deprecated
	abstract public JSONObject changeSubscriberProfile(String phase, String customerId,
			String subscriberId, JSONObject profile, JSONObject seatAttributes) throws JSONException;

	abstract public JSONObject syncSubscriber(String phase,String customerId,String subscriberId,JSONObject profile, JSONObject quotas,JSONObject seatAttributes, 
			String seatId, String subscriptionId, String newSubscriptionId, String invitedBy, String orderId, String IsSyncMessage) throws JSONException;

	abstract public JSONObject changeSubscriberCustomer(String phase, String oldCustomerId,
			String subscriberId, String newCustomerId, JSONObject quotas, JSONObject seatAttributes) throws JSONException;
	
	/**
	 * Same pattern as changeSubscriberQuota: the dispatcher calls this overload, which discards
	 * emailId and delegates to the six-argument abstract method.
	 */
	public JSONObject changeSubscriberCustomer(String phase, String oldCustomerId,
			String subscriberId, String newCustomerId, JSONObject quotas, JSONObject seatAttributes, String emailId) throws JSONException {
		return changeSubscriberCustomer(phase, oldCustomerId, subscriberId,newCustomerId, quotas, seatAttributes);
	}

	/**
	 * Default health check that reports success regardless of phase and payload; subclasses can
	 * override it to report a failing status.
	 */
	public JSONObject selfCheck(String phase, JSONObject payload) throws JSONException {
		return Protocol.createOperationSuccess();
	}

	@Deprecated
	abstract public JSONObject revokeSubscriber(String phase, String customerId,
			String subscriberId, String assignTo) throws JSONException;

	/**
	 * revokeSubscriber forms a chain. The dispatcher calls the six-argument version, which drops
	 * emailId and calls this one, which in turn drops seatAttributes and calls the abstract
	 * four-argument version. An implementation overrides the deepest level whose arguments it
	 * needs.
	 */
	public JSONObject revokeSubscriber(String phase, String customerId,
			String subscriberId, String assignTo, JSONObject seatAttributes) throws JSONException {
		return revokeSubscriber(phase, customerId, subscriberId, assignTo);
	}
	
	public JSONObject revokeSubscriber(String phase, String customerId,
			String subscriberId, String assignTo, JSONObject seatAttributes, String emailId) throws JSONException {
		return revokeSubscriber(phase, customerId, subscriberId, assignTo,seatAttributes);
	}
	
	abstract public JSONObject removeSubscription(String Phase, String customerId,
			String customerUrn, String subscriptionId, String subscriptionUrn, String orderId, boolean isServiceProvider, 
			String serviceProviderCode, boolean isSyncMessage) throws JSONException;
	
	abstract public JSONObject syncSubscription(String Phase, String customerId,
			String customerUrn, String subscriptionId, String subscriptionUrn, 
			JSONObject profile, JSONObject quotas, String orderId, boolean isSyncMessage) throws JSONException;
}
