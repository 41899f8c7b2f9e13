/*
 * Runs BssFactory in remote mode against a BssServer started on a free port (0) before each test
 * and stopped after it. The default setting provider is pointed at the server's /api/bss path and
 * thread locals are reset, so BssFactory.instance() yields a factory built from those settings.
 * Each test writes entities through one service and reads them back over the wire: customers,
 * subscribers, offers, carts, agreements, subscriptions and order comments. The last test checks
 * that a rejected call surfaces as BssCallException and a refused connection as
 * BssConnectionException. Teardown restores the provider saved before the test.
 */
package com.ibm.bss.shim.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.CartService;
import com.ibm.bss.shim.CustomerService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.SettingProviderRemoteBss;
import com.ibm.bss.shim.SubscriberService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.agreement.Agreement;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.offer.Offer;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderComment;
import com.ibm.bss.shim.dto.order.OrderItem;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.BssConnectionException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.stub.BssServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * BssFactory in remote mode, its services running their calls through RemoteBase against the BSS stand-in.
 */
public class RemoteServicesTest {

	/**
	 * Used as a customer id without being registered; subscribers and carts are attached to it
	 * directly.
	 */
	private static final EntityId ACME = EntityId.n(7001L);

	private SettingProvider _defaultSettings;
	private BssServer _server;
	private BssFactory _factory;

	@Before
	public void startServer() throws Exception {
		// Saved before remoteFactory replaces the default provider, so stopServer can put it back.
		_defaultSettings = BssFactory.getDefaultSettingProvider();
		_server = new BssServer(0);
		_factory = remoteFactory(_server.getUrl() + "/api/bss");
	}

	@After
	public void stopServer() {
		_server.stop();
		BssFactory.setDefaultSettingProvider(_defaultSettings);
		// Resets thread locals again after restoring the provider, the same order remoteFactory
		// uses.
		BssFactory.resetThreadLocals();
	}

	/**
	 * Sets the provider first, then resets thread locals, then calls instance(). errorsAreMapped
	 * also uses it to build a second factory for a URL with no server behind it.
	 */
	private static BssFactory remoteFactory(String url) {
		BssFactory.setDefaultSettingProvider(new SettingProviderRemoteBss(url));
		BssFactory.resetThreadLocals();
		return BssFactory.instance();
	}

	private static Customer customer(String orgName) {
		Customer customer = new Customer();
		customer.getOrganization().setOrgName(orgName);
		customer.getOrganization().getContact().setEmailAddress("admin@" + orgName + ".com");
		return customer;
	}

	private static Subscriber subscriber(EntityId customerId, String email) {
		Subscriber subscriber = new Subscriber();
		subscriber.setCustomerId(customerId);
		subscriber.getPerson().setEmailAddress(email);
		return subscriber;
	}

	@Test
	public void customers() throws Exception {
		CustomerService customers = _factory.customer();
		EntityId acme = customers.registerCustomer(customer("acme"));
		Customer read = customers.getCustomer(acme, null);
		assertEquals("acme", read.getOrganization().getOrgName());
		assertEquals("admin@acme.com", read.getOrganization().getContact().getEmailAddress());

		read.getOrganization().setOrgName("acme2");
		customers.updateCustomer(read);
		assertEquals("acme2", customers.getCustomer(acme, null).getOrganization().getOrgName());

		customers.registerCustomer(customer("beta"));
		customers.registerCustomer(customer("gamma"));
		// There are three customers (acme2, beta, gamma) and a page size of 2, so page 2 holds one
		// row. The call writes that returned row count back into the context.
		RequestContext secondPage = RequestContext.n().addPageSize(2).addPageNumber(2);
		List<Customer> page = customers.getCustomerList(secondPage);
		assertEquals(1, secondPage.getReturnedTotalRows());
		assertEquals("gamma", page.get(0).getOrganization().getOrgName());

		// After unregistering, reading the customer must throw EntityNotFoundException; a
		// successful read fails the test.
		customers.unregisterCustomer(acme);
		try {
			customers.getCustomer(acme, null);
			fail("unregistered customer was read");
		} catch (EntityNotFoundException expected) {
		}
	}

	@Test
	public void subscribers() throws Exception {
		SubscriberService subscribers = _factory.subscriber();
		EntityId jane = subscribers.addSubscriber(subscriber(ACME, "jane@acme.com"), null);
		subscribers.addSubscriber(subscriber(ACME, "john@acme.com"), null);
		subscribers.addSubscriber(subscriber(EntityId.n(7002L), "eve@beta.com"), null);
		Subscriber read = subscribers.getSubscriber(jane, null);
		assertEquals("jane@acme.com", read.getPerson().getEmailAddress());
		assertEquals(ACME, read.getCustomerId());

		// Suspending jane does not drop her from the listing: both ACME subscribers are still
		// returned and counted, with john second. eve belongs to customer 7002 and is not
		// included.
		subscribers.suspendSubscriber(jane);

		List<Subscriber> acmeSubscribers = subscribers.getSubscriberListByCustomer(ACME, null);
		assertEquals(2, acmeSubscribers.size());
		assertEquals("john@acme.com", acmeSubscribers.get(1).getPerson().getEmailAddress());
		assertEquals(2, subscribers.getSubscriberListCountByCustomer(ACME, null));
	}

