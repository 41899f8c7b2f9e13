/*
 * Tests the SPI client classes against one SpiServer, started once for the whole class on a free
 * port. The server is seeded with domains, users, a distinguished name, a template, admin rights,
 * menu extensions and a Unyte credential for two customer ids. The shared ConfigurableSpiProvider
 * maps the keys notes, iNotes, extension and meetings to that one URL, and every client is built
 * from it. Notes and iNotes variants of the same service must give the same answers. The last test
 * covers replies that lack their expected key, which must raise EntityNotFoundException with the
 * server's message.
 */
package com.ibm.bss.spi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.spi.ac.ACExtensionService;
import com.ibm.bss.spi.dto.MenuExtension;
import com.ibm.bss.spi.dto.UnyteCredential;
import com.ibm.bss.spi.inotes.INotesCustomerService;
import com.ibm.bss.spi.inotes.INotesValidationService;
import com.ibm.bss.spi.notes.NotesCustomerService;
import com.ibm.bss.spi.notes.NotesPasswordService;
import com.ibm.bss.spi.notes.NotesValidationService;
import com.ibm.bss.spi.stub.SpiServer;
import com.ibm.bss.spi.unyte.UnyteCredentialServiceImpl;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SPI clients against the SPI stand-in server, through a ConfigurableSpiProvider.
 */
public class SpiClientsTest {

	/**
	 * Customer ids are passed as strings; only HYBRID is marked hybrid on the server.
	 */
	private static final String CUSTOMER = "20001";
	private static final String HYBRID = "20002";
	private static final String JANE = "jane@acme.com";

