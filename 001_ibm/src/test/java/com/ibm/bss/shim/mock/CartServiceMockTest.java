/*
 * Exercises the mock cart service on the shipped fixtures. Carts are created for the primary
 * fixture customer and filled through BssCoordinator by offer reference. They are then edited and
 * submitted, and the result is read back through the sales-order and customer services of the same
 * factory. JUnit builds a new test instance for each test, so each test gets its own factory and
 * svc, and the cart service shares that factory's mock state with the services used for checking.
 * The store-session test drives the e-commerce service twice with one request: first with a named
 * part, then after an unnamed part has been added.
 */
package com.ibm.bss.shim.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ibm.bss.shim.BssCoordinator;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.CartService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ecommerce.Part;
import com.ibm.bss.shim.dto.ecommerce.StartSessionRequest;
import com.ibm.bss.shim.dto.ecommerce.UserInfo;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderItem;
import com.ibm.bss.shim.dto.subscription.Subscription;

/**
 * Carts and orders of the mock BSS, on the shipped fixtures.
 */
public class CartServiceMockTest {

	private final BssFactory factory = BssFactory.instanceForTest(new MockSettingProvider());
	private final CartService svc = factory.cart();

	/**
	 * Copies the cart's items into a list so tests can count and index them. The cart is read
	 * afresh on each call, so the list shows the cart at that moment and does not track later
	 * edits.
	 */
	private List<OrderItem> items(EntityId cartId) throws Exception {
		List<OrderItem> items = new ArrayList<OrderItem>();
		svc.getCart(cartId, null).items().forEach(items::add);
		return items;
	}

	/**
	 * Creates an empty cart for the primary fixture customer and account. The returned id is also
	 * used later to look up the submitted sales order.
	 */
	private EntityId primaryCustomersCart() throws Exception {
		Order cart = new Order();
		cart.setCustomerId(Fix.CUST_PRIMARY_ENT_ID);
		cart.setCustomerAccountId(Fix.CUST_PRIMARY_ACCOUNT_ID);
		return svc.createCart(cart);
	}

	@Test
	public void addUpdateRemoveAndSubmitIntoASubscription() throws Exception {
		EntityId cartId = primaryCustomersCart();
		BssCoordinator coordinator = new BssCoordinator(factory);
		// Two items are added, D08SMLL with quantity 2 and D08SNLL with quantity 3; the asserts
		// below expect them back in that order.
		coordinator.addToCart(cartId, coordinator.getOfferFromRef("D08SMLL").getEntityId(), 2);
		coordinator.addToCart(cartId, coordinator.getOfferFromRef("D08SNLL").getEntityId(), 3);

		List<OrderItem> items = items(cartId);
		assertEquals(2, items.size());
		// Reads the second item (D08SNLL, quantity 3) by id, so updateItem receives the stored
		// item with only its quantity changed to 6.
		OrderItem item = svc.getItem(cartId, items.get(1).getEntityId(), null);
		item.setPartQuantity(6);
		svc.updateItem(cartId, item);
		// The first item's id was taken before the update. Removing it leaves a single item, which
		// must now have quantity 6.
		svc.removeItem(cartId, items.get(0).getEntityId());
		items = items(cartId);
		assertEquals(1, items.size());
		assertEquals(6, items.get(0).getPartQuantity());

		svc.submitCart(cartId);
		// The cart id is passed to getSalesOrder, so the submitted cart must be readable as a
		// sales order with that same id.
		assertEquals("COMPLETED", factory.salesOrder().getSalesOrder(cartId, null).getOrderStatus());
		List<Subscription> subs = factory.customer().getSubscriptionListByCustomer(Fix.CUST_PRIMARY_ENT_ID, null);
		assertEquals(Fix.CUST_PRIMARY_NUM_SUBSCRIPTIONS + 1, subs.size());
		// The new subscription is expected last, one past the fixture count; its seats and
		// available seats both equal the submitted quantity 6.
		Subscription sub = subs.get(subs.size() - 1);
		assertEquals("D08SNLL", sub.getPartNumber());
		assertEquals(6, sub.getNumberOfSeats());
		assertEquals(6, sub.getNumberOfAvailableSeats());
	}

	@Test
	public void submittingOntoASubscriptionKeepsThePromoAndCampaignCodes() throws Exception {
		EntityId cartId = primaryCustomersCart();
		BssCoordinator coordinator = new BssCoordinator(factory);
		coordinator.addToCart(cartId, coordinator.getOfferFromRef("D08SNLL").getEntityId(), 4);
		OrderItem item = items(cartId).get(0);
		// Pointing the item at an existing fixture subscription makes the submit apply to it; its
		// promo and campaign codes are then read from that subscription.
		item.setSubscriptionId(Fix.CUST_PRIMARY_SUBSCRIPTION_15_ID);
		item.setPromoCode("PROMO");
		item.setCampaignCode("CAMPAIGN");
		svc.updateItem(cartId, item);

		svc.submitCart(cartId);
		Subscription sub = factory.customer().getSubscription(Fix.CUST_PRIMARY_SUBSCRIPTION_15_ID, null);
		assertEquals("PROMO", sub.getPromoCode());
		assertEquals("CAMPAIGN", sub.getCampaignCode());
	}

	@Test
	public void aStoreSessionWithUserInfoChecksItsParts() throws Exception {
		StartSessionRequest request = new StartSessionRequest();
		request.setBrand("LotusLive");
		request.setPid("5725F82");
		request.setLanguage("en");
		request.setCountry("US");
		request.setCancelURL("http://localhost/cancel");
		request.setOrderConfirmationURL("http://localhost/confirm");
		UserInfo user = new UserInfo();
		user.setCustomerId(Fix.CUST_PRIMARY_ENT_ID);
		user.setSubscriberId(Fix.SUB_ADMIN_ENT_ID);
		user.setEmailAddress(Fix.USER_ADMIN_LOGIN_NAME);
		user.setGivenName("Ada");
		user.setFamilyName("Admin");
		request.setUserInfo(user);
		Part part = new Part();
		part.setPartNumber("D08SNLL");
		request.addPart(part);
		// The first call, with one named part, must return a string starting with "success_". The
		// second call reuses the same request plus a part whose number is null, and must return
		// MISSING_PARAM_ERROR.
		assertTrue(factory.ecommerce().startSession(request).startsWith("success_"));
		Part unnamed = new Part();
		unnamed.setPartNumber(null);
		request.addPart(unnamed);
		assertEquals(EcommerceServiceMock.MISSING_PARAM_ERROR, factory.ecommerce().startSession(request));
	}

	@Test
	public void emptyCartRemovesEveryItem() throws Exception {
		// it removed while iterating: one item of two, or a ConcurrentModificationException
		svc.emptyCart(Fix.ORDER_WITH_STUFF_ID);
		// After emptyCart, the fixture order that held items must read back with no items at all.
		assertEquals(0, items(Fix.ORDER_WITH_STUFF_ID).size());
	}
}
