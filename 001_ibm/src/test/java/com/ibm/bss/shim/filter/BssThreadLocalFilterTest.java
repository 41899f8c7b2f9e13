package com.ibm.bss.shim.filter;

import static org.junit.Assert.assertEquals;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.wdp.bss.provisioning.JettyLoopback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.client.methods.HttpGet;
import org.junit.After;
import org.junit.Test;
import org.mortbay.jetty.Handler;
import org.mortbay.jetty.servlet.FilterHolder;
import org.mortbay.jetty.servlet.ServletHolder;

/**
 * BssThreadLocalFilter in Jetty resets the BssFactory thread locals before and after the servlet. An outer
 * filter of the test leaves them set before the request and reads them after it.
 */
public class BssThreadLocalFilterTest {

	/**
	 * What reset thread locals print: the default component name and a null subscriber id.
	 */
	private static final String RESET = "bssui-shim null";

	private final JettyLoopback _jetty = new JettyLoopback();
	/** The thread locals as the servlet saw them, then as the outer filter saw them after the request. */
	private final List<String> _seen = new ArrayList<String>();

	@After
	public void stop() throws Exception {
		// Stop Jetty so that the next test can start its own.
		_jetty.server.stop();
	}

	@Test
	public void resetsAroundTheRequest() throws Exception {
		// This filter is added first, so it wraps BssThreadLocalFilter: it sets the thread locals
		// before the chain and reads them after.
		_jetty.root.addFilter(new FilterHolder(new Filter() {
			@Override
			public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
				setThreadLocals();
				chain.doFilter(req, resp);
				seeThreadLocals();
			}

			@Override
			public void init(FilterConfig config) {
			}

			@Override
			public void destroy() {
			}
		}), "/*", Handler.DEFAULT);
		_jetty.root.addFilter(BssThreadLocalFilter.class, "/*", Handler.DEFAULT);
		_jetty.root.addServlet(new ServletHolder(new HttpServlet() {
			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
				// The servlet must see reset values; it then sets them again, so the reset after
				// the request is what shows.
				seeThreadLocals();
				setThreadLocals();
			}
		}), "/*");
		JettyLoopback.send(new HttpGet(_jetty.start() + "/any"));
		// Both readings must be reset: the servlet's, and the outer filter's once the chain
		// returns.
		assertEquals(Arrays.asList(RESET, RESET), _seen);
	}

	private static void setThreadLocals() {
		BssFactory.setCurrentComponentName("left-over");
		BssFactory.setCurrentSubscriberId(EntityId.n(1), EntityId.n(2));
	}

	private void seeThreadLocals() {
		_seen.add(BssFactory.getCurrentComponentName() + " " + BssFactory.getCurrentSubscriberId());
	}
}
