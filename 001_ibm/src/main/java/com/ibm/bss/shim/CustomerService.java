/*
 * Declares the BSS shim's customer operations: registering, suspending and updating customers, and
 * managing their addresses, credit cards, identifiers, accounts, attributes, billing details and
 * subscriptions. Every method declares BssCallException, and every update method also declares
 * ConcurrentModificationException, which is the package's own type, not java.util's. Most lookups
 * take a RequestContext as their last argument. Most ids are EntityId, but a few methods take
 * plain String ids, so callers must convert at those points.
 */
package com.ibm.bss.shim;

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
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.List;

/**
 * Service for managing a customer
 */
public interface CustomerService extends BssService {

	// no context
    EntityId registerCustomer(Customer customer) throws BssCallException;

	// no context
    EntityId registerCompositeCustomer(Customer customer, boolean isTrialCustomerInMtg, String idpId, String idpName) throws BssCallException, ConcurrentModificationException;

	// no context
    void unregisterCustomer(EntityId id) throws BssCallException;

	// no context
    void suspendCustomer(EntityId id) throws BssCallException;

	// no context
    void unsuspendCustomer(EntityId id) throws BssCallException;

	// no context
    void updateCustomer(Customer customer) throws ConcurrentModificationException, BssCallException;

    /**
     * Overload of updateCustomer that adds a RequestContext. Like the context-free form, it can
     * fail with ConcurrentModificationException as well as BssCallException, so callers must
     * handle both.
     */
    void updateCustomer(Customer customer, RequestContext context) throws ConcurrentModificationException, BssCallException;

    /**
     * Looks up one customer by its EntityId, with the request context passed alongside.
     */
    Customer getCustomer(EntityId id, RequestContext context) throws BssCallException;

    /**
     * Takes a single customer id yet returns a List of Customer, so callers receive a collection
     * rather than one object.
     */
    List<Customer> getDeletedCustomer(EntityId customerId, RequestContext context) throws BssCallException;

    /**
     * The RequestContext is the only argument, so nothing in the signature narrows which customers
     * come back.
     */
    List<Customer> getCustomerList(RequestContext context) throws BssCallException;

    // no context
    EntityId addAddress(EntityId customerId, Address address) throws BssCallException;

    // no context
    void removeAddress(EntityId customerId, EntityId addressId) throws BssCallException;

    // no context
    void updateAddress(EntityId customerId, Address address) throws ConcurrentModificationException, BssCallException;

    /**
     * Needs the owning customer id as well as the address id. This is the same pair that
     * removeAddress takes.
     */
    Address getAddress(EntityId customerId, EntityId addressId, RequestContext context) throws BssCallException;

    /**
     * Lists addresses for one customer. The id is the same EntityId that addAddress takes.
     */
    List<Address> getAddressList(EntityId customerId, RequestContext context) throws BssCallException;

    // no context
    void addCreditCard(EntityId customerId, CreditCard creditCard) throws BssCallException;

    // no context
    void removeCreditCard(EntityId customerId, EntityId id) throws BssCallException;

    // no context
    void updateCreditCard(EntityId customerId, CreditCard creditCard) throws ConcurrentModificationException, BssCallException;

    /**
     * Like getAddress, it is keyed by the customer id plus the card's own id.
     */
    CreditCard getCreditCard(EntityId customerId, EntityId creditCardId, RequestContext context) throws BssCallException;

    /**
     * Lists the cards held under one customer id.
     */
    List<CreditCard> getCreditCardList(EntityId customerId, RequestContext context) throws BssCallException;

    // no context
    void addCustomerIdentifier(EntityId customerId, CustomerIdentifier identifier) throws BssCallException;

    // no context
    void removeCustomerIdentifier(EntityId customerId, EntityId identifierId) throws BssCallException;

    /**
     * Only a list lookup exists for identifiers. There is no single-identifier getter or update
     * method beside it.
     */
    List<CustomerIdentifier> getCustomerIdentifierList(EntityId customerId, RequestContext context) throws BssCallException;

    // no context
    EntityId addAccount(EntityId customerId, CustomerAccount account) throws BssCallException;

    // no context
    void removeAccount(EntityId customerId, EntityId accountId) throws BssCallException;

    // no context
    void updateAccount(EntityId customerId, CustomerAccount account) throws BssCallException, ConcurrentModificationException;

    /**
     * Keyed by customer id and account id, the same pair that removeAccount uses.
     */
    CustomerAccount getAccount(EntityId customerId, EntityId accountId, RequestContext context) throws BssCallException;

    /**
     * Lists the accounts of one customer. The ids returned by addAccount identify entries in this
     * list.
     */
    List<CustomerAccount> getAccountList(EntityId customerId, RequestContext context) throws BssCallException;

    /**
     * Billing details are scoped two levels deep, by customer and then by account. This is the
     * same pair of ids that addBillingDetail takes.
     */
    List<BillingDetail> getBillingDetailList(EntityId customerId, EntityId accountId, RequestContext context) throws BssCallException;

    // no context
    EntityId createSubscription(Subscription subscription) throws BssCallException;

