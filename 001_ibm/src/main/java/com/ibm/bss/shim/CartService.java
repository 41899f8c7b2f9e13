/*
 * Defines cart operations: create, update, delete, empty and submit a cart, and manage the order
 * items inside it. BssFactory.cart() returns either the mock or the remote implementation. The
 * overloads of submitCart and getCart add an optional RequestContext and language. updateCart and
 * updateItem, along with processTrialOrder, can throw ConcurrentModificationException in addition
 * to BssCallException.
 */
package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.OrderItemInfo;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderItem;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.List;

public interface CartService extends BssService {

	public abstract EntityId createCart(Order cart) throws BssCallException;

	public abstract void updateCart(Order cart) throws BssCallException, ConcurrentModificationException;

	public abstract void deleteCart(EntityId cartId) throws BssCallException;

	public abstract void submitCart(EntityId cartId) throws BssCallException;
	public abstract void submitCart(EntityId cartId, RequestContext context) throws BssCallException;
	public abstract void submitCart(EntityId cartId, RequestContext context, String language) throws BssCallException;

	public abstract void emptyCart(EntityId cartId) throws BssCallException;

	public abstract Order getCart(EntityId cartId, RequestContext context) throws BssCallException;
	public abstract Order getCart(EntityId cartId, RequestContext context, String language) throws BssCallException;

	public abstract EntityId addItem(EntityId cartId, OrderItem item) throws BssCallException;

	public abstract void removeItem(EntityId cartId, EntityId itemId) throws BssCallException;

	public abstract void updateItem(EntityId cartId, OrderItem item) throws ConcurrentModificationException, BssCallException;

	public abstract OrderItem getItem(EntityId cartId, EntityId itemId, RequestContext context) throws BssCallException;

	/**
	 * Takes the whole Order rather than a cart id and returns a list of OrderItemInfo. It declares
	 * ConcurrentModificationException like the update methods.
	 */
	public abstract List<OrderItemInfo> processTrialOrder(Order cart, RequestContext context) throws BssCallException, ConcurrentModificationException;

}
