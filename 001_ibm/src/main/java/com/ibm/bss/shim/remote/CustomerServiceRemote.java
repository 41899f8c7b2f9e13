/*
 * Implements the customer service as calls to a remote REST back end, covering customers, their
 * addresses, credit cards, identifiers, attributes, accounts, billing details and subscriptions.
 * Each method builds a URL from resource path segments, sometimes with query parameters taken from
 * a RequestContext, and wraps any payload in a JsonPostEntity. It then hands the request to
 * inherited execute helpers, which return a new id, one object or a list built by the matching
 * Factories entry. Subscriptions fetched without a context are memoized in a per-instance map, and
 * the subscription-changing methods evict the entries they touch so later reads refetch. Most
 * query-style subscription lookups start from a fresh RequestContext filled by a named query
 * method rather than from the caller's context.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.CustomerService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.ActivityLogEntry;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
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
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerServiceRemote extends RemoteBase implements CustomerService {

	/**
	 * Memo of subscriptions keyed by subscription id, filled only by getSubscription when no
	 * RequestContext is given. Subscription-changing methods evict their entry only after the
	 * remote call returns, so if that call throws the cached entry is left in place.
	 */
	private final Map<EntityId, Subscription> _subscriptionMap = new HashMap<EntityId, Subscription>();

	public CustomerServiceRemote(BssFactory factory, SettingProvider settings) {
		super(factory, settings);
	}

	@Override
	public EntityId registerCustomer(Customer customer) throws BssCallException {
		// Creates the customer with a POST on the customer collection and returns the id that the
		// post yields. Customer payloads go out and come back through Fixup.customer throughout
		// this class.
		String url = createUrl("resource/Customer");
		JsonPostEntity postEntity = new JsonPostEntity(customer, Fixup.customer);
		EntityId custId = executePostForId(url, postEntity);
		return custId;
	}

	@Override
	public void unregisterCustomer(EntityId customerId) throws BssCallException {
		// The customer's id becomes a path segment after the collection name, so the DELETE
		// targets that single customer.
		String url = createUrl("resource/Customer", customerId);
		executeDelete(url);
	}

	@Override
	public void suspendCustomer(EntityId customerId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId);
		// Suspension is sent as a named operation on the customer URL with no body;
		// unsuspendCustomer uses the same URL with the opposite operation name.
		executeOperation(url, "suspendCustomer");
	}

	@Override
	public void unsuspendCustomer(EntityId customerId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId);
		executeOperation(url, "unsuspendCustomer");
	}

	@Override
	public void updateCustomer(Customer customer) throws ConcurrentModificationException, BssCallException {
		// The target URL comes from the customer's own entity id, so the object passed in must
		// already carry the id of an existing customer.
		String url = createUrl("resource/Customer", customer.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(customer, Fixup.customer);
		executePutForUpdate(url, postEntity);
	}

	@Override
	public void updateCustomer(Customer customer, RequestContext context) throws ConcurrentModificationException, BssCallException {
		// Same as the overload above, except the caller's RequestContext also supplies query
		// parameters for the PUT URL.
		String url = createUrlWithContext(context, "resource/Customer", customer.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(customer, Fixup.customer);
		executePutForUpdate(url, postEntity);
	}

	@Override
	public Customer getCustomer(EntityId customerId, RequestContext context) throws BssCallException {
		String url = createUrl("resource/Customer", customerId);
		return executeGet(url, Factories.Customer, Fixup.customer);
	}

	@Override
	public List<Customer> getDeletedCustomer(EntityId customerId, RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Customer");
		return executeGetList(url, Factories.Customer, Fixup.customer, context);
	}

	@Override
	public List<Customer> getCustomerList(RequestContext context) throws BssCallException {
		// The caller's context is used twice: once to put query parameters on the URL and once
		// again inside executeGetList.
		String url = createUrlWithContext(context, "resource/Customer");
		return executeGetList(url, Factories.Customer, Fixup.customer, context);
	}

	@Override
	public EntityId addAddress(EntityId customerId, Address address) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "Address");
		// Address payloads are sent with a null fixup, as are the credit card, identifier,
		// attribute and billing detail payloads below.
		JsonPostEntity postEntity = new JsonPostEntity(address, null);
		// Unlike addCreditCard, addCustomerIdentifier and addCustomerAttribute, this returns the
		// id yielded by the post to the caller.
		return executePostForId(url, postEntity);
	}

	@Override
	public void removeAddress(EntityId customerId, EntityId addressId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "Address", addressId);
		executeDelete(url);
	}

	@Override
	public void updateAddress(EntityId customerId, Address address) throws ConcurrentModificationException, BssCallException {
		// The address's own entity id selects which nested address of the customer the PUT
		// replaces.
		String url = createUrl("resource/Customer", customerId, "Address", address.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(address, null);
		executePutForUpdate(url, postEntity);
	}

	@Override
	public Address getAddress(EntityId customerId, EntityId addressId, RequestContext context) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "Address", addressId);
		return executeGet(url, Factories.Address, null);
	}

	@Override
	public List<Address> getAddressList(EntityId customerId, RequestContext context) throws BssCallException {
		// Lists the customer's addresses from the nested Address collection, with the context's
		// parameters on the URL.
		String url = createUrlWithContext(context, "resource/Customer", customerId, "Address");
		return executeGetList(url, Factories.Address, null, context);
	}

	@Override
	public void addCreditCard(EntityId customerId, CreditCard cc) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "CreditCard");
		JsonPostEntity postEntity = new JsonPostEntity(cc, null);
		// The id produced by the post is not returned, so a caller who needs it has to read the
		// credit card list.
		executePostForId(url, postEntity);
	}

	@Override
	public void removeCreditCard(EntityId customerId, EntityId ccId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "CreditCard", ccId);
		executeDelete(url);
	}

	@Override
	public void updateCreditCard(EntityId customerId, CreditCard cc) throws ConcurrentModificationException, BssCallException {
		String url = createUrl("resource/Customer", customerId, "CreditCard", cc.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(cc, null);
		executePutForUpdate(url, postEntity);
	}

	@Override
	public CreditCard getCreditCard(EntityId customerId, EntityId ccId, RequestContext context) throws BssCallException {
		String url = createUrl("resource/CreditCard", ccId);
		return executeGet(url, Factories.CreditCard, null);
	}

	@Override
	public List<CreditCard> getCreditCardList(EntityId customerId, RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Customer", customerId, "CreditCard");
		// Lists credit cards from the collection nested under the customer.
		return executeGetList(url, Factories.CreditCard, null, context);
	}

	@Override
	public void addCustomerIdentifier(EntityId customerId, CustomerIdentifier identifier) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "CustomerIdentifier");
		JsonPostEntity postEntity = new JsonPostEntity(identifier, null);
		// As with credit cards, the new identifier's id is dropped.
		executePostForId(url, postEntity);
	}

	@Override
	public void removeCustomerIdentifier(EntityId customerId, EntityId identifierId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "CustomerIdentifier", identifierId);
		executeDelete(url);
	}

	@Override
	public List<CustomerIdentifier> getCustomerIdentifierList(EntityId customerId, RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Customer", customerId, "CustomerIdentifier");
		return executeGetList(url, Factories.CustomerIdentifier, null, context);
	}

	@Override
	public List<Subscription> getSubscriptionList(RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Subscription");
		// Lists subscriptions from the top-level collection; Fixup.subscription is applied to each
		// item read.
		List<Subscription> subscriptionList = executeGetList(url, Factories.Subscription, Fixup.subscription, context);
		return subscriptionList;
	}

	@Override
	public List<Subscription> getSubscriptionListByCustomer(EntityId customerId, RequestContext context) throws BssCallException {
		// The caller's context is not sent as given: querySubscriptionByCustomer copies the
		// customer filter and the caller's context into a new one, and
		// parentSubscriptionsOnly=true is added so the query is limited to parent subscriptions.
		// The original context is still handed to executeGetList.
		RequestContext newContext = new RequestContext();
		newContext.querySubscriptionByCustomer(customerId, context);
		newContext.add("parentSubscriptionsOnly", "true");
		String url = createUrlWithContext(newContext, "resource/Subscription");
		List<Subscription> subscriptionList = executeGetList(url, Factories.Subscription, Fixup.subscription, context);
		return subscriptionList;
	}

	/**
	 * Retrieves a list of the customer's storage pool subscriptions
	 */
	@Override
	public List<Subscription> getStorageSubscriptionPoolListByCustomer(EntityId customerId) throws BssCallException {
		RequestContext newContext = new RequestContext();
		// The query parameters come only from the customer id, and a null context is passed to
		// executeGetList; the pooled, children, order and compatible lookups below follow the same
		// pattern.
		newContext.queryStorageSubscriptionPoolByCustomer(customerId);
		String url = createUrlWithContext(newContext, "resource/Subscription");
		List<Subscription> subscriptionList = executeGetList(url, Factories.Subscription, Fixup.subscription, null);
		return subscriptionList;
	}

	@Override
	public List<Subscription> getPooledSubscriptionListByCustomer(EntityId customerId) throws BssCallException {
		RequestContext newContext = new RequestContext();
		newContext.queryPooledSubscriptionByCustomer(customerId);
		String url = createUrlWithContext(newContext, "resource/Subscription");
		List<Subscription> subscriptionList = executeGetList(url, Factories.Subscription, Fixup.subscription, null);
		return subscriptionList;
	}

	@Override
	public List<Subscription> getSubscriptionChildren(EntityId subscriptionId) throws BssCallException {
		RequestContext newContext = new RequestContext();
		// Children are found by querying the top-level subscription collection with a filter on
		// the parent id, not through a nested path.
		newContext.querySubscriptionChildren(subscriptionId);
		String url = createUrlWithContext(newContext, "resource/Subscription");
		List<Subscription> subscriptionList = executeGetList(url, Factories.Subscription, Fixup.subscription, null);
		return subscriptionList;
	}

	@Override
	public List<Subscription> getSubscriptionListByCustomerAndOrder(EntityId customerId, EntityId orderId) throws BssCallException {
		RequestContext newContext = new RequestContext();
		// Both the customer and the order id become query filters on the top-level subscription
		// collection.
		newContext.querySubscriptionByCustomerAndOrder(customerId, orderId);
		String url = createUrlWithContext(newContext, "resource/Subscription");
		List<Subscription> subscriptionList = executeGetList(url, Factories.Subscription, Fixup.subscription, null);
		return subscriptionList;
	}

	@Override
	public List<Subscription> getCompatibleSubscriptionListByCustomer(EntityId customerId, EntityId subscriptionId) throws BssCallException {
		RequestContext newContext = new RequestContext();
		// The subscription id here serves as a filter value for compatibility, not as a path
		// segment.
		newContext.queryCompatibleSubscriptionsByCustomer(customerId, subscriptionId);
		String url = createUrlWithContext(newContext, "resource/Subscription");
		List<Subscription> subscriptionList = executeGetList(url, Factories.Subscription, Fixup.subscription, null);
		return subscriptionList;
	}

	@Override
	public EntityId addAccount(EntityId customerId, CustomerAccount account) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "Account");
		// Account payloads use Fixup.account both when posting and in getAccount and
		// getAccountList.
		JsonPostEntity postEntity = new JsonPostEntity(account, Fixup.account);
		return executePostForId(url, postEntity);
	}

	@Override
	public void removeAccount(EntityId customerId, EntityId accountId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "Account", accountId);
		executeDelete(url);
	}

	@Override
	public void updateAccount(EntityId customerId, CustomerAccount account) throws BssCallException, ConcurrentModificationException {
		// The account's entity id picks the nested account to replace.
		String url = createUrl("resource/Customer", customerId, "Account", account.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(account, Fixup.account);
		executePutForUpdate(url, postEntity);
	}

	@Override
	public CustomerAccount getAccount(EntityId customerId, EntityId accountId, RequestContext context) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "Account", accountId);
		return executeGet(url, Factories.CustomerAccount, Fixup.account);
	}

	@Override
	public List<CustomerAccount> getAccountList(EntityId customerId, RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Customer", customerId, "Account");
		return executeGetList(url, Factories.CustomerAccount, Fixup.account, context);
	}

	@Override
	public Subscription getSubscription(EntityId subscriptionId, RequestContext context) throws BssCallException {
		// Lookup order: with a null context the memo is tried first, and on a miss, or whenever a
		// context is given, the subscription is fetched remotely. For example, two calls with a
		// null context and the same id cost one GET. Results fetched with a context are never
		// stored and never read from the memo, and a null result is not stored, so a missing
		// subscription is re-requested each time.
		Subscription subscription = null;
		//Memoizing the value if the subscription would be queried multiple times.
		if (context == null) {
			subscription = _subscriptionMap.get(subscriptionId);
		}
		if (subscription == null) {
			String url = createUrlWithContext(context, "resource/Subscription", subscriptionId);
			subscription = executeGet(url, Factories.Subscription, Fixup.subscription);
			if (subscription != null && context == null) {
				_subscriptionMap.put(subscriptionId, subscription);
			}
		}
		return subscription;
	}

	@Override
	public void cancelSubscription(EntityId subscriptionId, RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Subscription", subscriptionId);
		executeDelete(url);
		// Eviction follows the DELETE so a later getSubscription does not hand back the cancelled
		// subscription.
		_subscriptionMap.remove(subscriptionId);
	}

	@Override
	public void cancelAllSubscriptions(EntityId customerId, EntityId vendorId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "vendor", vendorId);
		executeOperation(url, "cancelAllSubscriptions");
		// The memo holds no customer or vendor information, so it cannot tell which entries this
		// bulk operation affected and drops them all; the suspend and unsuspend bulk operations
		// below do the same.
		_subscriptionMap.clear();
	}

	@Override
	public void suspendAllSubscriptions(EntityId customerId, EntityId vendorId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "vendor", vendorId);
		executeOperation(url, "suspendAllSubscriptions");
		_subscriptionMap.clear();
	}

	@Override
	public void unsuspendAllSubscriptions(EntityId customerId, EntityId vendorId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "vendor", vendorId);
		executeOperation(url, "unsuspendAllSubscriptions");
		_subscriptionMap.clear();
	}

	@Override
	public void acceptServiceAgreement(EntityId subscriptionId) throws BssCallException {
		String url = createUrl("resource/Subscription", subscriptionId);
		executeOperation(url, "acceptServiceAgreement");
		_subscriptionMap.remove(subscriptionId);
	}

	@Override
	public EntityId addBillingDetail(EntityId customerId, EntityId accountId, BillingDetail billingDetail) throws BssCallException {
		// The account id is written into the caller's billing detail before posting, so the body
		// and the URL path name the same account; the caller's object is changed as a side effect.
		billingDetail.setAccountId(accountId);
		String url = createUrl("resource/Customer", customerId, "Account", accountId, "BillingDetail");
		JsonPostEntity postEntity = new JsonPostEntity(billingDetail, null);
		return executePostForId(url, postEntity);
	}

	@Override
	public List<BillingDetail> getBillingDetailList(EntityId customerId, EntityId accountId, RequestContext context) throws BssCallException {
		// Lists billing details from the collection nested two levels deep, under the customer and
		// then the account.
		String url = createUrlWithContext(context, "resource/Customer", customerId, "Account", accountId, "BillingDetail");
		return executeGetList(url, Factories.BillingDetail, null, context);
	}

	@Override
	public EntityId createSubscription(Subscription subscription) throws BssCallException {
		// Creating subscriptions is not offered by this class; the unchecked
		// UnsupportedOperationException escapes, not a BssCallException.
		throw new UnsupportedOperationException("createSubscription");
	}

	@Override
	public void deleteSubscription(EntityId subscriptionId) throws BssCallException {
		throw new UnsupportedOperationException("deleteSubscription");
	}

	@Override
	public void updateSubscription(Subscription subscription) throws ConcurrentModificationException, BssCallException {
		// The subscription's entity id is used both for the PUT URL and for the memo eviction
		// after it.
		String url = createUrl("resource/Subscription", subscription.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(subscription, Fixup.subscription);
		executePutForUpdate(url, postEntity);
		_subscriptionMap.remove(subscription.getEntityId());
	}

	@Override
	public void suspendSubscription(EntityId subscriptionId) throws BssCallException {
		String url = createUrl("resource/Subscription", subscriptionId);
		// Suspend, unsuspend and restore each send a bodiless named operation on the subscription
		// URL and then evict its memo entry.
		executeOperation(url, "suspendSubscription");
		_subscriptionMap.remove(subscriptionId);
	}

	@Override
	public void unsuspendsuspendSubscription(EntityId subscriptionId) throws BssCallException {
		String url = createUrl("resource/Subscription", subscriptionId);
		executeOperation(url, "unsuspendSubscription");
		_subscriptionMap.remove(subscriptionId);
	}

	@Override
	public void restoreSubscription(EntityId subscriptionId) throws BssCallException {
		String url = createUrl("resource/Subscription", subscriptionId);
		executeOperation(url, "restoreSubscription");
		_subscriptionMap.remove(subscriptionId);
	}

	@Override
	public void activateSubscription(Subscription subscription) throws ConcurrentModificationException, BssCallException {
		String url = createUrl("resource/Subscription", subscription.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(subscription, Fixup.subscription);
		// Activation differs from the other subscription operations: the whole subscription is
		// posted as the operation's body, passed through Fixup.subscription.
		executePostOperation(url, "activateSubscription", postEntity);
		_subscriptionMap.remove(subscription.getEntityId());
	}

	@Override
	public List<Subscription> getSubscriptionIdByCustomerAndOffer(String customerId, String offerId) throws BssCallException {
		RequestContext newContext = new RequestContext();
		// The customer and offer ids arrive as plain strings and go straight into the query; the
		// result is a list of subscriptions, not bare ids.
		newContext.querySubscriptionIdByCustomerAndOffer(customerId, offerId);
		String url = createUrlWithContext(newContext, "resource/Subscription");
		List<Subscription> subscriptionList = this.executeGetList(url, Factories.Subscription, Fixup.subscription, null);
		return subscriptionList;
	}

	@Override
	public void addCustomerAttribute(EntityId customerId, CustomerAttribute customerAttribute) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "CustomerAttribute");
		JsonPostEntity postEntity = new JsonPostEntity(customerAttribute, null);
		// The attribute's new id from the post is discarded.
		this.executePostForId(url, postEntity);

	}

	@Override
	public CustomerAttribute getCustomerAttribute(EntityId customerId, EntityId customerAttributeId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "CustomerAttribute", customerAttributeId);
		// Reads one attribute from the nested collection with no fixup.
		CustomerAttribute customerAttribute = this.executeGet(url, Factories.CustomerAttribute, null);
		return customerAttribute;
	}

	@Override
	public List<CustomerAttribute> getCustomerAttributeList(EntityId customerId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "CustomerAttribute");
		// No context is available here, so neither the URL nor executeGetList gets query
		// parameters.
		List<CustomerAttribute> customerAttribute = this.executeGetList(url, Factories.CustomerAttribute, null, null);
		return customerAttribute;
	}

	@Override
	public void removeCustomerAttribute(EntityId customerId, EntityId customerAttributeId) throws BssCallException {
		String url = createUrl("resource/Customer", customerId, "CustomerAttribute", customerAttributeId);
		this.executeDelete(url);
	}

	@Override
	public void updateCustomerAttribute(EntityId customerId, CustomerAttribute customerAttribute) throws BssCallException, ConcurrentModificationException {
		// The attribute's own entity id selects which nested attribute the PUT replaces.
		String url = createUrl("resource/Customer", customerId, "CustomerAttribute", customerAttribute.getEntityId());
		JsonPostEntity postEntity = new JsonPostEntity(customerAttribute, null);
		this.executePutForUpdate(url, postEntity);
	}

	@Override
	public void revokeAllSubscriberAndCancelSubscription(EntityId customerId, EntityId subscriptionId) throws BssCallException {
		// A fresh context carries isCancelSubscription=true, so revoking the subscribers also
		// cancels the subscription. The operation is sent on the subscription nested under the
		// customer, and the memo entry is then evicted.
		RequestContext context = new RequestContext();
		context.add("isCancelSubscription", "true");
		String url = createUrlWithContext(context, "resource/Customer", customerId, "Subscription", subscriptionId);
		executeOperation(url, "revokeAllSubscribers");
		_subscriptionMap.remove(subscriptionId);
	}

	@Override
	public void revokeAllSubscriberAndCancelSubscription(EntityId customerId, EntityId subscriptionId, RequestContext context) throws BssCallException {
		//TODO may need to assert that isCancelSubscription is true
		String url = createUrlWithContext(context, "resource/Customer", customerId, "Subscription", subscriptionId);
		// Here the query parameters come only from the caller's context.
		executeOperation(url, "revokeAllSubscribers");
		_subscriptionMap.remove(subscriptionId);
	}

	// retrieve all customers for a vendor, then get & return the 1st element's id
	@Override
	public EntityId getDefaultCustomerIdForVendor(EntityId vendorId) throws BssCallException {
		// A null vendor id ends the method with a null result and no request.
		if (vendorId == null) {
			return null; // early exit
		}
		RequestContext context = new RequestContext();
		context.queryDefaultCustomerIdByVendor(vendorId.asString());
		String url = createUrlWithContext(context, "resource/Customer");
		EntityId customerId = null;
		// The response is read as raw JSON instead of through a factory, because only the first
		// customer's id is needed. Any JSONException raised while reading it is rethrown as
		// UnexpectedJsonException.
		JSONObject json = executeGetForJson(url, null);
		try {
			//Note that we should not use JSONObject.get(String key) to avoid thrown JSONException
			if (json.has("List")) {
				JSONArray list = json.getJSONArray("List");
				// Cases: a response without a List key or with an empty list gives null. A list
				// such as [{"Id":"42"},{"Id":"7"}] gives EntityId.n("42"), and later entries are
				// ignored.
				if (list != null && list.length() > 0) {
					JSONObject details = list.getJSONObject(0);

					//Now use JSONObject.optString(String key,String defaultValue) to avoid thrown JSONException
					String customerIdString = details.optString("Id", null);
					// A first entry with no Id field gives null through optString's default,
					// instead of an exception.
					if (customerIdString != null) {
						customerId = EntityId.n(customerIdString);
					}
				}
			}
		} catch (JSONException e) {
			//bad JSON
			throw new UnexpectedJsonException(e);
		}
		return customerId;
	}

	@Override
	public List<ActivityLogEntry> getActivityLogBySubscriptionId(EntityId subscriptionId, RequestContext context) throws BssCallException {
		RequestContext newContext = new RequestContext();
		// The activity log query is built from the subscription id together with the caller's
		// context, and the caller's context also goes to executeGetList.
		newContext.queryActivityLogListBySubscriptionId(subscriptionId, context);
		String url = createUrlWithContext(newContext, "resource/activityLog");
		List<ActivityLogEntry> activityLogEntryList = executeGetList(url, Factories.ActivityLogEntry, null, context);
		return activityLogEntryList;
	}

	@Override
	public List<Subscription> getPrimarySubscriptionForGroupOffering(EntityId customerId, String partNumber, RequestContext context) throws BssCallException {
		RequestContext newContext = new RequestContext();
		// The customer id and part number become the query; the caller's context is passed only to
		// executeGetList.
		newContext.queryPrimarySubscriptionForGroupOffering(customerId, partNumber);
		String url = createUrlWithContext(newContext, "resource/Subscription");
		return executeGetList(url, Factories.Subscription, Fixup.subscription, context);
	}

	@Override
	public void updateCompositeTrialCustomerFromIdp(String userId, String customerId, String serviceProviderCode) throws BssCallException, ConcurrentModificationException {
		RequestContext context = new RequestContext();
		// The user id and service provider code travel as query parameters, so the customer id is
		// the only path segment after the collection.
		context.addUserId(userId);
		context.addServiceProviderCode(serviceProviderCode);
		String url = createUrlWithContext(context, "resource/Customer", customerId);
		// The operation is posted with an empty-string entity, so all of its input is carried in
		// the URL.
		JsonPostEntity postEntity = new JsonPostEntity("");
		executePostOperation(url, "updateCompositeTrialCustomerFromIdp", postEntity);

	}

	@Override
	public List<Subscription> getDependentSubscriptionList(String targetOfferingId, String customerAccountId) throws BssCallException {
		RequestContext context = new RequestContext();
		// Both ids are strings placed into the query on the top-level subscription collection, and
		// no fixup is passed when the list is read.
		context.queryDependentSubscriptions(targetOfferingId, customerAccountId);
		String url = createUrlWithContext(context, "resource/Subscription");
		return executeGetList(url, Factories.Subscription, null, context);
	}

	@Override
	public EntityId registerCompositeCustomer(Customer customer, boolean crmValue, String serviceProviderCode, String generateOrgName) throws BssCallException, ConcurrentModificationException {
		RequestContext context = new RequestContext();
		// The CRM flag, service provider code and generated organisation name all become query
		// parameters; the customer itself is the body.
		context.addCrmValue(crmValue);
		context.addServiceProviderCode(serviceProviderCode);
		context.generateOrgName(generateOrgName);
		JsonPostEntity postEntity = new JsonPostEntity(customer, Fixup.customer);
		String url = createUrlWithContext(context, "resource/Customer");
		// executePostOperationForId runs the named operation and returns the id that the call
		// yields.
		return executePostOperationForId(url, "registerCompositeCustomer", postEntity);
	}

	@Override
	public void associateCustomerToVendor(String customerId, String serviceProviderCode) throws BssCallException {
		RequestContext context = new RequestContext();
		context.addServiceProviderCode(serviceProviderCode);
		String url = createUrlWithContext(context, "resource/Customer", customerId);
		// Runs the associateVendor operation with no body; the customer id and provider code are
		// already in the URL, and IDENTIFIER_TYPE.ID is passed to the helper.
		executePostOperationWithIdentifier(url, OPRATION_ASSOCIATE_VENDOR, IDENTIFIER_TYPE.ID);
	}

	/**
	 * Operation name used by associateCustomerToVendor.
	 */
	private static final String OPRATION_ASSOCIATE_VENDOR = "associateVendor";

}
