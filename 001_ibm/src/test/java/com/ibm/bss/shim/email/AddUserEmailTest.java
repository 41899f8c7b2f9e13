package com.ibm.bss.shim.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.bss.shim.BssCoordinator;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.mock.Fix;
import com.ibm.bss.shim.mock.MockSettingProvider;
import com.ibm.icu.text.SimpleDateFormat;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class AddUserEmailTest {

	private static final Date EXPIRES = new Date(1893456000000L); // 2030-01-01
	private static final EntityId VENDOR_ID = EntityId.n(4711L);

	private GreenMail _smtp;
	private BssFactory _factory;
	private Subscriber _user;
	private ProductOffering _offering;

	@Before
	public void setUp() throws Exception {
		// EmailSender sets only mail.smtp.host, so the server listens on the SMTP port 25
		_smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		try {
			_smtp.start();
		} catch (IllegalStateException e) {
			throw new AssertionError("The SMTP stand-in cannot listen on 127.0.0.1:25 (EmailSender's port)", e);
		}

		// the fixture seat's subscription gets an expiration date, its offering a vendor and a dashboard: AddUserEmail reads them
		_factory = BssFactory.instanceForTest(new MockSettingProvider());
		_user = _factory.subscriber().getSubscriber(Fix.SUB_USER_ENT_ID, null);
		Subscription subscription = _factory.customer().getSubscription(_user.seats().get(0).getSubscriptionId(), null);
		subscription.setExpirationDate(EXPIRES);
		_factory.customer().updateSubscription(subscription);
		_offering = _factory.offer().getOfferingByPartNumber(subscription.getPartNumber());
		_offering.setVendorId(VENDOR_ID);
		_offering.setOfferingAttributeValue("bss__dashboard", "http://localhost:9080/dashboard");
		_factory.offer().updateOffering(_offering);
	}

	@After
	public void tearDown() {
		_smtp.stop();
		EmailSender.setTestMode(false);
	}

	/** Sends the mail for the fixture user as BssCoordinator's invitation does, the subscriber set directly. */
	private AddUserEmail send(AddUserEmail email) throws Exception {
		email.setFactory(_factory);
		email.setCoordinator(new BssCoordinator(_factory));
		email.setLocale(Locale.US);
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("currentSubscriberId", _user.getEntityId().asString());
		parameters.put("personalized text", "Welcome aboard");
		email.setParameters(parameters);
		email.setCustomerBrands(Collections.singletonMap(VENDOR_ID.asLong(), Collections.<String, String>emptyMap()));
		email.setToSubscriber(_user);
		email.sendMailToUser();
		return email;
	}

	/** AddUserEmail answers isResendInvite() false; a resend of it is the path on which the e-mail status is recorded. */
	private static AddUserEmail resend() {
		return new AddUserEmail() {
			@Override
			public boolean isResendInvite() {
				return true;
			}
		};
	}

	private String emailStatus() throws Exception {
		return _factory.subscriber().getSubscriber(_user.getEntityId(), null).getSubscriberAttributeValue("bss_emailStatus", null);
	}

	@Test
	public void addUserEmailArrivesAtTheSmtpServer() throws Exception {
		AddUserEmail email = send(new AddUserEmail());

		MimeMessage[] received = _smtp.getReceivedMessages();
		assertEquals(1, received.length);
		MimeMessage mail = received[0];
		assertEquals(Fix.USER_USER_LOGIN_NAME, ((InternetAddress) mail.getAllRecipients()[0]).getAddress());
		assertEquals(Messages.getString("ProductFamilyShort", Locale.US) + " - " + Messages.getString("user_add.subject", Locale.US),
				mail.getSubject());
		assertEquals(_user.getEntityId().asString(), mail.getHeader("X-SUBSCRIBERID", null));
		assertEquals("user_add", mail.getHeader("X-EMAILTEMPLATE", null));
		String body = (String) mail.getContent();
		for (String expected : new String[] { "on IBM SmartCloud", Fix.CUST_PRIMARY_ORG_NAME, "Welcome aboard",
				"- " + _offering.getShortDescription() + ", expires on " + MailTemplateBasicObject.getFormattedDate(EXPIRES, Locale.US),
				"Dashboard: http://localhost:9080/dashboard", "Support: http://localhost:9080/support",
				"http://localhost:9080/registration?token=" + URLEncoder.encode(email.tokenId, "utf-8") + "&locale=" }) {
			assertTrue(expected + " in\n" + body, body.contains(expected));
		}
		// AddUserEmail is an invitation, not a resend: the e-mail status stays unrecorded
		assertNull(emailStatus());
	}

	@Test
	public void resendRecordsTheEmailStatusOfSentAndFailedMails() throws Exception {
		send(resend());
		assertEquals("EMAILSENT:" + new SimpleDateFormat("MM/dd/yyyy").format(new Date()), emailStatus());

		_smtp.stop();
		try {
			send(resend());
			fail("no SMTP server, no mail");
		} catch (BssCallException e) {
			assertEquals("SENDFAIL:user_add", emailStatus());
		}
	}

	@Test
	public void testModeCapturesTheMailInsteadOfSendingIt() throws Exception {
		EmailSender.setTestMode(true);
		AddUserEmail email = send(new AddUserEmail());

		assertEquals(0, _smtp.getReceivedMessages().length);
		assertEquals(Fix.USER_USER_LOGIN_NAME, EmailSender.getTestToAddress());
		assertEquals("user_add", EmailSender.getTestTemplateName());
		assertTrue(EmailSender.getTestEmailBody().contains(URLEncoder.encode(email.tokenId, "utf-8")));
	}
}