	@Test
	public void offers() throws Exception {
		ProductOffering offering = new ProductOffering();
		offering.setPartNumber("D0TEST1");
		EntityId id = _factory.offer().createOffering(offering);
		assertEquals("D0TEST1", _factory.offer().getOffering(id, null).getPartNumber());
		Offer offer = new Offer();
		offer.setName("Mail Essentials 15");
		// The id from addOffer goes straight into getOffer, so both calls must agree on the
		// offer's identity.
		assertEquals("Mail Essentials 15", _factory.offer().getOffer(_factory.offer().addOffer(offer)).getName());
	}

	@Test
	public void carts() throws Exception {
		CartService carts = _factory.cart();
		Order cart = new Order();
		cart.setCustomerId(ACME);
		EntityId cartId = carts.createCart(cart);
		OrderItem item = new OrderItem();
		item.setPartNumber("D08SMLL");
		item.setPartQuantity(5);
		EntityId itemId = carts.addItem(cartId, item);

		assertEquals(ACME, carts.getCart(cartId, null).getCustomerId());
		OrderItem readItem = carts.getItem(cartId, itemId, null);
		assertEquals("D08SMLL", readItem.getPartNumber());
		assertEquals(5, readItem.getPartQuantity());
	}

	@Test
	public void agreements() throws Exception {
		Agreement agreement = new Agreement();
		agreement.setAgreementType(Agreement.TYPE_TERMS_OF_USE_AGREEMENT);
		EntityId id = _factory.agreement().createAgreement(agreement);
		List<Agreement> list = _factory.agreement().getAgreementList(null);
		// Exactly one agreement is expected, which holds because each test starts a fresh server.
		assertEquals(1, list.size());
		assertEquals(id, list.get(0).getEntityId());
		assertEquals(Agreement.TYPE_TERMS_OF_USE_AGREEMENT, list.get(0).getAgreementType());

		Agreement read = _factory.agreement().getAgreement(id, null);
		read.setAgreementType(Agreement.TYPE_SERVICE_AGREEMENT);
		_factory.agreement().modifyAgreement(read);
		assertEquals(Agreement.TYPE_SERVICE_AGREEMENT, _factory.agreement().getAgreement(id, null).getAgreementType());
	}

	@Test
	public void subscriptionsOfACustomerSortedByTwoAttributes() throws Exception {
		// Sorts by two attributes in ascending order. ACME has no subscriptions, so the test
		// checks only that such a request is accepted and returns an empty list.
		RequestContext sorted = RequestContext.n().addSortBy(new ArrayList<String>(Arrays.asList("PartNumber", "EffectiveDate")),
				RequestContext.SORT_ASCENDING);
		assertEquals(0, _factory.customer().getSubscriptionListByCustomer(ACME, sorted).size());
	}

	@Test
	public void orderCommentsAreReadPageByPage() throws Exception {
		EntityId orderId = _factory.salesOrder().createSalesOrder(new Order());
		// The iterator must return all 101 comments in the order they were added and then report
		// no further element.
		for (int i = 1; i <= 101; i++) {
			OrderComment comment = new OrderComment();
			comment.setComment("comment " + i);
			_factory.salesOrder().addComment(orderId, comment);
		}
		Iterator<OrderComment> comments = _factory.salesOrder().getOrderCommentList(orderId, null).iterator();
		for (int i = 1; i <= 101; i++) {
			assertEquals("comment " + i, comments.next().getComment());
		}
		assertTrue(!comments.hasNext());
	}

	@Test
	public void errorsAreMapped() throws Exception {
		try {
			// This call sends a POST without a body; the server rejects it, and the
			// BssCallException message must name the service path.
			_factory.subscriber().revokeAllAccessTokens();
			fail("a POST without a body was accepted");
		} catch (BssCallException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("service/oauth/deleteAccessToken needs a body"));
		}

		// The server is started and stopped at once, so its URL points at a port with nothing
		// listening. remoteFactory also replaces the default provider here, and stopServer
		// restores it.
		BssServer stopped = new BssServer(0);
		String url = stopped.getUrl();
		stopped.stop();
		try {
			remoteFactory(url).customer().getCustomer(ACME, null);
			fail("a refused connection went unnoticed");
		} catch (BssConnectionException expected) {
		}
	}
}
