/*
 * Serves JSON messages posted over HTTP. doPost, and doPut which delegates to it, authenticates
 * the caller, reads the UTF-8 body and parses it into a JSON object. It hands that object to the
 * processor a subclass supplies through getServiceEndPoint and writes the processor's JSON reply.
 * Authentication runs an optional per-servlet header check set up by forceLocalAuthentication,
 * then installs a static fake user when one is set, and a request proceeds only if AuthHelper then
 * reports a user. GET returns a fixed HTML status page.
 */
package com.ibm.wdp.bss.provisioning;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.BssFactory;
import com.ibm.wdp.bss.chttp.endpoint.JsonMessageProcessor;

import filters.auth.AuthHelper;
import filters.auth.AuthenticationException;
import filters.auth.methods.WebSEALHeadersS2S;
import filters.auth.methods.helpers.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An abstract servlet for handling POST messages.
 * Any legal http error message is returned with the request response. Any failure
 * on the message being posted or the response is handled internally.
 * @see HttpServlet
 */
public abstract class EndpointServlet extends HttpServlet {

	/** Must configure provisioning to do authentication.  Probably missing filter coverage. */
	public static final String AUTHENTICATION_ERROR = "Must configure provisioning to do authentication.  Probably missing filter coverage.";

	protected static final Logger LOG = LoggerFactory.getLogger(EndpointServlet.class.getName());
	protected static final long serialVersionUID = 1L;

	/**
	 * Shared by every instance and subclass because it is static; when non-null it becomes the
	 * current user on every authentication.
	 */
	protected static User s_fakeAuthenticatedUser = null;
	
	/**
	 * Set only by forceLocalAuthentication; while null no per-servlet check runs, so
	 * authentication depends on whatever current user AuthHelper already holds.
	 */
	protected WebSEALHeadersS2S localServerToServerAuthenication = null;
	
	/**
	 * Get the services end point.
	 * 
	 * All derived endpoints must implement this.
	 * @return end point.
	 * @throws Exception on failure to get endpoint
	 */
	public abstract JsonMessageProcessor getServiceEndPoint(HttpServletRequest request) throws Exception;

	/**
	 * Subclasses call this to turn on the per-servlet check. On AuthenticationException the
	 * failure is only logged and the field keeps its previous value, so requests carry on without
	 * a local check.
	 */
	protected void forceLocalAuthentication() {
		try {
			localServerToServerAuthenication  = WebSEALHeadersS2S.getInstance();			
		} catch (AuthenticationException e) {
			LOG.error("Failed to create authentication override", e);
		}
	}
	
	/**
	 * Do any local authentication only if local servlet rather than
	 * using a global filter itf required.
	 */
	private void doLocalAuthenticationIfNecessary(final HttpServletRequest req, final HttpServletResponse resp) {
		if (this.localServerToServerAuthenication != null) {
			try {
				// A verify failure is only logged, not turned into a rejection; authenticate
				// decides access solely on whether AuthHelper reports a user afterwards.
				this.localServerToServerAuthenication.verify(req, resp);
			} catch (AuthenticationException e) {
				LOG.error("Failed to call local authentication", e);
			}			
		}
		//Inject global fake authentication if enabled faking on.
		initFakeAuthentication();
	}

	@Override
	protected void service(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
		super.service(req, resp);
	}

	@Override
	public void init(final ServletConfig config) throws ServletException {
		super.init(config);
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
		LOG.debug("Processing doGet request");
		PrintWriter writer = resp.getWriter();
		writer.println("<html>");
		writer.println("<head><title>BSS provisioning is active</title></head>");
		writer.println("<body>");
		writer.println("<h1>BSS</h1>");
		writer.println("The provisioning service is active");
		writer.println("</body>");
		writer.println("</html>");
	}

	/**
	 * Reads the whole stream in chunks of up to 4096 chars, always decoding as UTF-8 whatever
	 * charset the request declares.
	 */
	protected String getBody(final HttpServletRequest request) throws IOException {
		StringBuffer buff = new StringBuffer();
		ServletInputStream is = request.getInputStream();
		
		BufferedReader in = new BufferedReader( new InputStreamReader(is, Charset.forName("UTF-8")));
		char[] charBuff = new char[4096];
		int numRead = 0;
		while ((numRead = in.read(charBuff)) != -1) {
			buff.append(charBuff, 0, numRead);
		}
		return buff.toString();
	}

