/*
 * Runs a CHttpJsonEndPointServlet in a local Jetty once for each transaction store (database, file
 * folder and dummy) and checks the message-id protocol. The steps are a first POST, a repeat with
 * the same x-message-id, a DELETE of its URL, a repeat after that and a POST with no id. The
 * servlet subclass injects the store and counts how often a processor is created, which tells a
 * replayed answer from a new run.
 */
package com.ibm.wdp.bss.chttp.endpoint;

import static com.ibm.wdp.bss.provisioning.JettyLoopback.body;
import static com.ibm.wdp.bss.provisioning.JettyLoopback.post;
import static com.ibm.wdp.bss.provisioning.JettyLoopback.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.bss.shim.provisioning.ProvisioningServiceEndPointShimBase;
import com.ibm.wdp.bss.chttp.db.ChttpServerResponseTable;
import com.ibm.wdp.bss.chttp.db.Db2DefaultProperties;
import com.ibm.wdp.bss.chttp.db.Db2Properties;
import com.ibm.wdp.bss.chttp.db.Db2ServerTransactionFactory;
import com.ibm.wdp.bss.chttp.endpoint.dummy.DummyTransactionFactory;
import com.ibm.wdp.bss.chttp.endpoint.file.FileServerTransactionFactory;
import com.ibm.wdp.bss.provisioning.EndpointServlet;
import com.ibm.wdp.bss.provisioning.JettyLoopback;
import com.ibm.wdp.bss.provisioning.Protocol;

import filters.auth.methods.helpers.User;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mortbay.jetty.servlet.ServletHolder;

/**
 * A CHttpJsonEndPointServlet in Jetty over each transaction store.
 */
public class CHttpJsonEndPointServletTest {

	/**
	 * A fresh folder for each test, so the file store never starts with messages saved by another
	 * test.
	 */
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	private final JettyLoopback _jetty = new JettyLoopback();
	private final AtomicInteger _runs = new AtomicInteger();

	/** Applies the shipped DDL to the database wdp_bss.properties names, served by the DB2 stand-in driver. */
	@BeforeClass
	public static void createTable() throws Exception {
		// Loading the driver class registers it with DriverManager, which the getConnection call
		// below needs.
		Class.forName("com.ibm.db2.jcc.DB2Driver");
		Db2Properties db = Db2DefaultProperties.get();
		String ddl = IOUtils.toString(ChttpServerResponseTable.class.getResourceAsStream("chttp_server_responses.sql"), "UTF-8");
		try (Connection connection = DriverManager.getConnection(db.getUrl(), db.getUser(), db.getPassword());
				Statement statement = connection.createStatement()) {
			// The script holds several statements split on ';', and blank pieces, such as the one
			// after a final ';', are skipped rather than executed.
			for (String sql : ddl.split(";")) {
				if (!sql.trim().isEmpty()) {
					statement.execute(sql);
				}
			}
		}
	}

	@After
	public void stop() throws Exception {
		// The fake user and disableCHttp are static or system-wide, so both are reset here, or
		// they would carry into the next test.
		EndpointServlet.setFakeAuthenticatedUser(null);
		System.clearProperty("disableCHttp");
		_jetty.server.stop();
	}

	@Test
	public void db2Store() throws Exception {
		assertChttp(new Db2ServerTransactionFactory(Db2DefaultProperties.get()), true);
	}

	@Test
	public void fileStore() throws Exception {
		assertChttp(new FileServerTransactionFactory(_folder.getRoot()), true);
	}

	@Test
	public void dummyStore() throws Exception {
		// Set only for the dummy case and cleared again in stop().
		System.setProperty("disableCHttp", "true");
		assertChttp(new DummyTransactionFactory(new FileServerTransactionFactory(_folder.getRoot())), false);
	}

	/** A store that saves replays a message id once run and refuses it once tombstoned; the dummy store runs it again. */
	private void assertChttp(final CHttpServerTransactionFactory factory, boolean saves) throws Exception {
		_jetty.root.addServlet(new ServletHolder(new CHttpJsonEndPointServlet() {
			@Override
			public CHttpServerTransactionFactory getTransactionFactory() {
				return factory;
			}

			@Override
			public JsonMessageProcessor getServiceEndPoint(HttpServletRequest request) {
				_runs.incrementAndGet();
				return new ProvisioningServiceEndPointShimBase();
			}
		}), "/chttp/*");
		String url = _jetty.start() + "/chttp";
		EndpointServlet.setFakeAuthenticatedUser(new User("10055", null, null, null, null, null, null));
		String msgId = UUID.randomUUID().toString();
		String message = Protocol.createRequestJSON("10055", Protocol.OP_SelfCheck, Protocol.testSelfCheckPayload(),
				Protocol.PH_EXECUTE, msgId, "svc").toString();

		HttpResponse first = post(url, msgId, message);
		String answer = body(first);
		assertTrue(answer, answer.contains(msgId));
		assertEquals(msgId, first.getFirstHeader("x-message-id").getValue());
		assertEquals(url + "/" + msgId, first.getFirstHeader("x-message-url").getValue());
		assertEquals(answer, body(post(url, msgId, message)));
		// A saving store answers the repeat from its record, so the processor was created once;
		// the dummy store runs the message again, giving 2.
		assertEquals(saves ? 1 : 2, _runs.get());

		assertEquals(200, send(new HttpDelete(url + "/" + msgId)).getStatusLine().getStatusCode());
		// After the DELETE a saving store refuses the same id with 400, while the dummy store runs
		// it once more.
		assertEquals(saves ? 400 : 200, post(url, msgId, message).getStatusLine().getStatusCode());
		// Without an x-message-id header every store is expected to answer 400.
		assertEquals(400, post(url, null, message).getStatusLine().getStatusCode());
	}
}
