/*
 * Builds provisioning protocol messages for fixed test customers and subscribers, and posts them
 * as JSON to one endpoint with forwarded credentials. Static fields hold prebuilt messages that
 * need no quota. The constructor builds the instance messages, which depend on the quota.
 * runSuccess, runSuccessIgnoreFailure and runWithCompensate share one message id across two phases
 * and call a runPhase variant for each. runPhase and runPhaseIgnoreFailure stamp the phase fields
 * and call chttpCall, which sets RequestedBy and seat attributes, posts, decodes the reply and can
 * delete the stored message through its x-message-url header. Messages are changed in place, so a
 * shared static message keeps the fields written by earlier runs.
 */
package com.ibm.bss.shim.provisioning.test;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;
import com.ibm.utilities.httpclient.HttpExecutor;
import com.ibm.wdp.bss.provisioning.Protocol;

import filters.auth.AuthHelper;
import filters.auth.methods.helpers.User;

import java.io.IOException;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A helper class for generating well formed json requests and running
 *  them against an endpoint
 */
public class TestHelper
{
	public static final String TYPE_JSON = "application/json";
	public static final String CHARSET = "utf-8";
	
	public static synchronized String getS2SToken() {
		return null;
	}
	public static synchronized void setS2SToken(String defaultS2SToken)
	{
	}

	/**
	 * Requester id built into every prebuilt message, though chttpCall replaces RequestedBy with
	 * localRequestedBy before sending.
	 */
	public final static EntityId requestedBy = EntityId.n("10055");
	
	public final static EntityId custId  = EntityId.n("20015");
	public final static EntityId orgId  = EntityId.n("20016");
	public final static EntityId custId2  = EntityId.n("20034");
	public final static EntityId orgId2  = EntityId.n("20035");
	
	// object values
	public final static String custName  = "My Org Name";
	public final static String custName2  = "A Second Org Name";
	/**
	 * Static initialisers run in text order, so these profiles must stay below the ids and names
	 * they read, or they would be built from nulls.
	 */
	public final static JSONObject custProfile = customerProfile(custId, orgId, custName);
	public final static JSONObject custProfile2 = customerProfile(custId2, orgId2, custName2);
	public final static JSONObject newCustProfile = customerProfile(custId, orgId, "My New Org Name");

	public final static String person1Email = "test@test.com";
	public final static EntityId person1Id  = EntityId.n("30025");
	public final static EntityId person1PersonId  = EntityId.n("30026");
	public final static String person1IdGiven = "First";
	public final static String person1IdFamily = "Person";
	public final static JSONObject person1Profile = subscriberProfile(person1Id, person1PersonId, person1Email, person1IdGiven, person1IdFamily);
	
	public final static String person2Email = "test2@test.com";
	public final static EntityId person2Id  = EntityId.n("30055");
	public final static EntityId person2PersonId  = EntityId.n("30056");
	/**
	 * Not final, unlike person1Profile, so a test may swap in a different profile.
	 */
	public static JSONObject person2Profile = subscriberProfile(person2Id, person2PersonId, person2Email, "Second", "Person");

	public final static String person3Email = "test3@test.com";
	public final static EntityId person3Id  = EntityId.n("30095");
	public final static EntityId person3PersonId  = EntityId.n("30096");
	public static JSONObject person3Profile = subscriberProfile(person3Id, person3PersonId, person3Email, "Third", "Person");

	public final static String newGiven = "New";
	public final static String newFamily = "Family";
	/**
	 * Keeps person1's ids and email and changes only the names, so changeSubscriberProfile targets
	 * the same subscriber with new name values.
	 */
	public final static JSONObject newPersonProfile = subscriberProfile(person1Id, person1PersonId, person1Email, newGiven, newFamily);
	
