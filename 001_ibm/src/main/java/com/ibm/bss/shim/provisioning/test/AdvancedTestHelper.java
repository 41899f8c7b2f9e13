/*
 * Drives provisioning test scenarios against registered service endpoints by building one
 * TestHelper per service of a Subscriber, writing the subscriber's details into JSON request
 * templates, and running those requests through prepare and execute phases. Seat attributes
 * returned by one helper are merged into the Subscriber and passed as inbound attributes to the
 * next, so services are handled in the order serviceIds() yields them. Ids, emails and customers
 * read back from requests, or promoted from pending new values, are stored on the Subscriber so
 * later calls reuse them. The profile and revoke templates are static on TestHelper and are edited
 * in place by every assembly.
 */
package com.ibm.bss.shim.provisioning.test;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.provisioning.test.fixtures.Status;
import com.ibm.bss.shim.provisioning.test.fixtures.Subscriber;
import com.ibm.bss.shim.provisioning.test.fixtures.Subscription;

import filters.auth.AuthHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdvancedTestHelper {
	/**
	 * Maps service id to endpoint URL; a service with no entry gets a null URL for its helper, and
	 * adding the same id again replaces the URL.
	 */
	Map<String, String> endpoints = new HashMap<String, String>();
	
	protected static final Logger LOG = LoggerFactory.getLogger(AdvancedTestHelper.class);
	public void addEndpoint(String serviceId, String url) {
		endpoints.put(serviceId, url);
	}
	public void clearWorkflows(){
	}
	/**
	 * Runs one phase of the entitle request for every service under a single message id. After
	 * each phase the subscriber's id, email and customer are read back from the request, and the
	 * returned seat attributes are merged so the next service receives them as inbound attributes.
	 * An IllegalStateException stops the loop, so later services are not run, and becomes the
	 * returned Status; other exceptions propagate. With no usable service ids the loop is empty
	 * and a default Status is returned.
	 */
	private Status entitle(String phase, Subscriber subscriber) throws JSONException, IOException {
		Status status = new Status();
		List<TestHelper> helpers = assembleSubscriberTestHelpers(subscriber);
		String msgId = TestHelper.newMessageId();
		Iterator<TestHelper> iter = helpers.iterator();
		while (iter.hasNext()) {
			TestHelper helper = iter.next();
			helper.setInboundSeatAttributes(subscriber.getSeatAttributes());
			try {
				helper.runPhase(msgId, phase, helper.entitleSubscriber);
				subscriber.setId(getSubscriberId(helper.entitleSubscriber));
				subscriber.setEmail(getSubscriberEmail(helper.entitleSubscriber));
				subscriber.setCustomer(getCustomerId(helper.entitleSubscriber));
				subscriber.addSeatAttributes(helper.getReturnedSeatAttributes());				
			} catch (IllegalStateException e) {
				status = new Status(e);
				break;
			}
		}
			return status;
	}
	/**
	 * Same loop as the entitle phase but over the sync request, which also carries the new email
	 * when one is pending.
	 */
	private Status sync(String phase, Subscriber subscriber) throws JSONException, IOException {
		Status status = new Status();
		List<TestHelper> helpers = assembleSubscriberTestHelpers(subscriber);
		String msgId = TestHelper.newMessageId();
		Iterator<TestHelper> iter = helpers.iterator();
		while (iter.hasNext()) {
			TestHelper helper = iter.next();
			helper.setInboundSeatAttributes(subscriber.getSeatAttributes());
			try {
				helper.runPhase(msgId, phase, helper.syncSubscriber);
				subscriber.setId(getSubscriberId(helper.syncSubscriber));
				subscriber.setEmail(getSubscriberEmail(helper.syncSubscriber));
				subscriber.setCustomer(getCustomerId(helper.syncSubscriber));
				subscriber.addSeatAttributes(helper.getReturnedSeatAttributes());				
			} catch (IllegalStateException e) {
				status = new Status(e);
				break;
			}
		}
			return status;
	}
	
	public Status prepareEntitle(Subscriber subscriber) throws Exception {
		return entitle("prepare", subscriber);
	}
	
	public Status executeEntitle(Subscriber subscriber) throws Exception {
		return entitle("execute", subscriber);
	}
	
	/**
	 * Each phase call reassembles fresh helpers and draws its own message id, so prepare and
	 * execute do not share one here. Execute runs only if prepare succeeded: a prepare failure on
	 * the second of three services returns that failure and no execute is sent.
	 */
	public Status entitle(Subscriber subscriber) throws Exception {
		Status status = prepareEntitle(subscriber);
		if (status.successful()) {
			status = executeEntitle(subscriber);
		}
		return status;
	}
	
	public Status prepareSync(Subscriber subscriber) throws Exception {
		return sync("prepare", subscriber);
	}
	
	public Status executeSync(Subscriber subscriber) throws Exception {
		return sync("execute", subscriber);
	}
	
	public Status sync(Subscriber subscriber) throws Exception {
		Status status = prepareSync(subscriber);
		if (status.successful()) {
			status = executeSync(subscriber);
		}
		return status;
	}
	
	/**
	 * Unlike entitle and sync, each service runs prepare and execute back to back on the same
	 * helper and message id, with prepare's returned seat attributes fed into execute. Only seat
	 * attributes are merged back; the id and email are not reread.
	 */
	public Status revoke(Subscriber subscriber) throws Exception {
		Status status = new Status();
		List<TestHelper> helpers = assembleSubscriberTestHelpers(subscriber);
		String msgId = TestHelper.newMessageId();
		Iterator<TestHelper> iter = helpers.iterator();
		while (iter.hasNext()) {
			TestHelper helper = iter.next();
			helper.setInboundSeatAttributes(subscriber.getSeatAttributes());
			try {
				helper.runPhase(msgId, "prepare", TestHelper.revokeSubscriber);
				helper.setInboundSeatAttributes(helper.getReturnedSeatAttributes());
				helper.runPhase(msgId, "execute", TestHelper.revokeSubscriber);
				subscriber.addSeatAttributes(helper.getReturnedSeatAttributes());
			} catch (IllegalStateException e) {
				status = new Status(e);
				break;
			}
		}
		return status;
	}
	
	/**
	 * Builds one helper for the fixed service-provider subscription and runs prepare, then
	 * execute, on the same request and message id. A prepare failure skips execute, and an
	 * IllegalStateException from either phase becomes the Status instead of being thrown.
	 */
	public Status addServiceProvider(String name) throws Exception {
		Status status = new Status();
		TestHelper helper = assembleServiceProviderTestHelper();
		JSONObject addServiceProviderRequest = getAddServiceProviderRequest(name);
		String msgId = TestHelper.newMessageId();
		try {
			helper.runPhase(msgId, "prepare", addServiceProviderRequest);
			helper.setInboundSeatAttributes(helper.getReturnedSeatAttributes());
			helper.runPhase(msgId, "execute", addServiceProviderRequest);
		} catch (IllegalStateException e) {
			status = new Status(e);
		}
		return status;
	}
	
	public Status removeServiceProvider(String name) throws Exception {
		Status status = new Status();
		TestHelper helper = assembleServiceProviderTestHelper();
		JSONObject provisioningRequest = getRemoveServiceProviderRequest(name);
		String msgId = TestHelper.newMessageId();
		try {
			helper.runPhase(msgId, "prepare", provisioningRequest);
			helper.setInboundSeatAttributes(helper.getReturnedSeatAttributes());
			helper.runPhase(msgId, "execute", provisioningRequest);
		} catch (IllegalStateException e) {
			status = new Status(e);
		}
		return status;
	}
	
	/**
	 * Builds one helper per non-null, non-empty service id and fills every request it uses with
	 * the subscriber's current values. assignId runs first so all requests share one id, even for
	 * a new subscriber.
	 */
	private List<TestHelper> assembleSubscriberTestHelpers(Subscriber s) throws JSONException {
		List<TestHelper> helpers = new ArrayList<TestHelper>();
		Iterator<String> services = s.serviceIds().iterator();
		assignId(s);
		while (services.hasNext()) {
			String service = services.next();
			if (service != null && !"".equals(service)) {
				TestHelper th = nonAuthenticatingTestHelper(endpoints.get(service), service, s.quota());
				// addSeatSet runs before the id is written so the new seat also receives the
				// numeric SubscriberId.
				addSeatSetToSubscriberRequests(th, s.getSubscriptionId());
				setBssIdInSubscriberRequests(th, s.getId());
				setEmailInSubscriberRequests(th, s.getEmail());
				// Pending values go only into requests that carry a change: the new email into the
				// profile and sync requests, the new customer into the change-customer request.
				setNewEmailInSubscriberRequests(th, s.getNewEmail());
				setCustomerIdInSubscriberRequests(th, s.getCustomer());
				setNewCustomerIdInSubscriberRequests(th, s.getNewCustomer());
				setLocaleInSubscriberRequests(th, s.getLocale());
				setTimeZoneInSubscriberRequests(th, s.getTimezone());
				setDisplayNameInSubscriberRequests(th, s.getDisplayName());
				setCustomerDisplayNameInSubscriberRequests(th, s.getOrgName());
				helpers.add(th);
			}
		}
		return helpers;
	}
	
	/**
	 * A null value here, and in the display-name and locale setters, leaves whatever the templates
	 * already hold.
	 */
	private void setCustomerDisplayNameInSubscriberRequests(TestHelper th, String customer) throws JSONException {
		if (customer != null) {
			setCustomerDisplayName(th.entitleSubscriber, customer);
			setCustomerDisplayName(TestHelper.changeSubscriberProfile, customer);
			setCustomerDisplayName(th.syncSubscriber, customer);
		}
	}
	
	private void setDisplayNameInSubscriberRequests(TestHelper th, String displayName) throws JSONException {
		if (displayName != null) {
			setDisplayName(th.entitleSubscriber, displayName);
			setDisplayName(TestHelper.changeSubscriberProfile, displayName);
			setDisplayName(th.syncSubscriber, displayName);
		}
	}
	
	private void setLocaleInSubscriberRequests(TestHelper th, String locale) throws JSONException {
		if (locale != null) {
			setLocale(th.entitleSubscriber, locale);
			setLocale(TestHelper.changeSubscriberProfile, locale);
			setLocale(th.syncSubscriber, locale);
		}
	}
	
	/**
	 * Unlike the other profile fields, a null timezone removes Person.TimeZone, so a timezone
	 * written for an earlier subscriber into the shared profile template does not carry over.
	 */
	private void setTimeZoneInSubscriberRequests(TestHelper th, String tz) throws JSONException {
		if (tz != null) {
			setTimeZone(th.entitleSubscriber, tz);
			setTimeZone(TestHelper.changeSubscriberProfile, tz);
			setTimeZone(th.syncSubscriber, tz);
		} else {
			clearTimeZone(th.entitleSubscriber);
			clearTimeZone(TestHelper.changeSubscriberProfile);
			clearTimeZone(th.syncSubscriber);
		}
	}
		
	private void setCustomerIdInSubscriberRequests(TestHelper th, String customerId) throws JSONException {
		if (customerId != null) {
			setCustomerId(th.entitleSubscriber, customerId);
			setCustomerId(th.changeSubscriberQuota, customerId);
			setCustomerId(TestHelper.changeSubscriberProfile, customerId);
			setCustomerId(th.syncSubscriber, customerId);
			setCustomerId(th.changeSubscriberCustomer, customerId);
			setCustomerId(TestHelper.revokeSubscriber, customerId);
		}
	}
	
	private void setNewCustomerIdInSubscriberRequests(TestHelper th, String newCustomerId) throws JSONException {
		if (newCustomerId != null) {
			setNewCustomerId(th.changeSubscriberCustomer, newCustomerId);
		}
	}
	
	/**
	 * If building the unit-test auth override header throws, the error is logged and the helper is
	 * returned without the header.
	 */
	private TestHelper nonAuthenticatingTestHelper(String url, String serviceId, JSONObject quota) {
		TestHelper t = new TestHelper(url, serviceId, quota);
		try {
			String authHelperHeaderValue = AuthHelper.getUnitTestHeader("test@test.com", "25", "Test User", "34", "Test Org", "CSR", true);
			t.setAuthFrameworkOverrideHeader(authHelperHeaderValue);
		} catch (Exception e) {
			LOG.error("Failure generating unit test auth header", e);
		}

		return t;
	}
	
	/**
	 * A null id is replaced by a random one between 40000 and 49999 and stored on the subscriber
	 * so later operations reuse it.
	 */
	private void assignId(Subscriber s) {
		String bssId = s.getId();
		if (bssId == null) {
			bssId = randomNumericString(40000, 50000);	
		}
		s.setId(bssId);
	}
	
	/**
	 * The endpoint for the subscription's first service id must already be registered with
	 * addEndpoint.
	 */
	private TestHelper assembleServiceProviderTestHelper() {
		Subscription sub = unyteCSPSubscription();
		String service = sub.serviceIds.get(0);
		return nonAuthenticatingTestHelper(endpoints.get(service), service, sub.quota);
	}
	
	private Subscription unyteCSPSubscription() {
		JSONObject quota = JSONFactory.createJSONObject();
		try {
			quota.put("unyte_meeting", true);
		} catch (JSONException e) {
			
		}
		return new Subscription("Unyte CSP", "unyte_meeting", quota);
	}
	
	/**
	 * Deep-copies the add-customer template by serializing and reparsing it, marks the current
	 * template's Profile.Customer as a service provider with the given code, then installs the
	 * copy as the template and returns the edited object. Later add requests thus start from
	 * unedited values. The edits reach the returned request only if getAddCustomer returns the
	 * same object on each call.
	 */
	private JSONObject getAddServiceProviderRequest(String serviceProviderName) throws JSONException {
		JSONObject addCustomerOriginal = JSONFactory.createJSONObject().parse(TestHelper.getAddCustomer().toString());
		JSONObject customer = TestHelper.getAddCustomer().getJSONObject("Payload").getJSONObject("Profile").getJSONObject("Customer");
		customer.put("IsServiceProvider", true);
		customer.put("ServiceProviderCode", serviceProviderName);
		JSONObject addServiceProviderRequest = TestHelper.getAddCustomer();
		TestHelper.setAddCustomer(addCustomerOriginal);
		return addServiceProviderRequest;
	}
	
	/**
	 * Same copy, edit and swap as the add request, on the static removeCustomer field, with both
	 * fields placed directly on Payload.
	 */
	private JSONObject getRemoveServiceProviderRequest(String serviceProviderName) throws JSONException {
		JSONObject removeCustomerOriginal = JSONFactory.createJSONObject().parse(TestHelper.removeCustomer.toString());
		JSONObject payload = TestHelper.removeCustomer.getJSONObject("Payload");
		payload.put("IsServiceProvider", true);
		payload.put("ServiceProviderCode", serviceProviderName);
		JSONObject removeServiceProviderRequest = TestHelper.removeCustomer;
		TestHelper.removeCustomer = removeCustomerOriginal;
		return removeServiceProviderRequest;
	}
		
	/**
	 * No null check here: the id goes into all six requests, and assignId guarantees it is set
	 * during assembly.
	 */
	private void setBssIdInSubscriberRequests(TestHelper helper, String bssId) throws JSONException {
		setSubscriberId(helper.entitleSubscriber, bssId);
		setSubscriberId(helper.changeSubscriberQuota, bssId);
		setSubscriberId(TestHelper.changeSubscriberProfile, bssId);
		setSubscriberId(helper.syncSubscriber, bssId);
		setSubscriberId(helper.changeSubscriberCustomer, bssId);
		setSubscriberId(TestHelper.revokeSubscriber, bssId);
	}
	
	private void setEmailInSubscriberRequests(TestHelper helper, String email) throws JSONException {
		if (email != null) {
			setSubscriberEmail(helper.entitleSubscriber, email);
			setSubscriberEmail(helper.syncSubscriber, email);
			setSubscriberEmail(TestHelper.changeSubscriberProfile, email);
			setSubscriberEmail(helper.changeSubscriberQuota, email);
			setSubscriberEmail(helper.changeSubscriberCustomer, email);
			setSubscriberEmail(TestHelper.revokeSubscriber, email);
		}
	}
	
	private void setNewEmailInSubscriberRequests(TestHelper helper, String newEmail) throws JSONException {
		if (newEmail != null) {
			setNewSubscriberEmail(TestHelper.changeSubscriberProfile, newEmail);
			setNewSubscriberEmail(helper.syncSubscriber, newEmail);
		}
	}
	
	/**
	 * A request with a Profile takes the email at Profile.Subscriber.Person.EmailAddress; one
	 * without takes it directly on Payload.
	 */
	private void setSubscriberEmail(JSONObject provisioningRequest, String email) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		if (payload.has("Profile")) {
			JSONObject profile = payload.getJSONObject("Profile");
			JSONObject subscriber = profile.getJSONObject("Subscriber");
			JSONObject person = subscriber.getJSONObject("Person");
			person.put("EmailAddress", email);
		} else {
			payload.put("EmailAddress", email);
		}
	}
	
	/**
	 * Updates the first newEmailAddress attribute and stops scanning; if none exists, a STRING
	 * attribute is appended, and a missing SubscriberAttributeSet is created holding just that
	 * entry. For example, [locale, newEmailAddress=a] given b becomes [locale, newEmailAddress=b].
	 */
	private void setNewSubscriberEmail(JSONObject changeProfileRequest, String newEmail) throws JSONException {
		JSONObject payload = changeProfileRequest.getJSONObject("Payload");
		JSONObject profile = payload.getJSONObject("Profile");
		JSONObject subscriber = profile.getJSONObject("Subscriber");
		if (subscriber.has("SubscriberAttributeSet")){
			JSONArray attrs = subscriber.getJSONArray("SubscriberAttributeSet");
			
			boolean found = false;
			for (int i=0; i < attrs.length() && !found; i++) {
				JSONObject attr = attrs.getJSONObject(i);
				String name = attr.getString("Name");
				if (name.equals("newEmailAddress")) {
					attr.put("StringValue", newEmail);
					found = true;
				}
			}
			if (!found) {
				attrs.put(newEmailAddressSubscriberAttribute(newEmail));
			}
		} else {
			JSONArray attrs = JSONFactory.createJSONArray();
			attrs.put(newEmailAddressSubscriberAttribute(newEmail));
			subscriber.put("SubscriberAttributeSet", attrs);
		}
	}
	
	private JSONObject newEmailAddressSubscriberAttribute(String newEmail) throws JSONException {
		JSONObject attr = JSONFactory.createJSONObject();
		attr.put("Name", "newEmailAddress");
		attr.put("StringValue", newEmail);
		attr.put("Type", "STRING");
		return attr;
	}
	
	/**
	 * Payload.SubscriberId always gets the string form. Numeric copies are written only when the
	 * id parses as an int and a Profile exists: Subscriber.Id, Subscriber.Oid and every seat's
	 * SubscriberId. For "45123" all of these hold 45123; for a non-numeric id only
	 * Payload.SubscriberId changes.
	 */
	private void setSubscriberId(JSONObject provisioningRequest, String bssId) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		payload.put("SubscriberId", bssId);
		
		try {
			int bssIdn = Integer.parseInt(bssId);
			if (payload.has("Profile")) {
				JSONObject subscriber = payload.getJSONObject("Profile").getJSONObject("Subscriber");
				subscriber.put("Id", bssIdn);
				subscriber.put("Oid", bssIdn);
				
				JSONArray seatSet = subscriber.getJSONArray("SeatSet");
				for (int i=0; i < seatSet.length(); i++) {
					JSONObject seat = seatSet.getJSONObject(i);
					seat.put("SubscriberId", bssIdn);
				}
			}
		} catch (NumberFormatException e) {
			
		}
	}
	
	/**
	 * This and the following person setters expect the full Payload.Profile.Subscriber.Person
	 * path; they are only given the entitle, sync and profile requests.
	 */
	private void setCustomerDisplayName(JSONObject provisioningRequest, String displayName) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		JSONObject profile = payload.getJSONObject("Profile");
		JSONObject subscriber = profile.getJSONObject("Subscriber");
		JSONObject person = subscriber.getJSONObject("Person");
		person.put("OrgName", displayName);
	}
	
	private void setDisplayName(JSONObject provisioningRequest, String displayName) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		JSONObject profile = payload.getJSONObject("Profile");
		JSONObject subscriber = profile.getJSONObject("Subscriber");
		JSONObject person = subscriber.getJSONObject("Person");
		person.put("DisplayName", displayName);
	}
	
	private void setLocale(JSONObject provisioningRequest, String locale) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		JSONObject profile = payload.getJSONObject("Profile");
		JSONObject subscriber = profile.getJSONObject("Subscriber");
		JSONObject person = subscriber.getJSONObject("Person");
		person.put("LanguagePreference", locale);
	}
	
	private void setTimeZone(JSONObject provisioningRequest, String tz) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		JSONObject profile = payload.getJSONObject("Profile");
		JSONObject subscriber = profile.getJSONObject("Subscriber");
		JSONObject person = subscriber.getJSONObject("Person");
		person.put("TimeZone", tz);
	}
	
	private void clearTimeZone(JSONObject provisioningRequest) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		JSONObject profile = payload.getJSONObject("Profile");
		JSONObject subscriber = profile.getJSONObject("Subscriber");
		JSONObject person = subscriber.getJSONObject("Person");
		person.remove("TimeZone");
	}
	
	/**
	 * Stored as a string on Payload and, when a Profile exists, as an int on Profile.Subscriber; a
	 * non-numeric id in a request with a Profile makes Integer.parseInt throw
	 * NumberFormatException, which nothing here catches.
	 */
	private void setCustomerId(JSONObject provisioningRequest, String customerId) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		payload.put("CustomerId", customerId);
		if (payload.has("Profile")) {
			JSONObject profile = payload.getJSONObject("Profile");
			JSONObject subscriber = profile.getJSONObject("Subscriber");
			subscriber.put("CustomerId", Integer.parseInt(customerId));
		}
	}
	
	private void setNewCustomerId(JSONObject provisioningRequest, String newCustomerId) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		payload.put("NewCustomerId", newCustomerId);
	}
	
	private String getSubscriberId(JSONObject provisioningRequest) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		String id = payload.getString("SubscriberId");
		return id;
	}
	
	private String getSubscriberEmail(JSONObject provisioningRequest) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		JSONObject profile = payload.getJSONObject("Profile");
		JSONObject subscriber = profile.getJSONObject("Subscriber");
		JSONObject person = subscriber.getJSONObject("Person");
		String email = person.getString("EmailAddress");
		return email;
	}
	
	private String getCustomerId(JSONObject provisioningRequest) throws JSONException {
		JSONObject payload = provisioningRequest.getJSONObject("Payload");
		String id = payload.getString("CustomerId");
		return id;
	}
	
	/**
	 * Replaces any existing SeatSet with a one-element array holding only the subscription id, so
	 * each assembly resets the seats rather than appending to them.
	 */
	private void addSeatSet(JSONObject request, String subscriptionId) throws JSONException {
		JSONObject subscriber = request.getJSONObject("Payload").getJSONObject("Profile").getJSONObject("Subscriber");
		JSONObject seat = JSONFactory.createJSONObject();
		seat.put("SubscriptionId", subscriptionId);
		JSONArray seatSet= JSONFactory.createJSONArray();
		seatSet.put(seat);
		subscriber.put("SeatSet", seatSet);
	}
	
	private void addSeatSetToSubscriberRequests(TestHelper helper, String subscriptionId) throws JSONException {
		addSeatSet(helper.entitleSubscriber, subscriptionId);
		addSeatSet(helper.syncSubscriber, subscriptionId);
	}
	
	private String randomNumericString(int low, int high) {
		return "" + randomInt(low, high);
	}
	
	/**
	 * Returns a value in [low, high): nextInt(high - low) yields 0 to high-low-1, so (40000,
	 * 50000) gives 40000 through 49999. Swapped bounds are reordered by recursion.
	 */
	private int randomInt(int low, int high) {
		if (low > high) {
			return randomInt(high, low);
		}
		
		Random rand = new Random();
		int n = rand.nextInt(high-low);
		return low + n;
	}

	/**
	 * Each service runs prepare then execute on the change-quota request under one message id,
	 * with prepare's returned seat attributes feeding execute.
	 */
	public Status changeQuota(Subscriber subscriber) throws Exception {
		Status status = new Status();
		List<TestHelper> helpers = assembleSubscriberTestHelpers(subscriber);
		String msgId = TestHelper.newMessageId();
		Iterator<TestHelper> iter = helpers.iterator();
		while (iter.hasNext()) {
			TestHelper helper = iter.next();
			helper.setInboundSeatAttributes(subscriber.getSeatAttributes());
			try {
				helper.runPhase(msgId, "prepare", helper.changeSubscriberQuota);
				helper.setInboundSeatAttributes(helper.getReturnedSeatAttributes());
				helper.runPhase(msgId, "execute", helper.changeSubscriberQuota);
				subscriber.addSeatAttributes(helper.getReturnedSeatAttributes());
			} catch (IllegalStateException e) {
				status = new Status(e);
				break;
			}
		}

		return status;
	}
	
	/**
	 * After the loop, updateCustomer promotes the pending customer even if the loop stopped on a
	 * failure.
	 */
	public Status changeCustomer(Subscriber subscriber) throws Exception {
		Status status = new Status();
		List<TestHelper> helpers = assembleSubscriberTestHelpers(subscriber);
		String msgId = TestHelper.newMessageId();
		Iterator<TestHelper> iter = helpers.iterator();
		while (iter.hasNext()) {
			TestHelper helper = iter.next();
			helper.setInboundSeatAttributes(subscriber.getSeatAttributes());
			try {
				helper.runPhase(msgId, "prepare", helper.changeSubscriberCustomer);
				helper.setInboundSeatAttributes(helper.getReturnedSeatAttributes());
				helper.runPhase(msgId, "execute", helper.changeSubscriberCustomer);
				subscriber.addSeatAttributes(helper.getReturnedSeatAttributes());
			} catch (IllegalStateException e) {
				status = new Status(e);
				break;
			}
		}
		updateCustomer(subscriber);
		return status;
	}
	
	/**
	 * Uses the shared static profile template for every service; updateEmail then makes the new
	 * email current whether or not the phases succeeded.
	 */
	public Status changeProfile(Subscriber subscriber) throws Exception {
		Status status = new Status();
		List<TestHelper> helpers = assembleSubscriberTestHelpers(subscriber);
		String msgId = TestHelper.newMessageId();
		Iterator<TestHelper> iter = helpers.iterator();
		while (iter.hasNext()) {
			TestHelper helper = iter.next();
			helper.setInboundSeatAttributes(subscriber.getSeatAttributes());
			try {
				helper.runPhase(msgId, "prepare", TestHelper.changeSubscriberProfile);
				helper.setInboundSeatAttributes(helper.getReturnedSeatAttributes());
				helper.runPhase(msgId, "execute", TestHelper.changeSubscriberProfile);
				subscriber.addSeatAttributes(helper.getReturnedSeatAttributes());
			} catch (IllegalStateException e) {
				status = new Status(e);
				break;
			}
		}
		updateEmail(subscriber);
		return status;
	}
	
	/**
	 * Promotes the pending email and clears it, so the next assembly writes it as the current
	 * email and no longer sets newEmailAddress.
	 */
	private void updateEmail(Subscriber subscriber) {
		String newEmail = subscriber.getNewEmail();
		if (newEmail != null) {
			subscriber.setEmail(newEmail);
			subscriber.setNewEmail(null);
		}
	}
	
	/**
	 * Same promotion for the customer, clearing the pending value so a later assembly writes no
	 * NewCustomerId.
	 */
	private void updateCustomer(Subscriber subscriber) {
		String newCustomer = subscriber.getNewCustomer();
		if (newCustomer != null) {
			subscriber.setCustomer(newCustomer);
			subscriber.setNewCustomer(null);
		}
	}
}
