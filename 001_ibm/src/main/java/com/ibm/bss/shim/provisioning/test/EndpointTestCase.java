/*
 * Base JUnit 3 suite that runs one shared set of provisioning checks against an endpoint described
 * by a subclass. The constructor can wrap the subclass's servlet in an embedded Jetty server,
 * registers the endpoint URL with an AdvancedTestHelper, and copies the subclass's required seat
 * attribute names and subscriptions into fields. Each test loops over those subscriptions, builds
 * a subscriber through npSubscriber, drives the helper, and then calls the subclass's
 * assertEntitled or assertRevoked. setUp starts the server, and tearDown revokes every subscriber
 * recorded in sfx before stopping it.
 */
package com.ibm.bss.shim.provisioning.test;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.provisioning.test.fixtures.Status;
import com.ibm.bss.shim.provisioning.test.fixtures.Subscriber;
import com.ibm.bss.shim.provisioning.test.fixtures.Subscription;
import com.ibm.wdp.bss.provisioning.EndpointServlet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;

import org.apache.commons.lang.StringUtils;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.ServletHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each individual endpoint test case needs to extend from this class. These
 * automatically run the basic functional tests on each endpoint.
 */
public abstract class EndpointTestCase extends TestCase {

	
	private int testPort = 31338;
	/**
	 * Non-null only when getProvisioningServlet returns a servlet, and every later use checks for
	 * null to choose between the embedded server and the remote URL.
	 */
	protected Server server;

	/**
	 * JUnit 3 builds a new instance for each test method, so this runs once per test.
	 * standUpEndpoint must run first because getTestUrl picks the local URL only when server is
	 * set. The abstract getters run here, before any subclass field initializers, so subclass
	 * versions must not depend on those fields. requiredAttrs and subscriptions are already
	 * non-null here because this class's field initializers run before this body.
	 */
	public EndpointTestCase() {
		this.standUpEndpoint();
        this.bss = new AdvancedTestHelper();
        this.sfx = new ArrayList<Subscriber>();
        this.bss.addEndpoint(this.getServiceId(), this.getTestUrl());
        Iterator<String> iter = getRequiredSeatAttributeNames().iterator();
        while( iter.hasNext() ) {
        	requiredAttrs.add(iter.next());
        }
        Iterator<Subscription> subnIter = getSubscriptions().iterator();
        while (subnIter.hasNext()) {
        	subscriptions.add(subnIter.next());
        }
	}
	
	private String getTestUrl() {
		String url;
		if (this.server != null) {
			url = "http://127.0.0.1:" + this.testPort + "/" + getServiceId() + "/" ;
		} else {
			url = getProvisioningUrl();
		}
		return url;
	}
	
	/**
	 * The servlet is mapped at /serviceId/, the same path getTestUrl builds, and is only bound
	 * here; the server starts in setUp. The fake authenticated subscriber is set through a static
	 * call, not on this servlet instance.
	 */
	private void standUpEndpoint() {
		EndpointServlet servlet = getProvisioningServlet();
		if (servlet != null) {
			server = new Server(this.testPort);
			
			Context root = new Context(server, "/", Context.SESSIONS);
			root.addServlet(new ServletHolder(servlet), "/" + getServiceId() + "/");
			
			EndpointServlet.setFakeAuthenticatedSubscriber("test.operator@provisioning.example");
		}
	}

	@Override
	protected void setUp() throws Exception {
		if (server != null) {
			server.start();
		}
	}

    protected static final Logger log = LoggerFactory.getLogger(EndpointTestCase.class);
    
    
    protected AdvancedTestHelper bss;
    /**
     * Every subscriber made by npSubscriber is added here so that tearDown revokes it, whether its
     * test passed or not.
     */
    protected Collection<Subscriber> sfx;

