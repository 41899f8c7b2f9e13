package com.ibm.wdp.bss.provisioning;

import com.ibm.utilities.httpclient.HttpExecutor;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.bio.SocketConnector;
import org.mortbay.jetty.servlet.Context;

/**
 * Jetty 6 on 127.0.0.1 at a free port; servlets and filters go into its root context the way EndpointTestCase adds
 * them. Requests go through the HttpExecutor the endpoint harness uses.
 */
public class JettyLoopback {

	public final Server server = new Server();
	/**
	 * Servlets are added to this root context before start() is called.
	 */
	public final Context root = new Context(server, "/", Context.SESSIONS);

	/** Starts the server and answers its base URL. */
	public String start() throws Exception {
		SocketConnector connector = new SocketConnector();
		// The connector listens on the loopback address only.
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		server.start();
		// getLocalPort is read after server.start(), once the socket is bound.
		return "http://127.0.0.1:" + connector.getLocalPort();
	}

	public static HttpResponse send(HttpRequestBase request) throws IOException {
		return HttpExecutor.getInstance().execute(request, false);
	}

	/** POSTs the JSON text, with the CHTTP header x-message-id when msgId is not null. */
	public static HttpResponse post(String url, String msgId, String json) throws IOException {
		HttpPost post = new HttpPost(url);
		if (msgId != null) {
			post.setHeader("x-message-id", msgId);
		}
		// The body is sent as UTF-8.
		post.setEntity(new StringEntity(json, "UTF-8"));
		return send(post);
	}

	public static String body(HttpResponse response) throws IOException {
		// EntityUtils.toString consumes the entity, so a response body can be read only once.
		return EntityUtils.toString(response.getEntity());
	}
}