	// generation utility
	private static JSONObject addCustomer = Protocol.addCustomer(requestedBy.asString(), custId.asString(), custProfile);
	/**
	 * Returns the shared instance, not a copy; running it through chttpCall or runPhase adds
	 * RequestedBy, ReqId, ServiceId and Phase that later callers will see.
	 */
	public static JSONObject getAddCustomer()
	{
		return addCustomer;
	}
	/**
	 * Protected, so only subclasses and this package can replace the shared add-customer message.
	 */
	protected static void setAddCustomer(JSONObject addCustomerObject)
	{
		addCustomer = addCustomerObject;
	}
	public static JSONObject syncCustomer;
	static JSONObject removeCustomer = Protocol.removeCustomer(requestedBy.asString(), custId.asString());
	public static JSONObject removeCustomer2 = Protocol.removeCustomer(requestedBy.asString(), custId2.asString());
	public static JSONObject changeCustomerProfile = Protocol.changeCustomerProfile(requestedBy.asString(), custId.asString(), newCustProfile);
	public static JSONObject selfCheck = Protocol.selfCheck(requestedBy.asString());
	/**
	 * Instance fields rather than static ones because they embed _quota, which is only known once
	 * the constructor runs.
	 */
	public JSONObject entitleSubscriber;
	public JSONObject syncSubscriber;
	public static final JSONObject revokeSubscriber = Protocol.revokeSubscriber(requestedBy.asString(), custId.asString(), person1Id.asString());
	public static final JSONObject revokeSubscriber2 = Protocol.revokeSubscriber(requestedBy.asString(), custId2.asString(), person1Id.asString());
	/**
	 * Same revoke as revokeSubscriber, with person3Id passed as a fourth id argument.
	 */
	public static final JSONObject revokeSubscriberWithTo = Protocol.revokeSubscriber(requestedBy.asString(), custId.asString(), person1Id.asString(), person3Id.asString());
	public static final JSONObject changeSubscriberProfile = Protocol.changeSubscriberProfile(requestedBy.asString(), custId.asString(), person1Id.asString(), newPersonProfile);
	public JSONObject changeSubscriberQuota; 
	public JSONObject changeSubscriberCustomer;

	/**
	 * chttpCall and chttpCallExpectFailure write this into RequestedBy on every request, so
	 * changing it retargets even the prebuilt messages.
	 */
	public EntityId localRequestedBy = requestedBy;
	
	private boolean _trace = false;
	private final String _endpoint;
	private final String _serviceId;
	protected JSONObject _quota;
	private JSONObject _inboundSeatAttributes;
	private JSONObject _returnedSeatAttributes;
	/**
	 * One HttpExecutor instance is obtained per helper from getInstance, and every post and delete
	 * is sent through it.
	 */
	private final HttpExecutor _httpClient = HttpExecutor.getInstance();
	private String _authFrameworkOverrideHeader;	// if not null will, on all requests, call setHeader("X-UnitTestData, <value>)
	private User fakeUser;

