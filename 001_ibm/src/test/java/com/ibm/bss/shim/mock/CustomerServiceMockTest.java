/*
 * Exercises the customer service of the mock BSS on the shipped fixtures: registering, reading,
 * updating, suspending and unregistering a customer, adding and listing its addresses, cards,
 * accounts and billing details, and keeping its identifiers. Every check reads back through the
 * same service it wrote through, so each assertion shows what the service stored. The expected
 * counts come from the shipped fixtures, so changing those fixtures means changing the numbers
 * here too.
 */
package com.ibm.bss.shim.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.CustomerService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Address;
import com.ibm.bss.shim.dto.member.BillingDetail;
import com.ibm.bss.shim.dto.member.CreditCard;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.CustomerAccount;
import com.ibm.bss.shim.dto.member.CustomerIdentifier;

/**
 * Customers of the mock BSS, on the shipped fixtures.
 */
public class CustomerServiceMockTest {

	/**
	 * JUnit 4 builds a new test instance for each test method, so this factory and the service
	 * below are obtained afresh by every test.
	 */
	private final BssFactory factory = BssFactory.instanceForTest(new MockSettingProvider());
	private final CustomerService svc = factory.customer();

	private static Customer newCustomer(String orgName) {
		Customer cust = new Customer();
		cust.getOrganization().setOrgName(orgName);
		cust.getOrganization().getFirstContact().setEmailAddress("boss@" + orgName + ".example");
		return cust;
	}

	@Test
	public void registerReadUpdateSuspendAndUnregister() throws Exception {
		// The primary fixture customer's subscription count is checked before anything changes, so
		// a mismatch here points at the fixtures and not at the later steps.
		assertEquals(Fix.CUST_PRIMARY_NUM_SUBSCRIPTIONS, svc.getSubscriptionListByCustomer(Fix.CUST_PRIMARY_ENT_ID, null).size());
		EntityId id = svc.registerCustomer(newCustomer("acme"));
		Customer cust = svc.getCustomer(id, null);
		// newCustomer sets no role, so the CustomerAdministrator role on the contact must come
		// from registration.
		assertTrue(cust.getOrganization().getContact().roles().contains("CustomerAdministrator"));
		cust.getOrganization().setPhone("555-0100");
		// The phone is changed only on the copy that was read; it reaches the service through
		// updateCustomer, and the next getCustomer reads it back.
		svc.updateCustomer(cust);
		assertEquals("555-0100", svc.getCustomer(id, null).getOrganization().getPhone());

		// Each state is read fresh after the call: suspend gives SUSPENDED, and unsuspend gives
		// ACTIVE again.
		svc.suspendCustomer(id);
		assertEquals("SUSPENDED", svc.getCustomer(id, null).getCustomerState());
		svc.unsuspendCustomer(id);
		assertEquals("ACTIVE", svc.getCustomer(id, null).getCustomerState());

		Address address = new Address();
		address.setCity("Boston");
		svc.addAddress(id, address);
		CreditCard cc = new CreditCard();
		cc.setCardNumber(Fix.CC_CUST_PRIMARY);
		svc.addCreditCard(id, cc);
		// addAccount has to run before addBillingDetail, because the billing detail is filed under
		// the account id it returns.
		EntityId accountId = svc.addAccount(id, new CustomerAccount());
		BillingDetail bill = new BillingDetail();
		bill.setBillingDate(new Date());
		svc.addBillingDetail(id, accountId, bill);
		// The new customer started with none of these, so index 0 of each list is the item added
		// above.
		assertEquals("Boston", svc.getAddressList(id, null).get(0).getCity());
		assertEquals(Fix.CC_CUST_PRIMARY, svc.getCreditCardList(id, null).get(0).getCardNumber());
		assertEquals(accountId, svc.getAccountList(id, null).get(0).getEntityId());
		assertEquals(1, svc.getBillingDetailList(id, accountId, null).size());

		// For an unregistered customer the mock's getCustomer returns null instead of throwing,
		// and the customer list is back to the four the fixtures hold.
		svc.unregisterCustomer(id);
		assertNull(svc.getCustomer(id, null));
		assertEquals(4, svc.getCustomerList(null).size());
	}

	@Test
	public void identifiersGivenAtRegistrationGetIdsAndCanBeRemoved() throws Exception {
		// CustomerTable read the identifiers from a list on the row that was never filled
		Customer cust = newCustomer("ident");
		// An identifier attached to the customer before registration has to come back from the
		// service just like one added afterwards.
		CustomerIdentifier duns = new CustomerIdentifier();
		duns.setType("DUNS");
		duns.setValue("987654321");
		cust.addIdentifier(duns);
		EntityId id = svc.registerCustomer(cust);
		CustomerIdentifier vat = new CustomerIdentifier();
		vat.setType("VAT");
		vat.setValue("DE123");
		svc.addCustomerIdentifier(id, vat);

		List<CustomerIdentifier> list = svc.getCustomerIdentifierList(id, null);
		// The DUNS identifier from registration is at index 0 and VAT follows it; removing index 0
		// by its entity id leaves only DE123.
		assertEquals(2, list.size());
		assertEquals("987654321", list.get(0).getValue());
		svc.removeCustomerIdentifier(id, list.get(0).getEntityId());
		list = svc.getCustomerIdentifierList(id, null);
		assertEquals(1, list.size());
		assertEquals("DE123", list.get(0).getValue());
	}

	@Test
	public void removedAddressAndCardLeaveTheCustomerReadable() throws Exception {
		// removing the row left its id in the owner's list, so reading the customer failed
		EntityId id = Fix.CUST_PRIMARY_ENT_ID;
		// The primary customer's single fixture address is removed by its id.
		svc.removeAddress(id, svc.getAddressList(id, null).get(0).getEntityId());
		svc.addCreditCard(id, new CreditCard());
		// A blank card is added and the card at index 1 removed, so one of the two cards is left.
		svc.removeCreditCard(id, svc.getCreditCardList(id, null).get(1).getEntityId());

		assertEquals(0, svc.getAddressList(id, null).size());
		assertEquals(1, svc.getCreditCardList(id, null).size());
		// The customer must still be readable after both removals, and it still has the fixture's
		// organization name.
		assertEquals(Fix.CUST_PRIMARY_ORG_NAME, svc.getCustomer(id, null).getOrganization().getOrgName());
	}
}
