/*
 * Serves a ProvisioningServiceEndPointShimBase through an EndpointServlet in a local Jetty. It
 * checks the GET status page, the 401 for an unauthenticated POST, a successful entitle message
 * once a fake user is set, and the in-body failure for an unknown operation.
 */
package com.ibm.wdp.bss.provisioning;

import static com.ibm.wdp.bss.provisioning.JettyLoopback.body;
import static com.ibm.wdp.bss.provisioning.JettyLoopback.post;
import static com.ibm.wdp.bss.provisioning.JettyLoopback.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.provisioning.ProvisioningServiceEndPointShimBase;
import com.ibm.wdp.bss.chttp.endpoint.JsonMessageProcessor;

import filters.auth.methods.helpers.User;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.junit.After;
import org.junit.Test;
import org.mortbay.jetty.servlet.ServletHolder;

/**
 * An EndpointServlet serving a ProvisioningServiceEndPointShimBase in Jetty answers Protocol messages.
 */
public class EndpointServletTest {

	private final JettyLoopback _jetty = new JettyLoopback();

	@After
	public void stop() throws Exception {
		// The fake user is static, so it is cleared before the server stops, or it would
		// authenticate the next test's requests.
		EndpointServlet.setFakeAuthenticatedUser(null);
		_jetty.server.stop();
	}

	@Test
	public void answersProtocolMessages() throws Exception {
		_jetty.root.addServlet(new ServletHolder(new EndpointServlet() {
			@Override
			public JsonMessageProcessor getServiceEndPoint(HttpServletRequest request) {
				return new ProvisioningServiceEndPointShimBase();
			}
		}), "/provisioning/*");
		String url = _jetty.start() + "/provisioning";
		assertTrue(body(send(new HttpGet(url))).contains("The provisioning service is active"));

		JSONObject entitle = Protocol.entitleSubscriber("10055", "20015", "30025",
				Protocol.testSubscriberProfile("30025", "jane@acme.com", "Jane", "Doe"), Protocol.testQuota());
		// Sets the phase and the request id; the answer below must carry the same request id.
		entitle.put(Protocol.M_PHASE, Protocol.PH_EXECUTE);
		entitle.put(Protocol.M_REQ_ID, "req-1");
		HttpResponse response = post(url, null, entitle.toString());
		// No fake user is set yet, so the POST is refused with 401 and the authentication error
		// text.
		assertEquals(401, response.getStatusLine().getStatusCode());
		assertTrue(body(response).contains(EndpointServlet.AUTHENTICATION_ERROR));

		// The user id matches the first argument given to entitleSubscriber.
		EndpointServlet.setFakeAuthenticatedUser(new User("10055", null, null, null, null, null, null));
		JSONObject answer = JSONFactory.createJSONObject().parse(body(post(url, null, entitle.toString())));
		assertEquals("req-1", answer.getString(Protocol.M_REQ_ID));
		assertTrue(answer.getJSONObject(Protocol.M_STATUS).getBoolean(Protocol.M_SUCCEEDED));

		JSONObject unknown = Protocol.createRequestJSON("10055", "NoSuchOperation", JSONFactory.createJSONObject(),
				Protocol.PH_EXECUTE, "req-2", "svc");
		JSONObject status = JSONFactory.createJSONObject().parse(body(post(url, null, unknown.toString())))
				.getJSONObject(Protocol.M_STATUS);
		assertFalse(status.getBoolean(Protocol.M_SUCCEEDED));
		// The unknown operation is reported in the JSON status, with succeeded false and the
		// operation's name in the message.
		assertTrue(status.getString(Protocol.M_ERROR_MSG).contains("Unknown operation type NoSuchOperation"));
	}
}