	private static final Logger LOG = LoggerFactory.getLogger(TestHelper.class.getName());	
	/**
	 * Generate a helper for an endpoint that knows roughly what a standard required object looks like
	 * 
	 * @param endpoint
	 * @param serviceId
	 * @param quota the default entitlement parameters
	 */
	public TestHelper( String endpoint, String serviceId, JSONObject quota) 
	{
		_endpoint = endpoint;
		_serviceId = serviceId;
		_quota = quota;
		// Built only after _quota is assigned, because the entitlement embeds it.
		entitleSubscriber = Protocol.entitleSubscriber(requestedBy.asString(), custId.asString(), person1Id.asString(), person1Profile, _quota);
		// The optional sync fields are passed as nulls, so the sync message carries only the ids,
		// profile and quota.
		String seatId = null;
		String subscriptionId = null;
		String newSubscriptionId = null;
		String invitedBy = null;
		String orderId = null;
		String isSyncMsg = null;
		
		syncSubscriber = Protocol.syncSubscriber(requestedBy.asString(), custId.asString(), person1Id.asString(), 
						person1Profile, _quota, seatId,
						subscriptionId, newSubscriptionId,
						invitedBy, orderId, isSyncMsg);
		changeSubscriberQuota = Protocol.changeSubscriberQuota(requestedBy.asString(), custId.asString(), person1Id.asString(), _quota);
		changeSubscriberCustomer = Protocol.changeSubscriberCustomer(requestedBy.asString(), custId.asString(), person1Id.asString(), custId2.asString(), _quota);

		// create a fake user whose identifiers are all the local requestedBy id
		String fakeId = localRequestedBy.asString();
		// Built from localRequestedBy as it is now; later changes to localRequestedBy do not
		// update this user, only setFakeUser does.
		fakeUser = new User(fakeId,fakeId,"fake.email@nocompany.com", "Fake Email", fakeId, fakeId, "No Company Name");
	}
	private void trace(String msg)
	{
		// Logs only when tracing was turned on with enableTrace and the logger's trace level is on
		// as well.
		if (_trace)
			LOG.trace(msg);
	}
	/**
	 * if not null will, on all requests, call setHeader("X-UnitTestData, <value>)
	 * @param headerValue
	 */
	public void setAuthFrameworkOverrideHeader(String headerValue)
	{
		_authFrameworkOverrideHeader = headerValue;
	}
	/**
	 * @return the current value - null if the header should not be added
	 */
	public String getAuthFrameworkOverrideHeader()
	{
		return _authFrameworkOverrideHeader;
	}
	/**
	 * set the fake user used for requests when there is no current user.
	 *  
	 * @param newFakeUser
	 */
	public void setFakeUser( User newFakeUser ) {
		fakeUser = newFakeUser;
	}
	/**
	 * return the fake user configuration.
	 */
	public User getFakeUser() {
		return fakeUser;
	}
	/**
	 * Forwards the current (or fake) user's credentials onto the method parameter.
	 * 
	 * @param method the http method to populate with auth
	 */
	protected void augmentCallWithAuthentication( HttpRequestBase method ) {
		// The current user is read once and kept, so the restore step below can tell whether it
		// installed the fake user itself.
		User currentUser = AuthHelper.getCurrentUser();
		if (null == currentUser) {
			// The fake user must be installed before forwardCredentials, which forwards the
			// current user's credentials.
			AuthHelper.setCurrentUser(fakeUser);
		}
		AuthHelper.forwardCredentials(method);
		
		method.setHeader("wdp_server_componentid", "testhelper");
		// Clears the user only when it was absent to begin with, so an existing user stays in
		// place and the fake user stays out of later code.
		if ( null == currentUser) {
			AuthHelper.setCurrentUser(null);
		}
		// Added last; setHeader replaces any earlier header with the same name.
		if (_authFrameworkOverrideHeader != null)
		{
			method.setHeader("X-UnitTestData", _authFrameworkOverrideHeader);
		}
	}
	
	public void enableTrace(boolean enable)
	{
		_trace = enable;
	}
	public JSONObject getInboundSeatAttributes()
	{
		return _inboundSeatAttributes;
	}
	public void setInboundSeatAttributes(JSONObject inboundSeatAttributes)
	{
		_inboundSeatAttributes = inboundSeatAttributes;
	}
	public JSONObject getReturnedSeatAttributes()
	{
		return _returnedSeatAttributes;
	}
	public void setReturnedSeatAttributes(JSONObject returnedSeatAttributes)
	{
		_returnedSeatAttributes = returnedSeatAttributes;
	}
	
	/**
	 * A random UUID; the run methods use one for both phases of a request.
	 */
	public static String newMessageId()
	{
		return UUID.randomUUID().toString();
	}
	