    protected Collection<String> requiredAttrs = new ArrayList<String>();
    protected Collection<Subscription> subscriptions = new ArrayList<Subscription>();

    
	private static final String DEFAULT_LOCALE = "EN_US";
	private static final String DEFAULT_TIMEZONE = "Africa/Bamako";
	private static final String DEFAULT_DISPLAY_NAME = "John Doe";
	private static final String DEFAULT_CUSTOMER_ID = TestHelper.custId.asString();
	private static final String DEFAULT_CUSTOMER_NAME = "Renovations Ltd";
	
	
    /**
     * Fills in fixed profile defaults for the subscription. The subscriber is recorded in sfx
     * before seat attributes are added, so if npInboundSeatAttributes throws and fail aborts the
     * test, tearDown still revokes it.
     */
    protected Subscriber npSubscriber(Subscription subn) {
        Subscriber subr = new Subscriber(subn);
        subr.setLocale(DEFAULT_LOCALE);
        subr.setTimezone(DEFAULT_TIMEZONE);
        subr.setDisplayName(DEFAULT_DISPLAY_NAME);
        subr.setCustomer(DEFAULT_CUSTOMER_ID);
        subr.setOrgName(DEFAULT_CUSTOMER_NAME);
        
        this.sfx.add(subr);
        
        try {
        		subr.addSeatAttributes(npInboundSeatAttributes(subn));
        } catch (JSONException e) {
        	fail("Problem adding seat attributes to subscriber: " + e.getMessage());
        }
        return subr;        
    }
    
    /**
     * Left-pads the fixed 22-character address with 'a' up to the requested length, so the same
     * length always gives the same result. For example, 255 yields 233 'a' characters followed by
     * the address, and any length under 22 throws.
     */
    private String randomEmailAddress(int length) {
    	String end = "testsub@mailinator.com";
    	if (length < end.length()) {
    		throw new UnsupportedOperationException("Sorry. Cannot create email address shorter than " + end.length() + " chars.");
    	}
    	return StringUtils.leftPad(end, length, "a");
    }
    
 
    protected void assertSuccess(Status state) {
        assertTrue("The endpoint did not report success when expected.\n" + state.getError(), state.successful());
    }
    
    protected void assertSuccess(String msg, Status state) {
        assertTrue(msg + ". The endpoint did not report success when expected.\n" + state.getError(), state.successful());
    }

    protected void assertFailure(Status state) {
        assertFalse("The endpoint did not report failure when expected.\n", state.successful());
    }
    
    /**
     * Revocation errors are logged, not thrown, so one bad fixture does not keep the others from
     * being revoked or the server from being stopped.
     */
    public void tearDown() {
    	Iterator<Subscriber> iter = this.sfx.iterator();
    	while (iter.hasNext()) {
    		Subscriber s = iter.next();
    		try {
    			bss.revoke(s);
    		} catch (Exception e) {
    			log.info("Could not remove test fixture 'subscriber " + s.getId() + "' during tear down.", e);
    		}
    	}
    	
    	if (this.server != null) {
    		try {
    			server.stop();
    		} catch (Exception e) {
    			log.error("Could not stop embedded unit test server", e);
    		}
    	}
    }
    
    protected void assertHasRequiredSeatAttrs(Subscriber sub) {
    	JSONObject seatAttrs = sub.getSeatAttributes();
    	assertNotNull("The subscriber does not have any seat attributes", seatAttrs);
    	
    	Iterator<String> iter = this.requiredAttrs.iterator();
    	while( iter.hasNext() ) {
    		String required = iter.next();
    		assertTrue("Subscriber is missing a " + required + " seat attribute", seatAttrs.has(required));
    	}    	
    }
    
    /**
     * Inverse of the check above: null seat attributes pass, and so does an object that holds none
     * of the required names.
     */
    protected void assertHasNoRequiredSeatAttrs(Subscriber sub) {
    	JSONObject seatAttrs = sub.getSeatAttributes();
    	
    	if (seatAttrs != null) {
    		Iterator<String> iter = this.requiredAttrs.iterator();
    		while( iter.hasNext() ) {
    			String required = iter.next();
    			assertFalse("Subscriber has an unexpected " + required + " seat attribute", seatAttrs.has(required));
    		}    		
    	}
    }
    