	private static SpiServer server;
	/**
	 * Shared by all tests and filled in startServer, so every client resolves its key to the same
	 * server.
	 */
	private static ConfigurableSpiProvider spi = new ConfigurableSpiProvider();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new SpiServer(0);
		server.setTrialDomain("trial.acme.com");
		server.addDomain(CUSTOMER, "acme.com");
		server.addDomain(CUSTOMER, "acme.org");
		server.addDomain(HYBRID, "hybrid.com");
		server.setHybrid(HYBRID);
		server.addUser(CUSTOMER, JANE);
		// JANE is added both as an address and as the name Jane Doe. Later tests expect both to be
		// rejected: validateEmail of JANE gives invalidEmail and validateUserName of Jane Doe
		// gives false.
		server.addUser(CUSTOMER, "Jane Doe");
		server.addDistinguishedName(CUSTOMER, "CN=John Roe/O=Acme");
		server.addTemplate(CUSTOMER, "mail9");
		server.allowAdminister(CUSTOMER, JANE);
		server.addMenuExtension("en", "US", "files", "share",
				"{\"text\":\"Share\",\"url\":\"https://share.acme.com\",\"enabled\":true}");
		server.addMenuExtension("en", "US", "admin", "console", "{\"text\":\"Console\"}");
		server.addUnyteCredential(JANE, "3001", "conf-1", "4711", "0815");
		// Each client key must be registered before a client built with it is used; all of them
		// point at the same URL.
		for (String key : new String[] { "notes", "iNotes", "extension", "meetings" }) {
			spi.registerServer(key, server.getUrl());
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void customerEmailDomain() throws Exception {
		String[] domains = { "acme.com", "acme.org" };
		// Both clients must return the two domains in the order they were added.
		assertArrayEquals(domains, new NotesCustomerService(spi, "notes").getEmailDomain(CUSTOMER));
		assertArrayEquals(domains, new INotesCustomerService(spi).getEmailDomain(CUSTOMER));
		assertEquals("trial.acme.com", new NotesCustomerService(spi, "notes").getTrialDomain());
	}

	@Test
	public void validateEmail() throws Exception {
		for (ValidationService service : new ValidationService[] { new NotesValidationService(spi, "notes"),
				new INotesValidationService(spi) }) {
			// For each service: an unused address on a registered domain gives success, a foreign
			// domain gives invalidDomain, and an existing user gives invalidEmail.
			assertEquals("success", service.validateEmail(CUSTOMER, "john@acme.org"));
			assertEquals("invalidDomain", service.validateEmail(CUSTOMER, "john@other.com"));
			assertEquals("invalidEmail", service.validateEmail(CUSTOMER, JANE));
		}
	}

	@Test
	public void validateUserName() throws Exception {
		NotesValidationService service = new NotesValidationService(spi, "notes");
		assertTrue(service.validateUserName(CUSTOMER, "John", "Roe"));
		assertFalse(service.validateUserName(CUSTOMER, "Jane", "Doe"));
	}

	@Test
	public void validateNotesAttributes() throws Exception {
		NotesValidationService service = new NotesValidationService(spi, "notes");
		NotesAttributeResult valid = service.validateNotesAttribute(CUSTOMER, "3002", "John", "Roe", "en_US",
				"CN=John Roe/O=Acme", "mail9", false);
		assertTrue(valid.getResult());
		assertEquals(0, valid.getErrorCode());
		NotesAttributeResult invalid = service.validateNotesAttribute(CUSTOMER, "3001", "Jane", "Doe", "en_US",
				"CN=Jane Doe/O=Other", "mail9", true);
		assertFalse(invalid.getResult());
		// The expected code is written as the sum 1 + 10 + 1000 = 1011; the modified-attributes
		// check below expects 1 + 10 = 11.
		assertEquals(1 + 10 + 1000, invalid.getErrorCode());
		assertTrue(service.validateModifiedNotesAttributes(JANE, "John", "Roe", "en_US", "CN=John Roe/O=Acme", "mail9")
				.getResult());
		assertEquals(1 + 10, service.validateModifiedNotesAttributes(JANE, "Jane", "Doe", "en_US", "CN=Jane Doe/O=Other",
				"mail9").getErrorCode());
	}

	@Test
	public void hybridCustomer() throws Exception {
		NotesValidationService service = new NotesValidationService(spi, "notes");
		assertTrue(service.validateIsNotesHybridCustomer(HYBRID));
		assertFalse(service.validateIsNotesHybridCustomer(CUSTOMER));
	}

	@Test
	public void canAdministerUser() throws Exception {
		INotesValidationService service = new INotesValidationService(spi);
		assertTrue(service.canAdministerUser(CUSTOMER, JANE));
		assertFalse(service.canAdministerUser(CUSTOMER, "john@acme.org"));
		try {
			// For an unknown customer the call must throw BssCallException carrying the server's
			// message rather than return false; per the fail text, any error code other than
			// ADMINISTER_USER_ERROR_CODE throws.
			service.canAdministerUser("unknown", JANE);
			fail("an error code other than " + INotesValidationService.ADMINISTER_USER_ERROR_CODE + " must throw");
		} catch (BssCallException e) {
			assertEquals("Unknown customer unknown", e.getMessage());
		}
	}

	@Test
	public void changePassword() throws Exception {
		assertEquals(PasswordService.RESULT_SUCCESS, new NotesPasswordService(spi, "notes").changeNotesIDPassword(CUSTOMER, JANE, "n3w"));
		// The server keeps the new password, so the test can read it back and compare.
		assertEquals("n3w", server.getPassword(CUSTOMER, JANE));
	}

	@Test
	public void menuExtensions() throws Exception {
		// Mail and files are requested, and only the en/US files extension comes back. Its JSON
		// fields text, url and enabled map to the getters checked below, and its id is the name it
		// was registered under.
		List<MenuExtension> extensions = new ACExtensionService(spi).getServiceMenuExtensions(JANE, "en", "US", "mail,files");
		assertEquals(1, extensions.size());
		MenuExtension share = extensions.get(0);
		assertEquals("share", share.getId());
		assertEquals("Share", share.getText());
		assertEquals("https://share.acme.com", share.getUrl());
		assertTrue(share.isEnabled());
	}

	@Test
	public void unyteCredential() throws Exception {
		UnyteCredential credential = new UnyteCredentialServiceImpl(spi).getUnyteCredential(JANE);
		// The credential must accept "3001", the value given with it at registration.
		assertTrue(credential.isValidData("3001"));
		assertEquals("conf-1", credential.getConferenceId());
		assertEquals("4711", credential.getAccessCode());
		assertEquals("0815", credential.getModeratorPin());
	}

	@Test
	public void missingKeyIsEntityNotFound() throws Exception {
		try {
			// The server's reply for an unknown customer lacks the domain key, so the client must
			// throw EntityNotFoundException with "Customer not found".
			new NotesCustomerService(spi, "notes").getEmailDomain("unknown");
			fail("an answer without \"domain\" must throw");
		} catch (EntityNotFoundException e) {
			assertEquals("Customer not found", e.getMessage());
		}
		try {
			new INotesValidationService(spi).validateEmail("unknown", JANE);
			fail("an answer without \"emailAddress\" must throw");
		} catch (EntityNotFoundException e) {
			assertEquals("Customer not found", e.getMessage());
		}
	}
}
