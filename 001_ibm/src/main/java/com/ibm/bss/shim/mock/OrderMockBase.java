/*
 * Simulates order processing against in-memory tables. Orders and their items are stored and
 * changed through the order and item tables, and each item change triggers a recalc of the order.
 * Submitting an order turns it into a completed sales order and creates or changes subscriptions.
 * submitOrder first sets the type SALES_ORDER and the status PENDING, then calls finishOrder,
 * which accepts only SALES_ORDER orders. finishOrder walks the items in list order and links each
 * item to a subscription, so a feature item can find the subscription of a parent item handled
 * earlier. Every non-private method is synchronized on this instance.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.DurationUnits;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.offer.Offer;
import com.ibm.bss.shim.dto.offer.OfferingAttribute;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderItem;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.dto.subscription.SubscriptionAttribute;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;
import com.ibm.bss.shim.mock.db.DbTable;
import com.ibm.bss.shim.mock.db.MockDb;
import com.ibm.bss.shim.mock.db.OfferTable;
import com.ibm.bss.shim.mock.db.OfferingTable;
import com.ibm.bss.shim.mock.db.OrderItemTable;
import com.ibm.bss.shim.mock.db.OrderTable;
import com.ibm.bss.shim.mock.db.SubscriptionTable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;

public abstract class OrderMockBase extends MockBase {

	/**
	 * Table handles fetched once from the MockDb in the constructor; every method below reads and
	 * writes through them.
	 */
	private final OrderTable _orderTable;
	private final OfferTable _offerTable;
	private final OrderItemTable _orderItemTable;
	private final SubscriptionTable _subscriptionTable;
	private final OfferingTable _offeringTable;
	
	public OrderMockBase(BssFactory factory, MockDb db, SettingProvider settings) {
		super(factory, settings);
		_orderTable = db.orderTable();
		_orderItemTable = db.orderItemTable();
		_subscriptionTable = db.subscriptionTable();
		_offerTable = db.offerTable();
		_offeringTable = db.offeringTable();
	}

	/**
	 * Stores the order with the current owner and returns the id the table assigns; no order type
	 * is set here, so callers such as createSalesOrder set it first.
	 */
	protected synchronized EntityId createOrder(Order in) throws BssCallException {
		EntityId newId = _orderTable.insert(in, DbTable.OWNER_IS_CURRENT);
		return newId;
	}
	
	/**
	 * A stored order whose type differs from expectedType is treated as missing and raises
	 * EntityNotFoundException; a null expectedType accepts any type, and internal callers pass a
	 * null context.
	 */
	protected synchronized Order getOrder(EntityId orderId, String expectedType, RequestContext context) throws BssCallException {
		Order order = _orderTable.getToReturn(orderId, context);
		if (order != null && expectedType != null) {
			if (!order.getOrderType().equals(expectedType))
				order = null;
		}
		
		if (order == null)
			throw new EntityNotFoundException("No order with id " + orderId.asString());
		return order;
	}
	
	protected synchronized void deleteOrder(EntityId orderId) throws BssCallException {
		// Existence is checked through the stored entity first, so a missing id raises
		// EntityNotFoundException instead of reaching delete.
		Order dbCart = _orderTable.getDbEntity(orderId);
		
		if (dbCart != null)
			_orderTable.delete(orderId);
		else
			throw new EntityNotFoundException("No order with id " + orderId);
	}
	
	public synchronized EntityId addItem(EntityId orderId, OrderItem item) throws BssCallException {
		// The item is inserted only when the order exists, so a missing order leaves the item
		// table untouched.
		Order dbCart = _orderTable.getDbEntity(orderId);
		
		if (dbCart != null) {
			EntityId itemId = _orderItemTable.insert(item, DbTable.OWNER_IS_CURRENT);

			try {
				// The new item id is appended in place to the stored order's OrderItemSet JSON
				// array; recalc then brings the order's derived values up to date.
				JSONArray dbItemArray = dbCart.json().getJSONArray("OrderItemSet");
				dbItemArray.put(itemId.asString());
			} catch (JSONException e) {
				throw new UnexpectedJsonException(e);
			}
			
			_orderTable.recalc(orderId);
			
			return itemId;
		}
		else {
			throw new EntityNotFoundException("No order with id " + orderId);
		}
	}

	public synchronized void removeItem(EntityId orderId, EntityId itemId) throws BssCallException {
		try {
			// Works on the copy returned by getOrder and saves it back with update before recalc,
			// so the recalculated values include the removal.
			Order modOrder = getOrder(orderId, null, null);
			
			OrderItem itemToRemove = null;
			
			Iterable<OrderItem> orderItemList = modOrder.items();
			for (OrderItem item : orderItemList) {
				if (itemId.equals(item.getEntityId()))  {
					itemToRemove = item;
					break;
				}
			}
			modOrder.removeItem(itemToRemove);
			
			_orderTable.update(modOrder);
			_orderTable.recalc(orderId);
		}
		catch (ConcurrentModificationException e) {
			// A ConcurrentModificationException from update is rethrown unchecked, so callers see
			// only BssCallException in the signature.
			throw new IllegalStateException("Should never happen...", e);
		}
	}

	protected synchronized void submitOrder(EntityId orderId) throws BssCallException {
		Order modOrder = getOrder(orderId, null, null);
		Date now = new Date();
		
		try {
			// The type is set before finishOrder runs because finishOrder looks the order up with
			// expectedType SALES_ORDER and would reject any other type.
			modOrder.setOrderType("SALES_ORDER");
			modOrder.setOrderStatus("PENDING");
			modOrder.setSubmitDate(now);
			_orderTable.update(modOrder);
			
			finishOrder(orderId);
		}
		catch (ConcurrentModificationException e) {
			throw new IllegalStateException("Should never happen...", e);
		}
	}
	
	/**
	 * Each item falls into one of these cases. No subscription and no parent creates a
	 * subscription. No subscription but a parent merges feature quotas into the parent's new
	 * subscription. An existing subscription with a FEATURE offering merges quotas. The same offer
	 * as the subscription adds seats. Any other offer replaces the subscription's base terms.
	 */
	protected synchronized void finishOrder(EntityId orderId) throws BssCallException, ConcurrentModificationException {
		Order finalOrder = getOrder(orderId, "SALES_ORDER", null);
		EntityId accountId = finalOrder.getCustomerAccountId();
		Map<EntityId, EntityId> itemToSubscriptionMap = new HashMap<EntityId, EntityId>();
		Map<EntityId, Integer>  buyMoreSeatsMap = new HashMap<EntityId, Integer>();
		
		// Items are handled in list order, so a feature item must come after its parent item or
		// the parent lookup below throws IllegalStateException.
		for (OrderItem item : finalOrder.items()) {
			Date effectiveDate = item.getEffectiveDate(); 
			if (effectiveDate == null)
				effectiveDate = new Date();
			
			EntityId offerId = item.getOfferId();
			// Offer and offering are looked up with a null context, and the offering supplies the
			// attributes copied or merged below.
			Offer offer = _offerTable.getToReturn(offerId, null);
			ProductOffering offering = _offeringTable.getToReturn(offer.getOfferingId(), null);
			EntityId subscriptionId = item.getSubscriptionId();
			EntityId parentItemId = item.getParentItemId();
			
			if (subscriptionId == null) {
				if (parentItemId == null) {
					// ADDING A SUBSCRIPTION
					// Create a new subscription and map the item to it
					
					Subscription sub = new Subscription();
					sub.setCustomerAccountId(accountId);
					int baseQuantity = item.getPartQuantity();
					sub.setNumberOfSeats(baseQuantity);
					sub.setNumberOfAvailableSeats(baseQuantity);
					sub.addOrderId(finalOrder.getEntityId());
					sub.setEffectiveDate(effectiveDate);
					sub.setDurationLength(item.getDurationLength());
					sub.setDurationUnits(item.getDurationUnits());
					// For example, length 12 with units MONTHS ends twelve calendar months after
					// the effective date.
					sub.setExpirationDate(expirationDate(effectiveDate, item.getDurationLength(), item.getDurationUnits()));
					sub.setIsCancelable(item.getIsCancelable());
					sub.setPromoCode(item.getPromoCode());
					sub.setPartNumber(item.getPartNumber());
					sub.setOfferId(offerId);
					
					// Add the attributes for the new subscription
					Iterable<String> attrKeys = offering.getOfferingAttributeKeys();
					for (String key : attrKeys) {
						OfferingAttribute attribute = offering.getOfferingAttribute(key);
						
						// getSubscriptionAttribute sets a subscription id only when the id it gets
						// is non-null; this subscription is not inserted yet.
						SubscriptionAttribute sattr = this.getSubscriptionAttribute(attribute, sub.getEntityId());
						
						sub.addSubscriptionAttribute(sattr);
					}
					
					subscriptionId = _subscriptionTable.insert(sub, DbTable.OWNER_IS_CURRENT);
					// Records the new subscription so later feature items that name this item as
					// parent can find it.
					itemToSubscriptionMap.put(item.getEntityId(), subscriptionId);
				}
				else {
					// ADDING A FEATURE TO A NEW SUBSCRIPTION
					EntityId parentSubscriptionId = itemToSubscriptionMap.get(parentItemId);
					if (parentSubscriptionId == null)
						throw new IllegalStateException("Expected to find parent subscription id for item id " + parentItemId + " on item " + item.getEntityId());
					
					// modify the quotas for the parent and save the updated subscription
					mergeFeatureQuotas(item, parentSubscriptionId, offering);
				}
			}
			else {
				// An existing subscription id with a FEATURE offering means quotas are merged;
				// otherwise the item changes seats or base terms.
				if (offering.getOfferingType().equals("FEATURE")) {
					// ADDING A FEATURE TO AN EXISTING SUBSCRIPTION
					if (parentItemId == null) {
						mergeFeatureQuotas(item, subscriptionId, offering);
					}
					else {
						// Feature items whose parent item added seats earlier in this order are
						// skipped; only the keys of buyMoreSeatsMap are checked.
						if (buyMoreSeatsMap.containsKey(parentItemId)) {
							// Features of a buy-more-seats item in this order are left as they are
						}
						else {
							// ADDING A FEATURE TO AN EXISTING SUBSCRIPTION USING A PARENT ITEM THAT REPRESENTS A
							// BASE OR ADDON WHICH ISN'T BEING PURCHASED
							mergeFeatureQuotas(item, subscriptionId, offering);							
						}
					}
				}
				else {
					// The stored entity is edited in place and reported with modified(), and is
					// also locked while it changes.
					Subscription dbSub = _subscriptionTable.getDbEntity(subscriptionId);
					
					if (item.getOfferId().equals(dbSub.getOfferId())) {
						// This is a buy-more-seats operation
						synchronized (dbSub)
						{
							// Example: 10 seats with 4 available and a part quantity of 5 gives 9
							// available and 15 seats, and 10 is recorded as the old total.
							int oldTotal = dbSub.getNumberOfSeats();
							int numMore = item.getPartQuantity();
							
							int newAvail = dbSub.getNumberOfAvailableSeats() + numMore;
							dbSub.setNumberOfAvailableSeats(newAvail);
							int newTotal = oldTotal + numMore;
							dbSub.setNumberOfSeats(newTotal);

							dbSub.addOrderId(orderId);
							_subscriptionTable.modified(dbSub);
							
							// Marks this item so its feature children in the same order take the
							// skip branch above.
							buyMoreSeatsMap.put(item.getEntityId(), oldTotal);						
						}
					}
					else {
						synchronized (dbSub)
						{
							// ADDING A BASE/ADDON TO AN EXISTING SUBSCRIPTION
							int baseQuantity = item.getPartQuantity();
							// Unlike buy-more-seats, this overwrites the seat counts, so available
							// seats reset to the new quantity.
							dbSub.setNumberOfSeats(baseQuantity);
							dbSub.setNumberOfAvailableSeats(baseQuantity);
							dbSub.addOrderId(finalOrder.getEntityId());
							dbSub.setEffectiveDate(effectiveDate);
							dbSub.setDurationLength(item.getDurationLength());
							dbSub.setDurationUnits(item.getDurationUnits());
							dbSub.setExpirationDate(expirationDate(effectiveDate, item.getDurationLength(), item.getDurationUnits()));
							dbSub.setIsCancelable(item.getIsCancelable());
							dbSub.setPromoCode(item.getPromoCode());
							dbSub.setOfferId(offerId);
							dbSub.setCampaignCode(item.getCampaignCode());
							_subscriptionTable.modified(dbSub);
						}
						
						// A fresh copy is fetched after modified() so the added attributes are
						// saved through update.
						Subscription fullSub = _subscriptionTable.getToReturn(item.getSubscriptionId(), null);
						
						// Add the attributes for the existing subscription
						Iterable<String> attrKeys = offering.getOfferingAttributeKeys();
						for (String key : attrKeys) {
							OfferingAttribute attribute = offering.getOfferingAttribute(key);
							
							SubscriptionAttribute sattr = getSubscriptionAttribute(attribute, fullSub.getEntityId());
											
							fullSub.addSubscriptionAttribute(sattr);
						}
						_subscriptionTable.update(fullSub);
					}
					
					// Links the item to its existing subscription for any child items later in the
					// list.
					itemToSubscriptionMap.put(item.getEntityId(), item.getSubscriptionId());
				}
			}
		}
		
		try {
			// Reached only after every item succeeds; if an item throws, changes already made to
			// subscriptions remain and the status stays as it was.
			finalOrder.setOrderStatus("COMPLETED");
			_orderTable.update(finalOrder);
		}
		catch (ConcurrentModificationException e) {
			throw new IllegalStateException("Should never happen...", e);
		}
	}
	
	/**
	 * The date a term of the given length and units ends, counted from the effective date.
	 */
	private static Date expirationDate(Date effectiveDate, int length, String units) {
		// Any units value other than YEARS or MONTHS, including null, is counted as days; for
		// example, length 30 with null units adds 30 days.
		if (DurationUnits.YEARS.equals(units))
			return DateUtils.addYears(effectiveDate, length);
		if (DurationUnits.MONTHS.equals(units))
			return DateUtils.addMonths(effectiveDate, length);
		return DateUtils.addDays(effectiveDate, length);
	}
	
	/**
	 * Fetches a copy of the subscription and merges each offering attribute into it, scaled by the
	 * item's entitlement quantity, then saves the whole copy with one update.
	 */
	private void mergeFeatureQuotas(OrderItem item, EntityId subscriptionId, ProductOffering offering) throws BssCallException, ConcurrentModificationException {
		Subscription parentFullSub = _subscriptionTable.getToReturn(subscriptionId, null);
			
		// merge the attributes from the item into the existing subscription
		Iterable<String> attrKeys = offering.getOfferingAttributeKeys();
		for (String key : attrKeys) {
			OfferingAttribute attribute = offering.getOfferingAttribute(key);
			int factor = item.getEntitlementQuantity();
			
			SubscriptionAttribute sattr = getSubscriptionAttribute(attribute, parentFullSub.getEntityId());
			parentFullSub.mergeSubscriptionAttribute(sattr, factor);
		}
		_subscriptionTable.update(parentFullSub);
	}
	
	public synchronized void updateItem(EntityId orderId, OrderItem item) throws ConcurrentModificationException, BssCallException {
		// The item is updated first so that recalc of the order sees the new values.
		_orderItemTable.update(item);
		_orderTable.recalc(orderId);
	}
	
	public synchronized String getStatus(EntityId customerId, EntityId orderId) throws BssCallException {
		// Reads the stored entity directly; a missing order raises EntityNotFoundException.
		Order dbOrder = _orderTable.getDbEntity(orderId);
		
		if (dbOrder != null)
			return dbOrder.getOrderStatus();
		else
			throw new EntityNotFoundException("No order with id " + orderId);		
	}
	
	protected synchronized void updateOrder(Order order) throws BssCallException, ConcurrentModificationException {
		_orderTable.update(order);
	}
	
	public synchronized OrderItem getItem(EntityId orderId, EntityId itemId, RequestContext context) throws BssCallException {
		// Looks the item up in the item table by its id alone, with a null context.
		return _orderItemTable.getToReturn(itemId, null);
	}


	/**
	 * Copies name and type. Only INTEGER, BOOLEAN and STRING types get a value copied, and any
	 * other type leaves the value unset. The subscription id, owner and URN are set only when
	 * non-null.
	 */
	private SubscriptionAttribute getSubscriptionAttribute(OfferingAttribute attribute, EntityId subscriptionId) {
		SubscriptionAttribute sattr = new SubscriptionAttribute();
		sattr.setName(attribute.getName());
		if (subscriptionId != null)
			sattr.setSubscriptionId(subscriptionId);
		if (attribute.getOwner() != null)
			sattr.setOwner(attribute.getOwner());
		
		String type = attribute.getType();
		sattr.setType(type);
		if (type.equals("INTEGER"))
			sattr.setIntValue(attribute.getIntValue());
		else if (type.equals("BOOLEAN"))
			sattr.setBooleanValue(attribute.getBooleanValue());
		else if (type.equals("STRING"))
			sattr.setStringValue(attribute.getStringValue());
		
		if (attribute.getURN() != null)
			sattr.setURN(attribute.getURN());
		return sattr;
	}
}
