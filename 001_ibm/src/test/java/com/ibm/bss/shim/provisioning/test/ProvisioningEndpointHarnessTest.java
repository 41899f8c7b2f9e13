/*
 * Plugs a provisioning endpoint into the generic endpoint harness. getProvisioningServlet returns
 * an EndpointServlet whose endpoint answers entitle, sync and revoke messages by adding or
 * removing the subscriber's id in one shared set. Only the execute phase changes that set, and
 * every phase answers with an operation success. The harness checks its results through
 * assertEntitled and assertRevoked, which test membership in the set, and tearDown empties the set
 * so ids do not carry into the next test.
 */
package com.ibm.bss.shim.provisioning.test;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.provisioning.ProvisioningServiceEndPointShimBase;
import com.ibm.bss.shim.provisioning.test.fixtures.Subscriber;
import com.ibm.bss.shim.provisioning.test.fixtures.Subscription;
import com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction;
import com.ibm.wdp.bss.chttp.endpoint.JsonMessageProcessor;
import com.ibm.wdp.bss.provisioning.EndpointServlet;
import com.ibm.wdp.bss.provisioning.Protocol;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * The endpoint harness runs its generic tests against an EndpointServlet serving a
 * ProvisioningServiceEndPointShimBase that keeps the entitled subscribers, as shipped: the servlet authenticates the
 * fake subscriber that EndpointTestCase sets.
 */
public class ProvisioningEndpointHarnessTest extends SyncEndpointTestCase {

	private static final String SERVICE = "harness";
	/**
	 * The set is static and synchronized because a new endpoint is built for each request and the
	 * set is the only state those endpoints share with the assertions.
	 */
	private static final Set<String> s_entitled = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void tearDown() {
		super.tearDown();
		// super.tearDown runs first, and then the set is emptied so that each test starts with no
		// subscriber entitled.
		s_entitled.clear();
	}

	@Override
	public EndpointServlet getProvisioningServlet() {
		return new EndpointServlet() {
			@Override
			public JsonMessageProcessor getServiceEndPoint(HttpServletRequest request) {
				// Built anew for each request; the endpoint keeps no state of its own.
				return new ProvisioningServiceEndPointShimBase() {
					@Override
					public JSONObject entitleSubscriber(CHttpServerTransaction trans, String phase, EntityId customerId, EntityId subscriberId,
							com.ibm.bss.shim.dto.member.Subscriber subscriber, JSONObject quotas, JSONObject seatAttributes) throws JSONException {
						return entitled(phase, subscriberId, true);
					}

					@Override
					public JSONObject syncSubscriber(CHttpServerTransaction trans, String phase, EntityId customerId, EntityId subscriberId,
							com.ibm.bss.shim.dto.member.Subscriber subscriber, JSONObject quotas, JSONObject seatAttributes, EntityId seatId,
							EntityId subscriptionId, EntityId newSubscriptionId, String invitedBy, EntityId orderId, boolean isSyncMessage)
							throws JSONException {
						// A sync counts as entitling, the same as entitle, and none of its other
						// arguments is used.
						return entitled(phase, subscriberId, true);
					}

					@Override
					public JSONObject revokeSubscriber(CHttpServerTransaction trans, String phase, EntityId customerId, EntityId subscriberId,
							EntityId assignToId) throws JSONException {
						return entitled(phase, subscriberId, false);
					}
				};
			}
		};
	}

	/**
	 * Ids are stored as strings through asString, so they have to match the getId() of the fixture
	 * subscribers that the assertions look up.
	 */
	private static JSONObject entitled(String phase, EntityId subscriberId, boolean entitled) throws JSONException {
		if (Protocol.PH_EXECUTE.equals(phase)) {
			if (entitled) {
				s_entitled.add(subscriberId.asString());
			} else {
				s_entitled.remove(subscriberId.asString());
			}
		}
		// Phases other than PH_EXECUTE leave the set unchanged but still report success.
		return Protocol.createOperationSuccess();
	}

	@Override
	public void assertEntitled(Subscriber subr) {
		assertTrue(subr.toString(), s_entitled.contains(subr.getId()));
	}

	@Override
	public void assertRevoked(Subscriber subr) {
		assertFalse(subr.toString(), s_entitled.contains(subr.getId()));
	}

	@Override
	public String getServiceId() {
		return SERVICE;
	}

	@Override
	public String getProvisioningUrl() {
		return null;
	}

	@Override
	public Collection<Subscription> getSubscriptions() {
		// One subscription for the harness service, with an empty JSON object as its data.
		return Collections.singletonList(new Subscription("Harness", SERVICE, JSONFactory.createJSONObject()));
	}
}