	public abstract void assertEntitled(Subscriber subr) throws Exception;
	public abstract void assertRevoked(Subscriber subr) throws Exception;
	
	public abstract String getServiceId();
	public abstract String getProvisioningUrl();
	
	/**
	 * Returning a servlet here makes the constructor host it on the embedded server. The default
	 * null sends all calls to getProvisioningUrl.
	 */
	public EndpointServlet getProvisioningServlet() {
		return null;
	}
	
	public Collection<String> getRequiredSeatAttributeNames() {
		return new ArrayList<String>(0);
	}
	
	public abstract Collection<Subscription> getSubscriptions();
	
	public JSONObject npInboundSeatAttributes(Subscription subn) throws JSONException {
		return JSONFactory.createJSONObject();
	}
	
	
	/**
	 * Like every test below, this loops over subscriptions, so an empty collection passes without
	 * contacting the endpoint. Entitlement goes through the entitle hook so that a subclass can
	 * replace the call.
	 */
	public void testEntitleSubscriber() throws Exception {
		Iterator<Subscription> iter = this.subscriptions.iterator();
		while (iter.hasNext()) {
			Subscription subn = iter.next();
			Subscriber subr = npSubscriber(subn);
	
			assertSuccess(entitle(subr));
			
			assertEntitled(subr);
		}
	}
	
	public void testEntitleSubscriberWithLongEmail() throws Exception {
		Iterator<Subscription> iter = this.subscriptions.iterator();
		while (iter.hasNext()) {
			Subscription subn = iter.next();
			Subscriber subr = npSubscriber(subn);
	
			int len = 255; // maximum supported email address length
			subr.setEmail(randomEmailAddress(len));
			assertSuccess("Failed to entitle a subscriber with an email address of maximum supported length (" + len + ")", entitle(subr));
			
			assertEntitled(subr);
		}
	}
	
	/**
	 * Entitles through bss directly rather than the entitle hook and ignores that status. Only the
	 * revoke result is asserted.
	 */
	public void testRevokeSubscriber() throws Exception {
		Iterator<Subscription> iter = this.subscriptions.iterator();
		while (iter.hasNext()) {
			Subscription subn = iter.next();
			Subscriber subr = npSubscriber(subn);
	
			bss.entitle(subr);
			
			assertSuccess(bss.revoke(subr));
			
			assertRevoked(subr);
		}
	}
	
	/**
	 * Expects a second revoke of an already revoked subscriber to report success as well.
	 */
	public void testRepeatedRevokeSubscriber() throws Exception {
		Iterator<Subscription> iter = this.subscriptions.iterator();
		while (iter.hasNext()) {
			Subscription subn = iter.next();
			Subscriber subr = npSubscriber(subn);
	
			bss.entitle(subr);
			
			assertSuccess(bss.revoke(subr));
			
			assertSuccess(bss.revoke(subr));
	
			assertRevoked(subr);
		}
	}
	
	public void testChangeSubscriberEmailAddress() throws Exception {
		Iterator<Subscription> iter = this.subscriptions.iterator();
		while (iter.hasNext()) {
			Subscription subn = iter.next();
			Subscriber subr = npSubscriber(subn);
	
			bss.entitle(subr);
			String newEmail = "someone.else.jen@somewhere.com";
			subr.setEmail(newEmail);
			
			assertSuccess(changeProfile(subr));
			assertEntitled(subr);
		}
	}
	
	public void testChangeSubscriberProfile() throws Exception {
		Iterator<Subscription> iter = this.subscriptions.iterator();
		while (iter.hasNext()) {
			Subscription subn = iter.next();
			Subscriber subr = npSubscriber(subn);
	
			entitle(subr);
			subr.setEmail("someone.else@somewhere.it");
			String newName = "Someone Else";
			subr.setDisplayName(newName);
			subr.setTimezone("Europe/Rome");
			subr.setLocale("IT_IT");
			subr.setOrgName("Acme Corp.");
			
			assertSuccess(changeProfile(subr));
			assertEntitled(subr);
		}
	}
	
