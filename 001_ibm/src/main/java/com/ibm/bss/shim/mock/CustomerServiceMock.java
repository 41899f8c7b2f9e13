/*
 * Serves the customer service interface from an in-memory mock database, reading and changing rows
 * in the customer, organization, credit card, address, subscription, account and billing detail
 * tables that the MockDb supplies at construction. Calls that need a parent row fetch it first
 * with getDbEntity and throw EntityNotFoundException when it is null. The get...ToReturn and
 * tableScan calls take the RequestContext and produce what callers get back. Where a method edits
 * a stored row in place, it then calls modified() on that table. The synchronized methods lock the
 * mock instance, so those calls run one at a time.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.CustomerService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.SubscriberService;
import com.ibm.bss.shim.dto.ActivityLogEntry;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Address;
import com.ibm.bss.shim.dto.member.BillingDetail;
import com.ibm.bss.shim.dto.member.CreditCard;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.CustomerAccount;
import com.ibm.bss.shim.dto.member.CustomerAttribute;
import com.ibm.bss.shim.dto.member.CustomerIdentifier;
import com.ibm.bss.shim.dto.member.Organization;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;
import com.ibm.bss.shim.mock.db.AddressTable;
import com.ibm.bss.shim.mock.db.BillingDetailTable;
import com.ibm.bss.shim.mock.db.CreditCardTable;
import com.ibm.bss.shim.mock.db.CustomerAccountTable;
import com.ibm.bss.shim.mock.db.CustomerTable;
import com.ibm.bss.shim.mock.db.DbTable;
import com.ibm.bss.shim.mock.db.MockDb;
import com.ibm.bss.shim.mock.db.OrganizationTable;
import com.ibm.bss.shim.mock.db.SubscriptionTable;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceMock extends MockBase implements CustomerService {

	private final CustomerTable _custTable;
	private final OrganizationTable _orgTable;
	private final CreditCardTable _ccTable;
	private final AddressTable _addressTable;
	private final SubscriptionTable _subscriptionTable;
	private final CustomerAccountTable _accountTable;
	private final BillingDetailTable _billingDetailTable;

	/**
	 * Each table reference is taken from the MockDb once and kept, so this service reads and
	 * writes whatever that same MockDb holds.
	 */
	public CustomerServiceMock(BssFactory factory, MockDb db,
			SettingProvider settings) {
		super(factory, settings);
		_custTable = db.customerTable();
		_orgTable = db.organizationTable();
		_ccTable = db.ccTable();
		_addressTable = db.addressTable();
		_subscriptionTable = db.subscriptionTable();
		_accountTable = db.customerAccountTable();
		_billingDetailTable = db.billingDetailTable();
	}

	/**
	 * The customer check comes first, so no card row is created for an unknown customer; the card
	 * is then inserted as its own row and its new id is linked to the stored customer.
	 */
	@Override
	public synchronized void addCreditCard(EntityId custId, CreditCard cc)
			throws BssCallException {
		Customer dbCust = _custTable.getDbEntity(custId);
		if (dbCust != null) {
			EntityId ccId = _ccTable.insert(cc, DbTable.OWNER_IS_CURRENT);
			_custTable.addCreditCardId(dbCust, ccId);
		} else {
			throw new EntityNotFoundException("No customer with id " + custId);
		}
	}

	/**
	 * The identifier is handed to the customer table against the stored customer row; no separate
	 * row or id is created here.
	 */
	@Override
	public synchronized void addCustomerIdentifier(EntityId customerId,
			CustomerIdentifier identifier) throws BssCallException {
		Customer dbCust = _custTable.getDbEntity(customerId);
		if (dbCust != null) {
			_custTable.addCustomerIdentifier(dbCust, identifier);
		} else {
			throw new EntityNotFoundException("No customer with id "
					+ customerId);
		}
	}

	/**
	 * Addresses hang off the customer's organization, not the customer: the path is customer row,
	 * then its organization id, then the organization row. Only when both rows exist is the
	 * address inserted and its id added to the organization's mailing addresses. The new address
	 * id is returned.
	 */
	@Override
	public synchronized EntityId addAddress(EntityId custId, Address address)
			throws BssCallException {
		Customer dbCust = _custTable.getDbEntity(custId);
		if (dbCust != null) {
			EntityId orgId = _custTable.getOrgId(dbCust);
			Organization dbOrg = _orgTable.getDbEntity(orgId);
			if (dbOrg != null) {
				EntityId addressId = _addressTable.insert(address,
						DbTable.OWNER_IS_CURRENT);
				_orgTable.addMailingAddress(dbOrg, addressId);
				return addressId;
			} else {
				throw new EntityNotFoundException("No organization with id "
						+ orgId);
			}
		} else {
			throw new EntityNotFoundException("No customer with id " + custId);
		}
	}

	/**
	 * The card is looked up by its own id only; customerId is not consulted.
	 */
	@Override
	public synchronized CreditCard getCreditCard(EntityId customerId,
			EntityId creditCardId, RequestContext context) {
		return _ccTable.getToReturn(creditCardId, context);
	}

	/**
	 * Unlike getCreditCard, this checks that the customer exists and returns the cards the
	 * customer table reports for that stored customer.
	 */
	@Override
	public synchronized List<CreditCard> getCreditCardList(EntityId customerId,
			RequestContext context) throws BssCallException {
		Customer dbCust = _custTable.getDbEntity(customerId);
		if (dbCust != null) {
			List<CreditCard> creditCards = _custTable.getCreditCardsToReturn(
					dbCust, context);
			return creditCards;
		} else {
			throw new EntityNotFoundException("No customer with id "
					+ customerId);
		}
	}

	@Override
	public synchronized Customer getCustomer(EntityId customerId,
			RequestContext context) {
		return _custTable.getToReturn(customerId, context);
	}

	/**
	 * The context is not passed on; the identifier list comes from the stored customer row.
	 */
	@Override
	public synchronized List<CustomerIdentifier> getCustomerIdentifierList(
			EntityId custId, RequestContext context) throws BssCallException {
		Customer dbCust = _custTable.getDbEntity(custId);
		if (dbCust != null) {
			return _custTable.getCiListToReturn(dbCust);
		} else {
			throw new EntityNotFoundException("No customer with id " + custId);
		}
	}

	@Override
	public synchronized List<Customer> getCustomerList(RequestContext context) {
		return _custTable.tableScanForReturn(context);
	}

	/**
	 * The address is looked up by its own id only; custId is not consulted.
	 */
	@Override
	public synchronized Address getAddress(EntityId custId,
			EntityId addressId, RequestContext context) {
		return _addressTable.getToReturn(addressId, context);
	}

	/**
	 * Follows the same customer, organization id, organization path as addAddress and throws for
	 * whichever of the two rows is missing.
	 */
	@Override
	public List<Address> getAddressList(EntityId custId,
			RequestContext context) throws BssCallException {
		Customer dbCust = _custTable.getDbEntity(custId);
		if (dbCust != null) {
			EntityId orgId = _custTable.getOrgId(dbCust);
			Organization dbOrg = _orgTable.getDbEntity(orgId);
			if (dbOrg != null) {
				List<Address> addresses = _orgTable.getMailingAddresssToReturn(
						dbOrg, context);
				return addresses;
			} else {
				throw new EntityNotFoundException("No organization with id "
						+ orgId);
			}
		} else {
			throw new EntityNotFoundException("No customer with id " + custId);
		}
	}

	/**
	 * Delegates to the table's update, which can raise ConcurrentModificationException as the
	 * signature declares.
	 */
	@Override
	public synchronized void updateCustomer(Customer in)
			throws BssCallException, ConcurrentModificationException {
		_custTable.update(in);
	}

	@Override
	public synchronized void updateAddress(EntityId custId, Address in)
			throws BssCallException, ConcurrentModificationException {
		_addressTable.update(in);
	}

	/**
	 * Before the insert, the first contact of the customer's organization receives both the
	 * purchaser and administrator roles, and a blank initial password is replaced with a fixed
	 * default.
	 */
	@Override
	public synchronized EntityId registerCustomer(Customer in)
			throws BssCallException {
		Person contact = in.getOrganization().getFirstContact();
		contact.addRole("CustomerPurchaser");
		contact.addRole("CustomerAdministrator");
		// Whitespace counts as blank: a password of three spaces trims to length 0 and is
		// replaced.
		if (contact.getInitialPassword().trim().length() == 0) {
			contact.setInitialPassword("passw0rd");
		}
		// The new customer id from the insert is the return value.
		EntityId custId = _custTable.insert(in, DbTable.OWNER_IS_CURRENT);
		return custId;
	}

	/**
	 * Removes the identifier by its own id; customerId is not used.
	 */
	@Override
	public synchronized void removeCustomerIdentifier(EntityId customerId,
			EntityId customerIdentifierId) throws BssCallException {
		_custTable.removeCustomerIdentifier(customerIdentifierId);
	}
	

	/**
	 * The order matters: the address id is removed from the organization's mailing addresses
	 * first, and only then is the address row deleted.
	 */
	@Override
	public synchronized void removeAddress(EntityId custId, EntityId addressId)
			throws BssCallException {
		_orgTable.removeMailingAddress(_orgTable.getDbEntity(_custTable.getOrgId(_custTable.getDbEntity(custId))), addressId);
		_addressTable.delete(addressId);
	}

	/**
	 * Subscribers are reached through the factory's subscriber service rather than a table here.
	 * Every subscriber it lists for this customer is removed before the customer row is deleted,
	 * and a null context is passed to both subscriber calls.
	 */
	@Override
	public synchronized void unregisterCustomer(EntityId customerId)
			throws BssCallException {
		Customer dbCust = _custTable.getDbEntity(customerId);
		if (dbCust != null) {
			SubscriberService subSvc = _factory.subscriber();
			Iterable<Subscriber> subList = subSvc.getSubscriberListByCustomer(customerId, null);
			for (Subscriber sub : subList) {
				subSvc.removeSubscriber(sub.getEntityId(), null);
			}
			
			_custTable.delete(customerId);
		} else {
			throw new EntityNotFoundException("No customer with id "
					+ customerId);
		}

	}

	/**
	 * The state is written straight into the stored row's JSON, and modified() is then called so
	 * the table records the change. A JSONException from the put is rethrown as
	 * UnexpectedJsonException.
	 */
	@Override
	public synchronized void suspendCustomer(EntityId customerId)
			throws BssCallException {
		Customer dbCust = _custTable.getDbEntity(customerId);
		if (dbCust != null) {
			try {
				dbCust.json().put("CustomerState", "SUSPENDED");
				_custTable.modified(dbCust);
			} catch (JSONException e) {
				throw new UnexpectedJsonException(e);
			}
		} else {
			throw new EntityNotFoundException("No customer with id "
					+ customerId);
		}

	}

	/**
	 * Mirrors suspendCustomer, setting CustomerState back to ACTIVE on the stored row.
	 */
	@Override
	public synchronized void unsuspendCustomer(EntityId customerId)
			throws BssCallException {
		Customer dbCust = _custTable.getDbEntity(customerId);
		if (dbCust != null) {
			try {
				dbCust.json().put("CustomerState", "ACTIVE");
				_custTable.modified(dbCust);
			} catch (JSONException e) {
				throw new UnexpectedJsonException(e);
			}
		} else {
			throw new EntityNotFoundException("No customer with id "
					+ customerId);
		}

	}

	@Override
	public synchronized void updateCreditCard(EntityId customerId,
			CreditCard ccIn) throws BssCallException,
			ConcurrentModificationException {
		_ccTable.update(ccIn);
	}

	/**
	 * The card id is unlinked from the customer before the card row is deleted.
	 */
	@Override
	public synchronized void removeCreditCard(EntityId customerId,
			EntityId creditCardId) throws BssCallException {
		_custTable.removeCreditCardId(_custTable.getDbEntity(customerId), creditCardId);
		_ccTable.delete(creditCardId);
	}

	/**
	 * Customers reach subscriptions through their accounts. The result joins each account's
	 * subscriptions in account order; for example, an account with two subscriptions followed by
	 * one with a single subscription gives three entries. A customer with no accounts yields an
	 * empty list, never null.
	 */
	@Override
	public synchronized List<Subscription> getSubscriptionListByCustomer(
			EntityId customerId, RequestContext context) throws BssCallException {
		List<Subscription> result = new ArrayList<Subscription>();
		for (CustomerAccount account : getAccountList(customerId, context)) {
			List<Subscription> subList = _subscriptionTable
					.findToReturnByAccountId(account.getEntityId(), context);
			result.addAll(subList);
		}
		return result;
	}

	/**
	 * Walks every customer, then each of its accounts, then each account's subscriptions. It calls
	 * the synchronized getCustomerList and getAccountList on this same instance, which works
	 * because Java monitors are reentrant.
	 */
	@Override
	public synchronized List<Subscription> getSubscriptionList(
			RequestContext context) throws BssCallException {
		List<Subscription> result = new ArrayList<Subscription>();
		for (Customer cust : getCustomerList(context)) {
			for (CustomerAccount account : getAccountList(cust.getEntityId(),
					context)) {
				List<Subscription> subList = _subscriptionTable
						.findToReturnByAccountId(account.getEntityId(), context);
				result.addAll(subList);
			}
		}
		return result;
	}

	@Override
	public List<Subscription> getStorageSubscriptionPoolListByCustomer(EntityId customerId)
			throws BssCallException {
		List<Subscription> result = new ArrayList<Subscription>();
		return result;
	}

	@Override
	public List<Subscription> getPooledSubscriptionListByCustomer(
			EntityId customerId) throws BssCallException {
		List<Subscription> result = new ArrayList<Subscription>();
		return result;
	}

	@Override
	public List<Subscription> getSubscriptionChildren(EntityId subscriptionId)
			throws BssCallException {
		List<Subscription> result = new ArrayList<Subscription>();
		return result;
	}

	@Override
	public List<Subscription> getSubscriptionListByCustomerAndOrder(
			EntityId customerId, EntityId orderId) throws BssCallException {
		List<Subscription> result = new ArrayList<Subscription>();
		return result;
	}

	@Override
	public List<Subscription> getCompatibleSubscriptionListByCustomer(
			EntityId customerId, EntityId subscriptionId)
			throws BssCallException {
		List<Subscription> result = new ArrayList<Subscription>();
		return result;
	}

	/**
	 * The customer id is written onto the passed account before the insert; getAccountList looks
	 * accounts up by that customer id.
	 */
	@Override
	public synchronized EntityId addAccount(EntityId customerId,
			CustomerAccount account) throws BssCallException {
		account.setCustomerId(customerId);
		EntityId newId = _accountTable.insert(account,
				DbTable.OWNER_IS_CURRENT);
		return newId;
	}

	/**
	 * The account is looked up by its own id only; customerId is not consulted.
	 */
	@Override
	public synchronized CustomerAccount getAccount(EntityId customerId,
			EntityId accountId, RequestContext context) throws BssCallException {
		return _accountTable.getToReturn(accountId, context);
	}

	/**
	 * Accounts are found by the customer id stored on them when addAccount inserted them.
	 */
	@Override
	public synchronized List<CustomerAccount> getAccountList(
			EntityId customerId, RequestContext context) throws BssCallException {
		return _accountTable.findToReturnByCustomerId(customerId, context);
	}

	@Override
	public synchronized void updateAccount(EntityId customerId,
			CustomerAccount account) throws BssCallException,
			ConcurrentModificationException {
		_accountTable.update(account);
	}

	@Override
	public synchronized void removeAccount(EntityId customerId,
			EntityId accountId) throws BssCallException {
		_accountTable.delete(accountId);
	}

	@Override
	public synchronized Subscription getSubscription(EntityId subId,
			RequestContext context) throws BssCallException {
		return _subscriptionTable.getToReturn(subId, context);
	}

	@Override
	public synchronized void cancelSubscription(EntityId subscriptionId,
			RequestContext context) throws BssCallException {
		throw new UnsupportedOperationException("cancelSubscription");
	}

	/**
	 * Sets the acceptance flag on the stored subscription row and calls modified() so the table
	 * records it; an unknown id throws EntityNotFoundException.
	 */
	@Override
	public void acceptServiceAgreement(EntityId subscriptionId)
			throws BssCallException {
		Subscription dbSubscription = _subscriptionTable
				.getDbEntity(subscriptionId);
		if (dbSubscription != null) {
			dbSubscription.setHasAcceptedServiceAgreement(true);
			_subscriptionTable.modified(dbSubscription);
		} else {
			throw new EntityNotFoundException("No subscription with id "
					+ subscriptionId);
		}
	}

	@Override
	public EntityId createSubscription(Subscription subscription)
			throws BssCallException {
		throw new UnsupportedOperationException("createSubscription");
	}

	@Override
	public void deleteSubscription(EntityId subscriptionId)
			throws BssCallException {
		throw new UnsupportedOperationException("deleteSubscription");
	}

	/**
	 * The account id is set on the passed billing detail before the insert; customerId is not
	 * stored on it.
	 */
	@Override
	public EntityId addBillingDetail(EntityId customerId, EntityId accountId,
			BillingDetail billingDetail) throws BssCallException {
		billingDetail.setAccountId(accountId);
		return _billingDetailTable.insert(billingDetail,
				DbTable.OWNER_IS_CURRENT);
	}

	@Override
	public List<BillingDetail> getBillingDetailList(EntityId customerId,
			EntityId accountId, RequestContext context) throws BssCallException {
		return _billingDetailTable.findToReturnByCustomerId(accountId, context);
	}

	/**
	 * Delegates to the subscription table's update, which can raise
	 * ConcurrentModificationException as declared.
	 */
	@Override
	public void updateSubscription(Subscription subscription)
			throws ConcurrentModificationException, BssCallException {
		_subscriptionTable.update(subscription);
	}

	@Override
	public void updateCustomer(Customer customer, RequestContext context)
			throws ConcurrentModificationException, BssCallException {
		
		
	}

	@Override
	public void suspendSubscription(EntityId subscriptionId)
			throws BssCallException {
		

	}

	@Override
	public void unsuspendsuspendSubscription(EntityId subscriptionId)
			throws BssCallException {
		

	}

	@Override
	public void restoreSubscription(EntityId subscriptionId)
			throws BssCallException {
		
		
	}

	@Override
	public void activateSubscription(Subscription subscription)
			throws ConcurrentModificationException, BssCallException {
		
		
	}

	@Override
	public List<Subscription> getSubscriptionIdByCustomerAndOffer(
			String customerId, String offerId) throws BssCallException {
		
		return null;
	}

	@Override
	public void addCustomerAttribute(EntityId customerId,
			CustomerAttribute customerAttribute) throws BssCallException {
		
		
	}

	@Override
	public CustomerAttribute getCustomerAttribute(EntityId customerId,
			EntityId customerAttributeId) throws BssCallException {
		
		return null;
	}

	@Override
	public List<CustomerAttribute> getCustomerAttributeList(EntityId customerId)
			throws BssCallException {
		
		return null;
	}

	@Override
	public void removeCustomerAttribute(EntityId customerId,
			EntityId customerAttributeId) throws BssCallException {
		
		
	}

	@Override
	public void updateCustomerAttribute(EntityId customerId,
			CustomerAttribute customerAttribute) throws BssCallException,
			ConcurrentModificationException {
		
		
	}

	@Override
	public void revokeAllSubscriberAndCancelSubscription(
			EntityId customerId, EntityId subscriptionId) throws BssCallException {
		
		
	}

	@Override
	public EntityId getDefaultCustomerIdForVendor(EntityId vendorId)
			throws BssCallException {
		
		return null;
	}

	@Override
	public List<ActivityLogEntry> getActivityLogBySubscriptionId(
			EntityId subscriptionId, RequestContext context)
			throws BssCallException {
		
		return null;
	}

	@Override
	public List<Subscription> getPrimarySubscriptionForGroupOffering(
			EntityId customerId, String partNumber, RequestContext context) {
		
		return null;
	}

	@Override
	public List<Customer> getDeletedCustomer(EntityId customerId,
			RequestContext context) throws BssCallException {
		
		return null;
	}

	@Override
	public void updateCompositeTrialCustomerFromIdp(String userId,
			String customerId, String serviceProviderCode)
			throws BssCallException, ConcurrentModificationException {
		
		
	}

	@Override
	public List<Subscription> getDependentSubscriptionList(
			String targetOfferingId, String customerAccountId)
			throws BssCallException {
		
		return null;
	}

	@Override
	public EntityId registerCompositeCustomer(Customer customer,
			boolean crmValue, String serviceProviderCode,
			String generateOrgName) throws BssCallException,
			ConcurrentModificationException {
		
		return null;
	}

	@Override
	public void associateCustomerToVendor(String customerId, String serviceProviderCode)
			throws BssCallException {
		

	}

	@Override
	public void revokeAllSubscriberAndCancelSubscription(
			EntityId customerId, EntityId subscriptionId, RequestContext context)
			throws BssCallException {
		
		
	}

	@Override
	public void cancelAllSubscriptions(EntityId customerId, EntityId vendorId)
			throws BssCallException {
		
		
	}

	@Override
	public void suspendAllSubscriptions(EntityId customerId, EntityId vendorId)
			throws BssCallException {
		
		
	}

	@Override
	public void unsuspendAllSubscriptions(EntityId customerId, EntityId vendorId)
			throws BssCallException {
		
		
	}

}
