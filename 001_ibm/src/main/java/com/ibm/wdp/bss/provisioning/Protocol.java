/*
 * Builds and names the JSON messages exchanged with provisioning services: string constants fix
 * the keys, static sets classify operation ids, and static factory methods assemble payloads. Each
 * operation builder fills a payload object and passes it to the short createRequestJSON, which
 * stamps the version, the initial phase, empty request and service ids, and the operation id.
 * createEvent then pairs such a message with a service list and, optionally, credentials. Replies
 * go the other way: createOperationSuccess or createOperationFailure builds a status object, and
 * createResponse ties it to a request and service id. The sets are filled once, in the static
 * initializer, when the class is loaded.
 */
package com.ibm.wdp.bss.provisioning;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.Organization;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.subscription.Subscription;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The API/Protocol
 *
 * Entitlement engine (a JS Invoker) makes a call to providing LoginCredentials, ServiceList, Message
 *
 * ServiceList is { SERVICE_ID: service } object know some RM/SC specific stuff(but not MA details): service => { SVC_SC_PROV_URL: url, SVC_SC_PROV_CLASS:"net.jazz.ocmc.bss.ma.adapters.SampleAdapter", SVC_SC_PROV_OPERATIONS: [Add Customer, ChangeProfile, ...], SVC_SC_ATTRIBUTE_VALUES: { attribname:[possible values], ... { AttributeValues }, SVC_ID: uuid, }
 *
 * Message is { MESSAGE_METHOD: customer/subsccriber/subscription... }
 *
 * Invoker reformats the messages in a way that is very specific to a particular MA { EVENT_URL: url, EVENT_CLASS: cls, EVENT_OPERATION: oper, EVENT_LIST: [product1,product2..] }
 */
@SuppressWarnings("deprecation")
public class Protocol {

	/**
	 * Used only by createEvent, which logs each assembled event at debug level.
	 */
	private final static Logger LOG = LoggerFactory.getLogger(Protocol.class.getName());

	// Main wrapper template --------------------------------------------------------------------------------

	// Element - List of services
	public static final String E_SERVICE_LIST = "ServiceList";
	// Element - Main message details
	public static final String E_MESSAGE = "Message";
	// Element - Credentials used to securely invoke services
	public static final String E_CREDENTIALS = "Credentials";

	// Service Descriptor template --------------------------------------------------------------------------------
	public static final String SVC_ID = "ShortName";
	/**
	 * Keys of one service descriptor in the service list; this class does not read them, as
	 * createEvent passes the list through unchanged.
	 */
	public static final String SVC_SC_ATTRIBUTE_VALUES = "ServiceComponentAttributeValues";
	public static final String SVC_SC_PROV_URL = "ProvisioningUrl";
	public static final String SVC_SC_PROV_CLASS = "ProvisioningClass";
	public static final String SVC_SC_PROV_OPERATIONS = "ProvisioningOperations";
	public static final String SVC_SC_READ_SEAT_ATTRIB_NAMES = "ReadSeatAttributeNames";
	public static final String SVC_SC_WRITE_SEAT_ATTRIB_NAMES = "WriteSeatAttributeNames";

	/**
	 * Written as the Version value of every request built by createRequestJSON, so all messages
	 * from this class carry version "2".
	 */
	public static final String PROTOCOL_VERSION = "2";

	// Message template --------------------------------------------------------------------------------------
	public static final String M_VERSION = "Version";
	/**
	 * Holds one of the PH_ values; requests built through the short createRequestJSON always carry
	 * PH_INITIAL here.
	 */
	public static final String M_PHASE = "Phase";
	/**
	 * ReqId and ServiceId appear in both requests and responses, which lets createResponse echo
	 * the identifiers of the request it answers.
	 */
	public static final String M_REQ_ID = "ReqId";
	public static final String M_SERVICE_ID = "ServiceId";
	public static final String M_REQUESTED_BY = "RequestedBy";
	public static final String M_OPERATION_ID = "OperationId";
	/**
	 * Key under which createRequestJSON nests the operation-specific object produced by the
	 * builders below.
	 */
	public static final String M_PAYLOAD = "Payload";

	// message status
	public static final String M_SEAT_ATTRIBUTE_VALUES = "ServiceProductAttributeValues";
	/**
	 * createResponse nests the status object under this key; Succeeded, ErrorMsg, PermFail and the
	 * seat attribute values live inside that object.
	 */
	public static final String M_STATUS = "Status";
	/**
	 * Success stores the string "true" while failure stores the boolean false, so a reader of this
	 * key sees a string on success and a boolean on failure.
	 */
	public static final String M_SUCCEEDED = "Succeeded";
	public static final String M_ERROR_MSG = "ErrorMsg";
	/**
	 * Set from the permFail argument of createOperationFailure; the one-argument overload always
	 * sets it to true.
	 */
	public static final String M_PERM_FAIL = "PermFail";

	// Credentials template --------------------------------------------------------------------------------------
	public final static String C_IV_USER = "iv-user";
	/**
	 * Keys expected inside the Credentials object; createEvent attaches that object as given and
	 * reads none of them.
	 */
	public final static String C_IV_GROUPS = "iv-groups";
	public final static String C_LDAP_SUBSCRIBERID = "ldap_subscriberid";
	public final static String C_LDAP_ORGID = "ldap_orgid";
	public final static String C_LDAP_EXTID = "ldap_extid";
	public final static String C_LDAP_USERNAME = "ldap_username";
	public final static String C_LDAP_ORGNAME = "ldap_orgname";
	public final static String C_WDP_SERVER_COMPONENTID = "wdp_server_componentid";
	public final static String C_LDAP_CUSTOMERID = "ldap_customerid";
	public final static String C_LDAP_PERSONID = "ldap_personid";

	// These are top level payload attributes used by protocol (other in and out parameters get embedded and are not referenced directly)
	public static final String P_CUSTOMER_ID = "CustomerId";
	/**
	 * Payload keys used by the operation builders; values other than these are carried inside
	 * nested objects such as Profile.
	 */
	public static final String P_CUSTOMER_URN = "CustomerUrn";
	public static final String P_SUBSCRIBER_ID = "SubscriberId";
	public static final String P_PROFILE = "Profile";
	public static final String P_QUOTAS = "ServiceOfferingAttributeValues";
	public static final String P_ASSIGN_TO = "AssignTo";
	/**
	 * Used only by changeSubscriberCustomer, where CustomerId then holds the old customer and this
	 * key the new one.
	 */
	public static final String P_NEW_CUSTOMER_ID = "NewCustomerId";
	public final static String P_SEAT_ID = "SeatId";
	public final static String P_SERVICE_PROVIDER_CODE = "ServiceProviderCode";
	/**
	 * Same string as DTO_CUST_IS_SERVICE_PROVIDER, so both constants name one JSON key.
	 */
	public final static String P_IS_SERVICE_PROVIDER = "IsServiceProvider";
	public final static String P_IS_SYNC_MESSAGE = "IsSyncMessage";
	public final static String P_SUBSCRIPTION_ID = "SubscriptionId";
	public final static String P_SUBSCRIPTION_URN = "SubscriptionUrn";
	public final static String P_NEW_SUBSCRIPTIONID = "NewSubscriptionId";
	public final static String P_ORDER_ID = "OrderId";
	public final static String P_INVITED_BY = "InvitedBy";

	/**
	 * testCustomerProfile wraps the customer JSON under this key, while the subscriber and
	 * subscription fixtures use the literal keys "Subscriber" and "Subscription".
	 */
	public static final String DTO_CUSTOMER = "Customer";
	public static final String DTO_CUST_IS_SERVICE_PROVIDER = "IsServiceProvider";

	// Message Phases
	public static final String PH_INITIAL = "initial";
	public static final String PH_PREPARE = "prepare";
	public static final String PH_EXECUTE = "execute";
	public static final String PH_COMPENSATE = "compensate";

	// Operation IDs
	@Deprecated
	public static final String OP_AddCustomer = "AddCustomer";
	/**
	 * OP_ values are written to the OperationId key and are the members of the operation sets
	 * filled below.
	 */
	public static final String OP_SyncCustomer = "SyncCustomer";
	public static final String OP_RemoveCustomer = "RemoveCustomer";
	public static final String OP_SyncGroup = "SyncGroup";

	@Deprecated
	public static final String OP_ChangeCustomerProfile = "ChangeCustomerProfile";

	@Deprecated
	public static final String OP_EntitleSubscriber = "EntitleSubscriber";
	public static final String OP_SyncSubscriber = "SyncSubscriber";
	public static final String OP_RevokeSubscriber = "RevokeSubscriber";
	@Deprecated
	public static final String OP_ChangeSubscriberQuota = "ChangeSubscriberQuota";
	@Deprecated
	public static final String OP_ChangeSubscriberProfile = "ChangeSubscriberProfile";
	public static final String OP_ChangeSubscriberCustomer = "ChangeSubscriberCustomer";

	public static final String OP_SelfCheck = "SelfCheck";

	public static final String OP_RemoveSubscription = "RemoveSubscription";
	public static final String OP_SyncSubscription = "SyncSubscription";

	/**
	 * Classification sets filled by the static initializer; callers can test an operation id
	 * against them with contains.
	 */
	public static final Set<String> customerOperations = new HashSet<String>();
	public static final Set<String> subscriberOperations = new HashSet<String>();
	public static final Set<String> subscriberChangeOperations = new HashSet<String>();
	public static final Set<String> subscriptionOperations = new HashSet<String>();
	public static final Set<String> allOperations = new HashSet<String>();
	public static final Set<String> phases = new HashSet<String>();;

	static {

		// allOperations receives all fourteen OP_ constants, deprecated ones included, so
		// membership here does not mean an id is still current.
		allOperations.add(OP_SyncCustomer);

		allOperations.add(OP_AddCustomer);
		allOperations.add(OP_ChangeCustomerProfile);
		allOperations.add(OP_ChangeSubscriberQuota);

		allOperations.add(OP_RemoveCustomer);

		allOperations.add(OP_SyncSubscriber);
		allOperations.add(OP_EntitleSubscriber);
		allOperations.add(OP_ChangeSubscriberProfile);
		allOperations.add(OP_RevokeSubscriber);
		allOperations.add(OP_ChangeSubscriberCustomer);

		allOperations.add(OP_SelfCheck);

		allOperations.add(OP_SyncGroup);

		allOperations.add(OP_RemoveSubscription);
		allOperations.add(OP_SyncSubscription);

		// SyncGroup counts as a customer operation, so customerOperations holds five ids.
		customerOperations.add(OP_SyncCustomer);

		customerOperations.add(OP_RemoveCustomer);
		customerOperations.add(OP_ChangeCustomerProfile);

		customerOperations.add(OP_AddCustomer);

		customerOperations.add(OP_SyncGroup);

		// subscriberOperations holds six ids, including the deprecated EntitleSubscriber,
		// ChangeSubscriberQuota and ChangeSubscriberProfile.
		subscriberOperations.add(OP_SyncSubscriber);
		subscriberOperations.add(OP_RevokeSubscriber);
		subscriberOperations.add(OP_ChangeSubscriberQuota);
		subscriberOperations.add(OP_ChangeSubscriberProfile);
		subscriberOperations.add(OP_ChangeSubscriberCustomer);

		subscriberOperations.add(OP_EntitleSubscriber);

		// subscriberChangeOperations is subscriberOperations without RevokeSubscriber and
		// EntitleSubscriber, leaving four ids.
		subscriberChangeOperations.add(OP_SyncSubscriber);
		subscriberChangeOperations.add(OP_ChangeSubscriberQuota);
		subscriberChangeOperations.add(OP_ChangeSubscriberProfile);
		subscriberChangeOperations.add(OP_ChangeSubscriberCustomer);

		// SelfCheck belongs only to allOperations and to none of the category sets.
		subscriptionOperations.add(OP_RemoveSubscription);
		subscriptionOperations.add(OP_SyncSubscription);

		// PH_INITIAL is not added, so phases holds only prepare, execute and compensate; a check
		// against this set rejects the phase that createRequestJSON gives new requests.
		phases.add(PH_PREPARE);
		phases.add(PH_EXECUTE);
		phases.add(PH_COMPENSATE);
	}

	/**
	 * Wraps a message built by createRequestJSON or a builder, together with the target service
	 * list, into the top-level event.
	 */
	public static JSONObject createEvent(JSONArray serviceList, JSONObject message, boolean sendCredentials, JSONObject loginCredentials) {
		try {
			// The final request for the provisioning service has 2 parts: a list of services & the message that will be sent to these services
			JSONObject event = JSONFactory.createJSONObject();
			event.put(E_SERVICE_LIST, serviceList);
			event.put(E_MESSAGE, message);

			// When sendCredentials is false the loginCredentials argument is ignored and the event
			// has only ServiceList and Message.
			if (sendCredentials)
				event.put(E_CREDENTIALS, loginCredentials);

			LOG.debug("Event\n {} \n", event);
			return event;
		} catch (JSONException e) {
			// Every builder here converts the checked JSONException into an unchecked
			// IllegalArgumentException, so callers need no checked handling and a failed put
			// surfaces as a bad argument.
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/** @deprecated Instead use createOperationSuccess() */
	public static JSONObject createOperationSucceess() {
		// Delegates to createOperationSuccess, so both names return the same single-key status
		// object.
		return createOperationSuccess();
	}

	public static JSONObject createOperationSuccess() {
		try {
			JSONObject operationStatus = JSONFactory.createJSONObject();
			// Stored as the string "true", not a boolean; see the failure builder for the other
			// form.
			operationStatus.put(M_SUCCEEDED, "true");
			return operationStatus;
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	public static JSONObject createOperationSuccess(JSONObject returnedSeatAttributes) {
		try {
			JSONObject operationStatus = JSONFactory.createJSONObject();
			operationStatus.put(M_SUCCEEDED, "true");
			// A null argument leaves the seat attribute key out, giving the same result as the
			// no-argument overload.
			if (returnedSeatAttributes != null)
				operationStatus.put(M_SEAT_ATTRIBUTE_VALUES, returnedSeatAttributes);
			return operationStatus;
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	public static JSONObject createOperationFailure(String errorMsg, boolean permFail) {
		try {
			JSONObject operationStatus = JSONFactory.createJSONObject();
			// Boolean false here, unlike the string "true" on success.
			operationStatus.put(M_SUCCEEDED, false);
			operationStatus.put(M_ERROR_MSG, errorMsg);
			operationStatus.put(M_PERM_FAIL, permFail);
			return operationStatus;
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * createOperationFailure(msg, true)
	 *
	 * @deprecated
	 * @param errorMsg
	 * @return
	 */
	public static JSONObject createOperationFailure(String errorMsg) {
		// Defaults to a permanent failure, the same as calling createOperationFailure(errorMsg,
		// true).
		return createOperationFailure(errorMsg, true);
	}

	/**
	 * Create a JSON response from operationStatus;
	 *
	 * @param reqId
	 * @param serviceId
	 * @param operationStatus
	 * @return
	 */
	public static JSONObject createResponse(String reqId, String serviceId, JSONObject operationStatus) {
		// Produces a three-key object, for example ReqId "r1", ServiceId "s1" and Status
		// {Succeeded:"true"}.
		try {
			JSONObject userResponse = JSONFactory.createJSONObject();
			userResponse.put(M_REQ_ID, reqId);
			userResponse.put(M_SERVICE_ID, serviceId);
			userResponse.put(M_STATUS, operationStatus);
			return userResponse;
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	// Wrapped message --------------------------------------------------------------------------------------------------------
	/**
	 * Creates a JSON structure corresponding to the request template for any
	 * operation
	 *
	 * @param requestedBy
	 * @param operationId
	 * @param payload
	 * @return
	 */
	public static JSONObject createRequestJSON(String requestedBy, String operationId, JSONObject payload) {
		// Fills in PH_INITIAL and empty strings for ReqId and ServiceId, since a new request has
		// no id or target service yet.
		return createRequestJSON(requestedBy, operationId, payload, Protocol.PH_INITIAL, "", "");
	}

	/**
	 * Creates a JSON structure corresponding to the request template for any
	 * operation
	 *
	 * @param requestedBy
	 * @param operationId
	 * @param payload
	 * @param phase
	 * @param reqId
	 * @param serviceId
	 * @return
	 */
	public static JSONObject createRequestJSON(String requestedBy, String operationId, JSONObject payload, String phase, String reqId, String serviceId) {
		// Writes all seven message keys on every call; Version is always PROTOCOL_VERSION, and
		// phase, ids and payload are stored as passed.
		try {
			JSONObject request = JSONFactory.createJSONObject();
			request.put(M_VERSION, PROTOCOL_VERSION);
			request.put(M_PHASE, phase);
			request.put(M_REQ_ID, reqId);
			request.put(M_SERVICE_ID, serviceId);
			request.put(M_REQUESTED_BY, requestedBy);
			request.put(M_OPERATION_ID, operationId);
			request.put(M_PAYLOAD, payload);
			return request;
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	// Customer API --------------------------------------------------------------------------------------
	/**
	 * Creates the request JSON for the SyncCustomer operation
	 *
	 * @param requestedBy
	 * @param customerId
	 * @param profile
	 * @return
	 */
	public static JSONObject syncCustomer(String requestedBy, String customerId, JSONObject profile, String orderId, String isSyncMessage) {
		// CustomerId and Profile go in with put, orderId and isSyncMessage with putOpt;
		// isSyncMessage is passed as a String, not a boolean.
		try {
			JSONObject payload = JSONFactory.createJSONObject();
			payload.put(P_CUSTOMER_ID, customerId);
			payload.put(P_PROFILE, profile);
			payload.putOpt(P_ORDER_ID, orderId);
			payload.putOpt(P_IS_SYNC_MESSAGE, isSyncMessage);

			// Delegating to the short createRequestJSON makes this a PH_INITIAL request with empty
			// ReqId and ServiceId, as for every builder below.
			return createRequestJSON(requestedBy, OP_SyncCustomer, payload);
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * Same payload as syncCustomer without OrderId and IsSyncMessage, sent under the deprecated
	 * AddCustomer id.
	 */
	@Deprecated
	public static JSONObject addCustomer(String requestedBy, String customerId, JSONObject profile) {
		try {
			JSONObject payload = JSONFactory.createJSONObject();
			payload.put(P_CUSTOMER_ID, customerId);
			payload.put(P_PROFILE, profile);

			return createRequestJSON(requestedBy, OP_AddCustomer, payload);
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * The payload carries only CustomerId.
	 */
	public static JSONObject removeCustomer(String requestedBy, String customerId) {
		try {
			JSONObject payload = JSONFactory.createJSONObject();
			payload.put(P_CUSTOMER_ID, customerId);

			return createRequestJSON(requestedBy, OP_RemoveCustomer, payload);
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * Same payload as addCustomer; only the operation id differs.
	 */
	@Deprecated
	public static JSONObject changeCustomerProfile(String requestedBy, String customerId, JSONObject profile) {
		try {
			JSONObject payload = JSONFactory.createJSONObject();
			payload.put(P_CUSTOMER_ID, customerId);
			payload.put(P_PROFILE, profile);

			return createRequestJSON(requestedBy, OP_ChangeCustomerProfile, payload);
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	// Subscriber API --------------------------------------------------------------------------------------

	public static JSONObject syncSubscriber(String requestedBy, String customerId, String subscriberId, JSONObject profile, JSONObject quotas, String seatId,
			String subscriptionId, String newSubscriptionId, String invitedBy, String orderId, String IsSyncMessage) {
		// CustomerId, SubscriberId and Profile are written with put, and the seven remaining
		// fields, quotas included, with putOpt.
		try {
			JSONObject payload = JSONFactory.createJSONObject();
			payload.put(P_CUSTOMER_ID, customerId);
			payload.put(P_SUBSCRIBER_ID, subscriberId);
			payload.put(P_PROFILE, profile);
			payload.putOpt(P_QUOTAS, quotas);
			payload.putOpt(P_SUBSCRIPTION_ID, subscriptionId);
			payload.putOpt(P_NEW_SUBSCRIPTIONID, newSubscriptionId);
			payload.putOpt(P_SEAT_ID, seatId);
			payload.putOpt(P_ORDER_ID, orderId);
			payload.putOpt(P_IS_SYNC_MESSAGE, IsSyncMessage);
			payload.putOpt(P_INVITED_BY, invitedBy);

			return createRequestJSON(requestedBy, OP_SyncSubscriber, payload);
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * Differs from the five-argument overload only by the SeatId key; both write quotas with put.
	 */
	@Deprecated
	public static JSONObject entitleSubscriber(String requestedBy, String customerId, String subscriberId, String seatId, JSONObject profile, JSONObject quotas) {
		try {
			JSONObject payload = JSONFactory.createJSONObject();
			payload.put(P_CUSTOMER_ID, customerId);
			payload.put(P_SUBSCRIBER_ID, subscriberId);
			payload.put(P_SEAT_ID, seatId);
			payload.put(P_PROFILE, profile);
			payload.put(P_QUOTAS, quotas);

			return createRequestJSON(requestedBy, OP_EntitleSubscriber, payload);
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	@Deprecated
	public static JSONObject entitleSubscriber(String requestedBy, String customerId, String subscriberId, JSONObject profile, JSONObject quotas) {
		try {
			JSONObject payload = JSONFactory.createJSONObject();
			payload.put(P_CUSTOMER_ID, customerId);
			payload.put(P_SUBSCRIBER_ID, subscriberId);
			payload.put(P_PROFILE, profile);
			payload.put(P_QUOTAS, quotas);

			return createRequestJSON(requestedBy, OP_EntitleSubscriber, payload);
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * Passes a null assignTo, so the payload's AssignTo entry depends on how putOpt handles a null
	 * value.
	 */
	public static JSONObject revokeSubscriber(String requestedBy, String customerId, String subscriberId) {
		return revokeSubscriber(requestedBy, customerId, subscriberId, null);
	}

	/**
	 * The payload is CustomerId, SubscriberId and, through putOpt, AssignTo.
	 */
	public static JSONObject revokeSubscriber(String requestedBy, String customerId, String subscriberId, String assignTo) {
		try {
			JSONObject payload = JSONFactory.createJSONObject();
			payload.put(P_CUSTOMER_ID, customerId);
			payload.put(P_SUBSCRIBER_ID, subscriberId);
			payload.putOpt(P_ASSIGN_TO, assignTo);

			return createRequestJSON(requestedBy, OP_RevokeSubscriber, payload);
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * The payload carries the customer and subscriber ids plus the quota object.
	 */
	@Deprecated
	public static JSONObject changeSubscriberQuota(String requestedBy, String customerId, String subscriberId, JSONObject quotas) {
		try {
			JSONObject payload = JSONFactory.createJSONObject();
			payload.put(P_CUSTOMER_ID, customerId);
			payload.put(P_SUBSCRIBER_ID, subscriberId);
			payload.put(P_QUOTAS, quotas);

			return createRequestJSON(requestedBy, OP_ChangeSubscriberQuota, payload);
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * The payload carries the customer and subscriber ids plus the profile object.
	 */
	@Deprecated
	public static JSONObject changeSubscriberProfile(String requestedBy, String customerId, String subscriberId, JSONObject profile) {
		try {
			JSONObject payload = JSONFactory.createJSONObject();
			payload.put(P_CUSTOMER_ID, customerId);
			payload.put(P_SUBSCRIBER_ID, subscriberId);
			payload.put(P_PROFILE, profile);

			return createRequestJSON(requestedBy, OP_ChangeSubscriberProfile, payload);
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * The old customer goes under CustomerId and the new one under NewCustomerId; for example,
	 * moving subscriber "u1" from "c1" to "c2" gives CustomerId "c1", SubscriberId "u1",
	 * NewCustomerId "c2", plus the quotas.
	 */
	public static JSONObject changeSubscriberCustomer(String requestedBy, String oldCustomerId, String subscriberId, String newCustomerId, JSONObject quotas) {
		try {
			JSONObject payload = JSONFactory.createJSONObject();
			payload.put(P_CUSTOMER_ID, oldCustomerId);
			payload.put(P_SUBSCRIBER_ID, subscriberId);
			payload.put(P_NEW_CUSTOMER_ID, newCustomerId);
			payload.put(P_QUOTAS, quotas);

			return createRequestJSON(requestedBy, OP_ChangeSubscriberCustomer, payload);
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * The payload is stored as given, with no wrapping or added keys.
	 */
	public static JSONObject selfCheck(String requestedBy, JSONObject payload) {
		return createRequestJSON(requestedBy, OP_SelfCheck, payload);
	}

	public static JSONObject selfCheck(String requestedBy) {
		// Sends a fresh empty object as the payload.
		return selfCheck(requestedBy, JSONFactory.createJSONObject());
	}

	/**
	 * Test fixture: one EntityId built from customerId is set on the customer, its organization
	 * and the organization's contact, and the contact gets fixed name and email values.
	 */
	public static JSONObject testCustomerProfile(String customerId, String customerName) {
		try {
			EntityId fakeId = EntityId.n(customerId);
			JSONObject wrapper = JSONFactory.createJSONObject();
			Customer customer = new Customer();
			customer.overrideId(fakeId);
			Organization org = customer.getOrganization();
			org.overrideId(fakeId);
			org.setOrgName(customerName);
			Person contact = org.getContact();
			contact.overrideId(fakeId);
			contact.setEmailAddress("dummy@test.com");
			contact.setGivenName("Dummy");
			contact.setFamilyName("Name");
			wrapper.put(DTO_CUSTOMER, customer.json());
			return wrapper;
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * Test fixture like testCustomerProfile: the subscriber and its person share one EntityId, and
	 * the caller supplies the email and names.
	 */
	public static JSONObject testSubscriberProfile(String subscriberId, String email, String givenName, String familyName) {
		try {
			EntityId fakeId = EntityId.n(subscriberId);
			JSONObject wrapper = JSONFactory.createJSONObject();
			Subscriber subscriber = new Subscriber();
			subscriber.overrideId(fakeId);
			Person person = subscriber.getPerson();
			person.overrideId(fakeId);
			person.setEmailAddress(email);
			person.setGivenName(givenName);
			person.setFamilyName(familyName);
			wrapper.put("Subscriber", subscriber.json());
			return wrapper;
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * Test fixture: the subscription gets an id from subscriptionId plus the given part number,
	 * seat count and expiration action.
	 */
	public static JSONObject testSubscriptionProfile(String subscriptionId, String partNumber, int numberOfSeats, String expirationAction) {
		try {
			EntityId fakeId = EntityId.n(subscriptionId);
			JSONObject wrapper = JSONFactory.createJSONObject();
			Subscription subscription = new Subscription();
			subscription.overrideId(fakeId);
			subscription.setPartNumber(partNumber);
			subscription.setNumberOfSeats(numberOfSeats);
			subscription.setExpirationAction(expirationAction);
			wrapper.put("Subscription", subscription.json());
			return wrapper;
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * Test quota object whose three values are all strings, including the numeric ones.
	 */
	public static JSONObject testQuota() {
		try {
			JSONObject quota = JSONFactory.createJSONObject();
			quota.put("bh_filer__size", "5");
			quota.put("bh_filer__data_transfer", "50");
			quota.put("bh_contacts", "true");
			return quota;
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * Test SelfCheck payload with a single placeholder key.
	 */
	public static JSONObject testSelfCheckPayload() {
		try {
			JSONObject selfcheck = JSONFactory.createJSONObject();
			selfcheck.put("selfcheck", "notused");
			return selfcheck;
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}

	/**
	 * Test fixture nesting SyncGroupMessage, then CustomerId and GroupSyncOperationList, a
	 * one-element array whose entry has OperationName "Update" and an empty GroupList.
	 */
	public static JSONObject testSyncGroup(String customerId) {
		try {
			JSONObject oprJson = JSONFactory.createJSONObject();
			oprJson.put("OperationName", "Update");
			oprJson.put("GroupList", JSONFactory.createJSONArray());
			JSONObject inputJson = JSONFactory.createJSONObject();
			inputJson.put("CustomerId", customerId);
			inputJson.put("GroupSyncOperationList", JSONFactory.createJSONArray().put(oprJson));
			JSONObject wrapper = JSONFactory.createJSONObject();
			wrapper.put("SyncGroupMessage", inputJson);
			return wrapper;
		} catch (JSONException e) {
			throw new IllegalArgumentException("JSONException must be due to bad arg...", e);
		}
	}
}