	// no context
    void deleteSubscription(EntityId customerId) throws BssCallException;

	// no context
    void updateSubscription(Subscription subscription) throws ConcurrentModificationException, BssCallException;

    /**
     * Its only id parameter is named customerId, as in deleteSubscription. Unlike
     * cancelAllSubscriptions, it takes no account id and carries a RequestContext.
     */
    void cancelSubscription(EntityId customerId, RequestContext requestContext) throws BssCallException;

	// no context
    void cancelAllSubscriptions(EntityId customerId, EntityId accountId) throws BssCallException;

    // no context
    void suspendAllSubscriptions(EntityId customerId, EntityId accountId) throws BssCallException;

    // no context
    void unsuspendAllSubscriptions(EntityId customerId, EntityId accountId) throws BssCallException;

    // no context
    void suspendSubscription(EntityId subscriptionId) throws BssCallException;

    // no context
    void unsuspendsuspendSubscription(EntityId subscriptionId) throws BssCallException;

	// no context
    void restoreSubscription(EntityId subscriptionId) throws BssCallException;

    // no context
    void activateSubscription(Subscription subscription) throws ConcurrentModificationException, BssCallException;

	// no context
    void acceptServiceAgreement(EntityId customerId) throws BssCallException;

    /**
     * Fetches one subscription by its own id alone, with no customer id.
     */
    Subscription getSubscription(EntityId subscriptionId, RequestContext context) throws BssCallException;

    /**
     * Like getCustomerList, the context is the only argument.
     */
    List<Subscription> getSubscriptionList(RequestContext context) throws BssCallException;

    /**
     * Returns a List although the name speaks of one primary subscription. The group offering id
     * is a plain String, not an EntityId.
     */
    List<Subscription> getPrimarySubscriptionForGroupOffering(EntityId customerId,String groupOfferingId, RequestContext context) throws BssCallException;

    /**
     * The only per-customer subscription query that carries a RequestContext. The storage-pool,
     * pooled, by-order and compatible variants take none.
     */
    List<Subscription> getSubscriptionListByCustomer(EntityId customerId, RequestContext context) throws BssCallException;

	// no context
    List<Subscription> getStorageSubscriptionPoolListByCustomer(EntityId customerId) throws BssCallException;

	// no context
    List<Subscription> getPooledSubscriptionListByCustomer(EntityId customerId) throws BssCallException;

	// no context
    List<Subscription> getSubscriptionListByCustomerAndOrder(EntityId customerId, EntityId orderId) throws BssCallException;

	// no context
    List<Subscription> getCompatibleSubscriptionListByCustomer(EntityId customerId, EntityId requestingOfferingId) throws BssCallException;

	// no context
	List<Subscription> getSubscriptionIdByCustomerAndOffer(String customerId, String offerId) throws BssCallException;

    /**
     * Activity log entries are looked up by subscription id, not by customer id.
     */
    List<ActivityLogEntry> getActivityLogBySubscriptionId(EntityId subscriptionId, RequestContext context) throws BssCallException;

	// no context
    List<Subscription> getSubscriptionChildren(EntityId subscriptionId) throws BssCallException;

    // no context
    EntityId getDefaultCustomerIdForVendor(EntityId vendorID) throws BssCallException;

	// no context
	EntityId addBillingDetail(EntityId customerId, EntityId accountId, BillingDetail billingDetail) throws BssCallException;

    // no context
    void addCustomerAttribute(EntityId customerId, CustomerAttribute customerAttribute) throws BssCallException;

	// no context
    void updateCustomerAttribute(EntityId customerId, CustomerAttribute customerAttribute) throws BssCallException, ConcurrentModificationException;

    // no context
    CustomerAttribute getCustomerAttribute(EntityId customerId, EntityId customerAttributeId) throws BssCallException;

    // no context
	List<CustomerAttribute> getCustomerAttributeList(EntityId customerId) throws BssCallException;

    // no context
    void removeCustomerAttribute(EntityId customerId, EntityId customerAttributeId) throws BssCallException;

    // no context
    void revokeAllSubscriberAndCancelSubscription(EntityId offeringCode, EntityId customerId) throws BssCallException;

	/**
	 * Context-taking overload of revokeAllSubscriberAndCancelSubscription. The offering id comes
	 * first and the customer id second, as in the context-free form, where the same parameter is
	 * named offeringCode.
	 */
	void revokeAllSubscriberAndCancelSubscription(EntityId offeringid, EntityId customerId, RequestContext context) throws BssCallException;

    // no context
	void updateCompositeTrialCustomerFromIdp(String externalId, String externalCustId, String idToUpdate) throws BssCallException, ConcurrentModificationException;

	// no context
	List<Subscription> getDependentSubscriptionList(String customerId, String parentoffercode) throws BssCallException;

	/**
	 * Associate an existing customer to new vendor.
	 * @param customerId existing customer
	 * @param vendorId for the new customer to be added
	 */
    // no context
	void associateCustomerToVendor(String customerId, String vendorId) throws BssCallException;
}