	/**
	 * Clears the timezone so that entitle and changeProfile run with that field absent. The status
	 * of the earlier revoke is ignored.
	 */
	public void testChangeSubscriberProfileOptionalAttributes() throws Exception {
		Iterator<Subscription> iter = this.subscriptions.iterator();
		while (iter.hasNext()) {
			Subscription subn = iter.next();
			Subscriber subr = npSubscriber(subn);
	
			subr.setTimezone(null);
			bss.revoke(subr);
			assertSuccess(entitle(subr));
			
			assertSuccess(changeProfile(subr));
			assertEntitled(subr);
		}		
	}
	
	/**
	 * Compares the string form of the seat attributes after two prepare calls and after execute;
	 * any difference fails the test. Null attributes after either prepare also fail.
	 */
	public void testReserveResources() throws Exception {
		Iterator<Subscription> iter = this.subscriptions.iterator();
		while (iter.hasNext()) {
			Subscription subn = iter.next();
			Subscriber subr = npSubscriber(subn);
	
			bss.prepareEntitle(subr);
			JSONObject seatRun1 = subr.getSeatAttributes();
			bss.prepareEntitle(subr);
			JSONObject seatRun2 = subr.getSeatAttributes();

			// Make sure that nothing important changes between prepares - e.g. a resource reservation
			assertNotNull(seatRun1);
			assertNotNull(seatRun2);
			assertEquals("Resources are not reserved between repeated prepare calls: " + seatRun1 + " != " + seatRun2, seatRun1.toString(), seatRun2.toString());
			
			bss.executeEntitle(subr);
			JSONObject seatRun3 = subr.getSeatAttributes();
			
			// Make sure that nothing important changes between prepare/execute - e.g. a resource reservation
			assertEquals("Resources are not reserved between prepare/execute calls", seatRun1.toString(), seatRun3.toString());
		}
	}
	
	/**
	 * Passes an empty JSON object to addSeatAttributes after entitling, then expects the revoke to
	 * succeed anyway.
	 */
	public void testRevokeSubscriberAbsentSeatAttributes() throws Exception {
		Iterator<Subscription> iter = this.subscriptions.iterator();
		while (iter.hasNext()) {
			Subscription subn = iter.next();
			Subscriber subr = npSubscriber(subn);
	
			bss.entitle(subr);
			subr.addSeatAttributes(JSONFactory.createJSONObject());
			
			assertSuccess(bss.revoke(subr));
		}
	}

	public Subscription upgradePath(Subscription from) {
		// Default to null. This means upgrading is not allowed for this subscription.
		// Note that this needs to be over-ridden as appropriate in the relevant
		// implementation test cases (i.e. technology-specific).
		return null;
	}
	
	/**
	 * When upgradePath returns null, as it does by default, the subscriber is only entitled and
	 * nothing is asserted for that subscription.
	 */
	public void testChangeSubscriberQuota() throws Exception {
		Iterator<Subscription> iter = this.subscriptions.iterator();
		while (iter.hasNext()) {
			Subscription a = iter.next();
			Subscriber subr = npSubscriber(a);

			bss.entitle(subr);
			
			Subscription b = upgradePath(a);
			if (b != null) {
				subr.upgradeSubscription(b);
				assertSuccess(changeQuota(subr));
				assertEntitled(subr);
			}
		}
	}
	
	/*
	 * These protected methods allow subclasses to use either the SPI
	 * version or the SPI to BSS bridge version to be used by the same
	 * test cases.
	 */
	
	protected Status entitle(Subscriber subr) throws Exception {
		return bss.entitle(subr);
	}
	
	protected Status changeProfile(Subscriber subr) throws Exception {
		return bss.changeProfile(subr);
	}
	
	protected Status changeQuota(Subscriber subr) throws Exception {
		return bss.changeQuota(subr);
	}
}