	/**
	 * Sends the message like chttpCall, minus the debug cookie and the delete, and returns
	 * whatever status code comes back without checking it; the body is read only to trace it.
	 */
	public int chttpCallExpectFailure(String msgid, JSONObject jsonMsg) throws IOException, JSONException
	{
		// Seat attributes are removed when none are set, so values left on a shared message by an
		// earlier call are not sent again.
		jsonMsg.put("RequestedBy", localRequestedBy.asString());
		if (_inboundSeatAttributes != null)
			jsonMsg.put("ServiceProductAttributeValues", _inboundSeatAttributes);
		else
			jsonMsg.remove("ServiceProductAttributeValues");
		
		String authenticatedURL = _endpoint;
		HttpPost post = new HttpPost(authenticatedURL);
		post.setHeader("content-type", "application/json");
		if (msgid != null)
			post.setHeader("x-message-id", msgid);
		augmentCallWithAuthentication(post);
		// toString(5) pretty-prints with an indent of five, which makes the trace output readable.
		String jsonText = jsonMsg.toString(5);
		trace("Sending to " + authenticatedURL + "\n" + jsonText);
		HttpEntity requestEntity = new StringEntity(jsonText);		
		post.setEntity(requestEntity);
		HttpResponse resp = _httpClient.execute(post, false);
		int code = resp.getStatusLine().getStatusCode();
		trace("    Returned: " + resp.getStatusLine().getReasonPhrase());
		trace(IOUtils.toString(resp.getEntity().getContent()));

		return code;
	}
	public JSONObject chttpCall(String msgid, JSONObject jsonMsg, boolean doDelete) throws IOException, JSONException
	{
		return chttpCall(msgid, jsonMsg, doDelete, false);
	}

