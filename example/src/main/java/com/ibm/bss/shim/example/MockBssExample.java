/*
 * Every step feeds the next. The id createCart returns is used for adding, reading and submitting
 * the cart, and again to read the sales order. The subscription list is read only after the cart
 * is submitted, so it includes the new order.
 */
package com.ibm.bss.shim.example;

import com.ibm.bss.shim.BssCoordinator;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.OfferService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.offer.OfferingPrice;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderAmount;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.mock.Fix;

import java.util.List;

/**
 * The README's example: starts the mock BSS from the config folder (system property configFS, 001_ibm/config),
 * prints the customers and an offering, orders seats of an offering for the primary customer and prints the new subscription.
 */
public class MockBssExample {

	public static void main(String[] args) throws Exception {
		// bssui_shim_mock=true in shared-settings.properties: mock services over bss.shim/catalog.json and customers.json
		BssFactory factory = BssFactory.instance();

		for (Customer customer : factory.customer().getCustomerList(null)) {
			System.out.println("Customer: " + customer.getOrganization().getOrgName());
		}

		OfferService offers = factory.offer();
		ProductOffering offering = offers.getOfferingByPartNumber("D08SMLL");
		// Takes the first price listed; an offering without prices would make get(0) throw
		// IndexOutOfBoundsException.
		OfferingPrice price = offers.getPriceList(offering.getEntityId(), null).get(0);
		System.out.println("Offering: " + offering.getPartNumber() + " \"" + offering.getShortDescription() + "\", "
				+ price.getAmount() + " " + price.getCurrency() + " " + price.getPriceType() + " per seat");

		Order cart = new Order();
		cart.setCustomerId(Fix.CUST_PRIMARY_ENT_ID);
		cart.setCustomerAccountId(Fix.CUST_PRIMARY_ACCOUNT_ID);
		EntityId cartId = factory.cart().createCart(cart);
		BssCoordinator coordinator = new BssCoordinator(factory);
		// The ordered offering is looked up through the coordinator by its reference, separately
		// from the one printed above, and added with a quantity of 5.
		coordinator.addToCart(cartId, coordinator.getOfferFromRef("D08SNLL").getEntityId(), 5);
		OrderAmount amount = factory.cart().getCart(cartId, null).getAmount();
		System.out.println("Cart: 5 x D08SNLL, " + amount.getTotalAmount() + " " + amount.getPeriod());

		factory.cart().submitCart(cartId);
		// The cart id also serves as the sales order id once the cart is submitted.
		System.out.println("Order: " + factory.salesOrder().getSalesOrder(cartId, null).getOrderStatus());
		List<Subscription> subscriptions = factory.customer().getSubscriptionListByCustomer(Fix.CUST_PRIMARY_ENT_ID, null);
		// The new subscription is taken to be the last one in the customer's list; an empty list
		// would throw here.
		Subscription subscription = subscriptions.get(subscriptions.size() - 1);
		System.out.println("New subscription: " + subscription.getPartNumber() + ", " + subscription.getNumberOfSeats()
				+ " seats, " + subscription.getNumberOfAvailableSeats() + " available");
	}
}
