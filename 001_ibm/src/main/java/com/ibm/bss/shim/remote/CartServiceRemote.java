/*
 * Carries out shopping-cart operations by mapping each method onto a URL under resource/Cart and
 * delegating to request helpers inherited from RemoteBase. Carts are addressed by cart id, and
 * items by cart id followed by "Item" and the item id. Outgoing carts and items are wrapped in
 * JsonPostEntity together with the matching Fixup, and reads pass the same Fixup along with a
 * factory from Factories. Only the submitCart variants with a context and processTrialOrder build
 * their URL with createUrlWithContext.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.CartService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.OrderItemInfo;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderItem;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.List;

public class CartServiceRemote extends RemoteBase implements CartService{

	public CartServiceRemote(BssFactory factory, SettingProvider settings) {
		super(factory, settings);
	}

	@Override
	public EntityId addItem(EntityId orderId, OrderItem item) throws BssCallException {
		// A new item is posted to the item collection of its cart, and the id of the created item
		// is returned.
		String url = createUrl("resource/Cart", orderId, "Item");
		JsonPostEntity p = new JsonPostEntity(item, Fixup.orderItem);
		return executePostForId(url, p);
	}

	@Override
	public void updateItem(EntityId cartId, OrderItem item) throws ConcurrentModificationException, BssCallException {
		// The item id comes from the item itself, so the item must already carry its entity id
		// before an update.
		String url = createUrl("resource/Cart", cartId, "Item", item.getEntityId());
		JsonPostEntity p = new JsonPostEntity(item, Fixup.orderItem);
		executePutForUpdate(url, p);
	}

	@Override
	public void removeItem(EntityId cartId, EntityId itemId) throws BssCallException {
        String url = createUrl("resource/Cart", cartId, "Item", itemId);
		// Removal needs only the two ids, so no item payload is sent.
		executeDelete(url);	
	}

	@Override
	public EntityId createCart(Order cart) throws BssCallException{
		String url = createUrl("resource/Cart");
		JsonPostEntity p = new JsonPostEntity(cart, Fixup.order);
		return executePostForId(url, p);
	}

	@Override
	public void deleteCart(EntityId cartId) throws BssCallException{
		String url = createUrl("resource/Cart", cartId);
		executeDelete(url);
	}

	@Override
	public void submitCart(EntityId cartId) throws BssCallException{
		String url = createUrl("resource/Cart", cartId);
        executeOperation(url, "submitCart");
	}

	@Override
	public void submitCart(EntityId cartId, RequestContext context, String domain) throws BssCallException{
		String url = createUrlWithContext(context, "resource/Cart", cartId);
		// A null or empty domain falls back to the two-argument operation call, so no domain
		// argument is sent at all.
		if(domain==null || domain.length()==0){
			executeOperation(url,"submitCart");
		}else{
			executeOperation(url,"submitCart", domain);
		}
	}

	@Override
	public void submitCart(EntityId cartId, RequestContext context) throws BssCallException {
		String url = createUrlWithContext(context, "resource/Cart", cartId);
        executeOperation(url, "submitCart");
	}

	@Override
	public Order getCart(EntityId cartId, RequestContext context) throws BssCallException{
		String url=createUrl("resource/Cart", cartId);
		return executeGet(url, Factories.Order, Fixup.order);
	}

	@Override
	public Order getCart(EntityId cartId, RequestContext context, String customerId) throws BssCallException {
		String url=createUrl("resource/Cart", cartId);
		// The cart is fetched before the ownership check, so a null customerId still makes one
		// call and then returns null.
		Order o = executeGet(url, Factories.Order, Fixup.order);
		// Only return the cart if it belongs to the given customer
		if(customerId !=null && o.getCustomerId().equals(EntityId.n(customerId))){
			return o;
		}else{
			return null;
		}
	}

	@Override
	public void emptyCart(EntityId cartId) throws BssCallException{
		String url = createUrl("resource/Cart", cartId);
		executeOperation(url, "emptyCart");
	}

	public String getStatus(EntityId customerId, EntityId orderId) throws BssCallException {
		// Every call throws, so callers get no status from this class.
		throw new UnsupportedOperationException("getStatus");
	}
	
	@Override
	public void updateCart(Order cart) throws BssCallException, ConcurrentModificationException {
		// The cart's own entity id selects the resource to replace, so the cart must already have
		// its id set.
		String url = createUrl("resource/Cart", cart.getEntityId());
		JsonPostEntity p = new JsonPostEntity(cart, Fixup.order);
		executePutForUpdate(url, p);
	}

	@Override
	public OrderItem getItem(EntityId cartId, EntityId itemId, RequestContext context) throws BssCallException{
		String url = createUrl("resource/Cart", cartId, "Item", itemId);
		return executeGet(url, Factories.OrderItem, Fixup.orderItem);
	}

	@Override
	public List<OrderItemInfo> processTrialOrder(Order cart, RequestContext context) throws BssCallException, ConcurrentModificationException {
		// The URL names no cart id, since the whole cart is posted as the body of the
		// processTrialOrder operation.
		String url = createUrlWithContext(context, "resource/Cart");
		JsonPostEntity postData = new JsonPostEntity(cart, Fixup.order);
        // The helper's result is cast to a list of OrderItemInfo without a check.
        return (List<OrderItemInfo>) executePostOperationForList(url, "processTrialOrder",Factories.OrderItemInfo, postData, Fixup.orderItemInfo);
	}
}