	/**
	 * Posts the message to the endpoint and returns the decoded response, failing on any non-200 status.
	 * 
	 * @param msgid
	 * @param jsonMsg
	 * @param doDelete delete the stored message afterwards when the response names its url
	 * @param failOnDeleteFailure
	 * @throws JSONException 
	 * @throws IOException 
	 */
	public JSONObject chttpCall(String msgid, JSONObject jsonMsg, boolean doDelete, boolean failOnDeleteFailure) throws IOException, JSONException
	{
		jsonMsg.put("RequestedBy", localRequestedBy.asString());
		if (_inboundSeatAttributes != null)
			jsonMsg.put("ServiceProductAttributeValues", _inboundSeatAttributes);
		else
			jsonMsg.remove("ServiceProductAttributeValues");
		
		String authenticatedURL = _endpoint;
		HttpPost post = new HttpPost(authenticatedURL);
		post.setHeader("content-type", "application/json");
		post.setHeader("Cookie", "XDEBUG_SESSION=ECLIPSE_DBGP");
		if (msgid != null)
			post.setHeader("x-message-id", msgid);
		augmentCallWithAuthentication(post);
		String jsonText = jsonMsg.toString(5);
		trace("Sending to " + authenticatedURL + "\n" + jsonText);
		HttpEntity requestEntity = new StringEntity(jsonText);		
		post.setEntity(requestEntity);
		HttpResponse resp = _httpClient.execute(post, false);
		int code = resp.getStatusLine().getStatusCode();
		trace("    Returned: " + resp.getStatusLine().getReasonPhrase());
		// Only status 200 counts as success; any other code, including other 2xx codes, throws
		// with the response body.
		if (code == 200)
		{
			String result = IOUtils.toString(resp.getEntity().getContent());
			Header deleteUrlHeader = resp.getFirstHeader("x-message-url");
			// The delete runs before the body is parsed, so the stored message is removed even
			// when parsing then fails.
			if (doDelete && deleteUrlHeader != null)
				delete(deleteUrlHeader.getValue(), failOnDeleteFailure);
			try {
				JSONObject decoded = JSONFactory.createJSONObject().parse(result);
				if (_trace)
					trace(decoded.toString(4));
				return decoded;
			}
			catch (JSONException jse)
			{
				// Wraps the parse error together with the raw body so the text that failed to
				// parse is visible.
				throw new UnexpectedJsonException(jse, result);
			}
		}
		else
		{
			String result = IOUtils.toString(resp.getEntity().getContent());
			throw new IllegalStateException("Expected to succeed but got back " + code +" status:" + resp.getStatusLine().getReasonPhrase() 
				+ "\n" + result);
		}
	}
	/**
	 * Returns the response body; a non-200 status is ignored unless failOnDeleteFailure is set.
	 */
	private String delete(String url, boolean failOnDeleteFailure) throws IOException
	{
		HttpDelete delete = new HttpDelete(url);
		augmentCallWithAuthentication(delete);
		HttpResponse resp = _httpClient.execute(delete, false);
		int code = resp.getStatusLine().getStatusCode();
		String result = IOUtils.toString(resp.getEntity().getContent());
		if (failOnDeleteFailure && code != 200)
			throw new IllegalStateException("Expected chttp delete to succeed but got back " + code +" status:" + resp.getStatusLine().getReasonPhrase() 
																	 + "\n" + result);
		
		return result;
	}
	public void runPhase(String msgId, String phase, JSONObject jsonMsg, boolean failOnDeleteFailure) throws JSONException, IOException
	{
		// ReqId stays the same for every phase of one request, while the x-message-id joins id,
		// service and phase: id "abc", service "svc" and phase "prepare" give "abcsvcprepare", so
		// each phase gets its own header value.
		jsonMsg.put("ReqId", msgId);
		jsonMsg.put("ServiceId", _serviceId);
		jsonMsg.put("Phase", phase);
		JSONObject result = chttpCall(msgId + _serviceId + phase, jsonMsg, true, failOnDeleteFailure);
		JSONObject status = result.getJSONObject("Status");
		// getBoolean throws JSONException when Succeeded is absent, so a malformed reply fails
		// rather than counting as success.
		boolean success = status.getBoolean("Succeeded");
		if ( success )
		{
			// Returned seat attributes are replaced only when the status carries them; otherwise
			// the value from an earlier call remains.
			if (status.has("ServiceProductAttributeValues") )
				setReturnedSeatAttributes(status.getJSONObject("ServiceProductAttributeValues"));
		}
		else {
			// ErrorMsg is read with getString, so a failed status without it throws JSONException
			// instead of the IllegalStateException below.
			String logMsg = "Unexpected failure of phase " + phase + " call.  permfail=" + status.optBoolean("PermFail", false) +
							" with message: " + status.getString("ErrorMsg");
			LOG.trace(logMsg);
			throw new IllegalStateException(logMsg);
		}
	}
	/**
	 * Delete failures are not treated as errors in this form.
	 */
	public void runPhase(String msgId, String phase, JSONObject jsonMsg) throws JSONException, IOException
	{
		runPhase(msgId, phase, jsonMsg, false);
	}
	public void runPhaseIgnoreFailure(String msgId, String phase, JSONObject jsonMsg) throws JSONException, IOException
	{
		jsonMsg.put("ReqId", msgId);
		jsonMsg.put("ServiceId", _serviceId);
		jsonMsg.put("Phase", phase);
		// A non-200 HTTP reply still throws from chttpCall; only a failure reported inside Status
		// is logged and tolerated.
		JSONObject result = chttpCall(msgId + _serviceId + phase, jsonMsg, true);
		JSONObject status = result.getJSONObject("Status");
		boolean success = status.getBoolean("Succeeded");
		if ( success )
		{
			if (status.has("ServiceProductAttributeValues") )
				setReturnedSeatAttributes(status.getJSONObject("ServiceProductAttributeValues"));
		}
		else {
			String logMsg = "Unexpected failure of phase " + phase + " call.  permfail=" + status.optBoolean("PermFail", false) +
							" with message: " + status.getString("ErrorMsg");
			LOG.trace(logMsg);
		}
	}
	/**
	 * 
	 * @param msgId
	 * @param phase
	 * @param jsonMsg
	 * @return 500 if the phase reported failure - throws if it succeeded
	 */
	public int runPhaseExpectFailure(String msgId, String phase, JSONObject jsonMsg) throws JSONException, IOException
	{
		// The 500 returned below is a fixed value, not taken from the response, which chttpCall
		// already required to be 200.
		jsonMsg.put("ReqId", msgId);
		jsonMsg.put("ServiceId", _serviceId);
		jsonMsg.put("Phase", phase);
		JSONObject result = chttpCall(msgId + _serviceId + phase, jsonMsg, true);
		JSONObject status = result.getJSONObject("Status");
		boolean success = status.getBoolean("Succeeded");
		if ( success )
		{
			String logMsg = "Unexpected success of phase " + phase + " call.  " + 
					" with status:\n" + status.toString(4);
			LOG.trace(logMsg);
			throw new IllegalStateException(logMsg);
		}
		return 500;
	}
	/**
	 * 
	 * @param msgId
	 * @param phase
	 * @param jsonMsg
	 * @return the http status code of the call
	 * @throws JSONException
	 * @throws IOException
	 */
	public int runPhaseExpectHttpFailure(String msgId, String phase, JSONObject jsonMsg) throws JSONException, IOException
	{
		// Unlike the other phase runners, this never decodes the Status, so any HTTP code is
		// returned to the caller.
		jsonMsg.put("ReqId", msgId);
		jsonMsg.put("ServiceId", _serviceId);
		jsonMsg.put("Phase", phase);
		return chttpCallExpectFailure(msgId + _serviceId + phase, jsonMsg);
	}
	/**
	 * runs the call to successfully complete and delete from the chttp store
	 * 
	 * @param jsonMsg - should not include the req id or phase
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public void runSuccess(JSONObject jsonMsg, boolean failOnDeleteFailure) throws IOException, JSONException
	{
		// Prepare throws on failure, so execute is only sent after a successful prepare; both
		// share this message id.
		String msgId = TestHelper.newMessageId();
		runPhase(msgId, "prepare", jsonMsg, failOnDeleteFailure);
		runPhase(msgId, "execute", jsonMsg, failOnDeleteFailure);
	}
	public void runSuccess(JSONObject jsonMsg) throws IOException, JSONException
	{
		runSuccess(jsonMsg, false);
	}
	/**
	 * runs the prepare and execute phases, only logging any reported failure
	 * 
	 * @param jsonMsg - should not include the req id or phase
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public void runSuccessIgnoreFailure(JSONObject jsonMsg) throws IOException, JSONException
	{
		String msgId = TestHelper.newMessageId();
		runPhaseIgnoreFailure(msgId, "prepare", jsonMsg);
		// Execute is sent even when prepare reported failure, since failures are only logged.
		runPhaseIgnoreFailure(msgId, "execute", jsonMsg);
	}
	
	/**
	 * runs the prepare phase followed by the compensate phase, both expected to succeed
	 * 
	 * @param jsonMsg - should not include the req id or phase
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public void runWithCompensate(JSONObject jsonMsg) throws JSONException, IOException
	{
		String msgId = TestHelper.newMessageId();
		// Same as runSuccess but with compensate in place of execute, and delete failures are
		// ignored.
		runPhase(msgId, "prepare", jsonMsg);
		runPhase(msgId, "compensate", jsonMsg);
	}
	/**
	 * Builds the profile through the Customer DTO with fixed ids, so the JSON uses the same layout
	 * as a real customer post.
	 */
	public static JSONObject customerProfile(EntityId custId, EntityId orgId, String orgName)
	{
		Customer customer = new Customer();
		customer.overrideId(custId);
		customer.getOrganization().overrideId(orgId);
		customer.getOrganization().setOrgName(orgName);
		return customer.jsonForPost();
	}
	/**
	 * Builds the subscriber's profile through the Subscriber and Person DTOs, with the ids
	 * overridden so repeated builds give the same identifiers.
	 */
	public static JSONObject subscriberProfile(EntityId subscriberId, EntityId personId, String email, String given, String family)
	{
		Subscriber subscriber = new Subscriber();
		subscriber.overrideId(subscriberId);
		Person person = subscriber.getPerson();
		person.overrideId(personId);
		person.setEmailAddress(email);
		person.setGivenName(given);
		person.setFamilyName(family);
		return subscriber.jsonForPost();
	}
}