	/**
	 * PUT requests get exactly the same handling, authentication and response as POST.
	 */
	@Override protected void doPut(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	@Override protected void doPost(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
		LOG.debug("Processing doPost request");
		// Stays SC_OK on success and also on RestartableException, so the handler-built error body
		// goes out as a normal JSON reply.
		int errorCode = HttpServletResponse.SC_OK;
		String errorMsg = null;
		String strResponse = null; 
		if (authenticate(req, resp)) {
			try {
				strResponse = handlePostRequest(getServiceEndPoint(req), getBody(req));
			} catch (RestartableException rse) {
				strResponse = rse.getResponse();
				LOG.warn("RestartableException while executing end point, returning : {}", strResponse);
			} catch (Exception e) {
				StringWriter captureStr = new StringWriter();
				PrintWriter printWriter = new PrintWriter(captureStr);  
				e.printStackTrace(printWriter);
				errorCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
				// The full stack trace is embedded in the failure message, which becomes the JSON
				// error body of the 500 response.
				errorMsg = "EndpointServlet: Hard failure processing request: " + captureStr.toString();
			}
			LOG.debug("Executed end point and returning : {}", strResponse);
		} else {
			errorCode = HttpServletResponse.SC_UNAUTHORIZED;
			errorMsg = AUTHENTICATION_ERROR;
		}
		PrintWriter out = resp.getWriter();
		// On 401 or 500 the reply body is replaced by an operation-failure object built from
		// errorMsg, with the matching status set.
		if (errorCode != HttpServletResponse.SC_OK) {
			// it is a failure, return error message
			JSONObject status = Protocol.createOperationFailure(errorMsg, false);
			strResponse = status.toString();
			resp.setContentType("application/json");
			resp.setStatus(errorCode);
			resp.setContentLength(strResponse.length());
			out.print(strResponse);
			LOG.error("{} End Point error {}", errorCode, errorMsg);
		} else {
			// success
			resp.setContentType("application/json");
			resp.setContentLength(strResponse.length());
			out.print(strResponse);
		}
		resp.flushBuffer();
	}

	/**
	 * Authenticate the user.
	 * we authenticate even for JUnit test to make
	 * sure that the auth modules are integrated properly.
	 */
	protected boolean authenticate(HttpServletRequest req,
			HttpServletResponse resp) {
		//Do local authentication if necessary
		doLocalAuthenticationIfNecessary(req, resp);
		// Read after the fake-user injection, so a configured fake user overrides whatever the
		// local verify established.
		User user = AuthHelper.getCurrentUser();
		// The user is passed on even when null, i.e. before the request is rejected.
		BssFactory.setCurrentUser(user);
		return user != null;
	}

	protected String handlePostRequest(final JsonMessageProcessor serviceEndPoint, final String body) throws JSONException, RestartableException {
		JSONObject message;
		try {
			// A parse failure is logged with the raw body and rethrown; doPost's general catch
			// turns it into a 500.
			message = JSONFactory.createJSONObject().parse(body);
		} catch (JSONException je) {
			LOG.error("Failed to decode passed message: {}", body, je);
			throw je;
		}
		JSONObject response;
		try {
			response = serviceEndPoint.processJsonMessage(message);
		} catch (Exception e) {
			// build the error response and rethrow it as a restartable failure
			response = serviceEndPoint.handleException(e, message);
			// doPost catches this ahead of its general Exception handler and sends this string as
			// the reply.
			throw new RestartableException(response.toString());
		}
		return response.toString();
	}

	/**
	 * Does nothing while no fake user is set, leaving the current user untouched.
	 */
	public static void initFakeAuthentication() {
		if (s_fakeAuthenticatedUser != null) {
			AuthHelper.setCurrentUser(s_fakeAuthenticatedUser);
		}
	}
	
	@Deprecated
	public static void setFakeAuthenticatedSubscriber(final String fakeAuthenticatedSubscriber) {
		//Convert to user
		User fakeUser = new User(fakeAuthenticatedSubscriber);
		// Wraps the subscriber string in a User and stores it through setFakeAuthenticatedUser.
		setFakeAuthenticatedUser(fakeUser);
	}
	
	public static void setFakeAuthenticatedUser(final User fakeUser) {
		// Passing null turns faking off; the change affects all servlets at once because the field
		// is static.
		s_fakeAuthenticatedUser = fakeUser;
	}

}
