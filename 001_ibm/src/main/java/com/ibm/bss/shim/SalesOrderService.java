/*
 * Defines sales order handling for the BSS service layer: createSalesOrder returns the new order's
 * EntityId, and most other methods take such an id, while updateSalesOrder takes the whole Order
 * and getSalesOrderList takes only a RequestContext.
 */
package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderComment;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

public interface SalesOrderService extends BssService {
	
	EntityId createSalesOrder(Order order) throws BssCallException;

	void processSalesOrder(EntityId orderId) throws BssCallException;

	void releaseSalesOrder(EntityId orderId) throws BssCallException;

	void cancelSalesOrder(EntityId orderId) throws BssCallException;

	Order getSalesOrder(EntityId orderId, RequestContext requestContext) throws BssCallException;

	/**
	 * Lists come back as Iterable rather than List, so callers can loop over them but get no size
	 * or index access from this type.
	 */
	Iterable<Order> getSalesOrderList(RequestContext requestContext) throws BssCallException;

	void updateSalesOrder(Order order) throws BssCallException, ConcurrentModificationException;

	void deleteSalesOrder(EntityId orderId) throws BssCallException;

	EntityId addComment(EntityId orderId, OrderComment comment) throws BssCallException;

	Iterable<OrderComment> getOrderCommentList(EntityId orderId, RequestContext requestContext) throws BssCallException;
}
