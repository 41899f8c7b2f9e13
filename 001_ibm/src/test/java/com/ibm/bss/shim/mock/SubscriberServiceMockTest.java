/*
 * Drives the subscriber service of the mock BSS on the shipped fixtures: adding, updating,
 * entitling, suspending and removing a subscriber, listing the seats of a subscription, and
 * inviting a user or a guest. Seat counts are read through the customer service of the same
 * factory, so the tests see how entitling and removing change the available seats of a
 * subscription. The invitation tests switch EmailSender to test mode and read back the recipient,
 * the template and the body it records.
 */
package com.ibm.bss.shim.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.time.DateUtils;

import org.junit.After;
import org.junit.Test;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SubscriberService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.GuestInvitation;
import com.ibm.bss.shim.dto.member.Invitation;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.subscription.Seat;
import com.ibm.bss.shim.email.EmailSender;
import com.ibm.bss.shim.email.MailTemplateBasicObject;

/**
 * Subscribers and seats of the mock BSS, on the shipped fixtures.
 */
public class SubscriberServiceMockTest {

	private final BssFactory factory = BssFactory.instanceForTest(new MockSettingProvider());
	private final SubscriberService svc = factory.subscriber();

	@After
	public void sendMailsAgain() {
		// Test mode is static state on EmailSender, so it is switched off after every test to keep
		// it from carrying over into other tests.
		EmailSender.setTestMode(false);
	}

	/**
	 * The subscription is read anew on each call, so the count includes seats taken or freed since
	 * the last call.
	 */
	private int availableSeats(EntityId subscriptionId) throws Exception {
		return factory.customer().getSubscription(subscriptionId, null).getNumberOfAvailableSeats();
	}

	@Test
	public void addEntitleSuspendAndRemoveASubscriber() throws Exception {
		Subscriber sub = new Subscriber();
		sub.setCustomerId(Fix.CUST_PRIMARY_ENT_ID);
		sub.getPerson().setEmailAddress("new@funkyorg.com");
		// addSubscriber returns the new id, and getSubscriberByEmail must find the same subscriber
		// by the address set here.
		EntityId id = svc.addSubscriber(sub, null);
		sub = svc.getSubscriberByEmail("new@funkyorg.com");
		assertEquals(id, sub.getEntityId());
		sub.getPerson().setGivenName("Newt");
		svc.updateSubscriber(sub);
		assertEquals("Newt", svc.getSubscriber(id, null).getPerson().getGivenName());

		// The available count is taken before entitling: entitling has to take exactly one seat,
		// leaving available - 1, and removing the subscriber has to give that seat back.
		int available = availableSeats(Fix.CUST_PRIMARY_SUBSCRIPTION_15_ID);
		svc.entitleSubscriber(id, Fix.CUST_PRIMARY_SUBSCRIPTION_15_ID, null);
		sub = svc.getSubscriber(id, null);
		assertEquals("ACTIVE", sub.getState());
		assertEquals(Fix.CUST_PRIMARY_SUBSCRIPTION_15_ID, sub.seats().get(0).getSubscriptionId());
		assertEquals(available - 1, availableSeats(Fix.CUST_PRIMARY_SUBSCRIPTION_15_ID));

		svc.suspendSubscriber(id);
		assertEquals("SUSPENDED", svc.getSubscriber(id, null).getState());
		svc.removeSubscriber(id, null);
		// Once the subscriber is removed, looking it up by email gives null rather than an
		// exception.
		assertNull(svc.getSubscriberByEmail("new@funkyorg.com"));
		assertEquals(available, availableSeats(Fix.CUST_PRIMARY_SUBSCRIPTION_15_ID));
	}

	@Test
	public void seatListOfASubscriptionHoldsItsSeats() throws Exception {
		// the seats were looked up by subscriber id, so the list was always empty
		List<Seat> seats = svc.getSeatListBySubscription(Fix.CUST_PRIMARY_SUBSCRIPTION_25_ID, null);
		// Every taken seat of the 25 subscription is in the list: the size is the fixture total
		// minus the seats still available, and each seat names that subscription.
		assertEquals(Fix.CUST_PRIMARY_TOTAL_SUBSCRIPTIONS_ME25 - availableSeats(Fix.CUST_PRIMARY_SUBSCRIPTION_25_ID), seats.size());
		for (Seat seat : seats) {
			assertEquals(Fix.CUST_PRIMARY_SUBSCRIPTION_25_ID, seat.getSubscriptionId());
		}
		// In the fixtures the guest subscriber's seat comes first.
		assertEquals(Fix.SUB_GUEST_ENT_ID, seats.get(0).getSubscriberId());
	}

	@Test
	public void inviteUserAddsTheSubscriberAndSendsTheInvitation() throws Exception {
		EmailSender.setTestMode(true);
		Invitation invitation = new Invitation();
		invitation.setCustomerId(Fix.CUST_PRIMARY_ENT_ID);
		invitation.setSubscriptionId(Fix.CUST_PRIMARY_SUBSCRIPTION_15_ID);
		invitation.setEmailAddress("invited@funkyorg.com");
		invitation.setGivenName("Ivy");
		invitation.setPersonalizedText("Welcome to the team");
		// A single inviteUser call both adds an ACTIVE subscriber of the customer, with a seat in
		// the named subscription, and sends the user_add mail to the invited address.
		EntityId id = svc.inviteUser(invitation);

		Subscriber invited = svc.getSubscriber(id, null);
		assertEquals("ACTIVE", invited.getState());
		assertEquals(Fix.CUST_PRIMARY_ENT_ID, invited.getCustomerId());
		assertEquals(Fix.CUST_PRIMARY_SUBSCRIPTION_15_ID, invited.seats().get(0).getSubscriptionId());
		assertEquals("invited@funkyorg.com", EmailSender.getTestToAddress());
		assertEquals("user_add", EmailSender.getTestTemplateName());
		// the subscription expires a term (12 months) after it took effect
		Date effective = factory.customer().getSubscription(Fix.CUST_PRIMARY_SUBSCRIPTION_15_ID, null).getEffectiveDate();
		// The expected date is formatted with MailTemplateBasicObject.getFormattedDate and the
		// default locale, the form in which the body has to show it.
		String expires = MailTemplateBasicObject.getFormattedDate(DateUtils.addMonths(effective, 12), Locale.getDefault());
		String body = EmailSender.getTestEmailBody();
		// Passing the body as the assertion message prints the whole mail when the check fails.
		assertTrue(body, body.contains("Welcome to the team") && body.contains(Fix.CUST_PRIMARY_ORG_NAME));
		assertTrue(body, body.contains("Mail Essentials 15, expires on " + expires));
	}

	@Test
	public void inviteGuestPutsTheGuestIntoTheHouseSubscriptionAndSendsTheInvitation() throws Exception {
		EmailSender.setTestMode(true);
		GuestInvitation invitation = new GuestInvitation();
		invitation.setEmailAddress("visitor@elsewhere.example");
		// A guest invitation carries only an email address; the guest is placed with the house
		// customer fixture and given exactly one seat.
		EntityId id = svc.inviteGuest(invitation);

		Subscriber guest = svc.getSubscriber(id, null);
		assertTrue(guest.getIsGuest());
		assertEquals(Fix.CUST_IBM_HOUSE_ENT_ID, guest.getCustomerId());
		assertEquals(1, guest.seats().size());
		assertEquals("visitor@elsewhere.example", EmailSender.getTestToAddress());
		// The mail has to name Mail Essentials 25; its expiry date is not checked here.
		assertTrue(EmailSender.getTestEmailBody().contains("Mail Essentials 25, expires on "));
	}
}
