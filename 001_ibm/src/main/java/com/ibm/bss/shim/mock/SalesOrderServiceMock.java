/*
 * Exposes sales-order operations on top of OrderMockBase. It stamps the type SALES_ORDER when an
 * order is created and requires it when one is fetched or listed. Processing runs submitOrder,
 * which marks the order pending and then completes it through finishOrder; release calls
 * finishOrder directly. Cancel and delete both remove the stored order, and the comment operations
 * return null.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SalesOrderService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.order.OrderComment;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.mock.db.MockDb;
import com.ibm.bss.shim.mock.db.OrderTable;

import java.util.ArrayList;
import java.util.List;

public class SalesOrderServiceMock extends OrderMockBase implements SalesOrderService {

	/**
	 * A second handle on the order table, needed for listing because the base class keeps its own
	 * field private.
	 */
	private OrderTable _orderTable;
	
	public SalesOrderServiceMock(BssFactory factory, MockDb db, SettingProvider settings) {
		super(factory, db, settings);
		_orderTable = db.orderTable();
	}

	@Override
	public synchronized EntityId createSalesOrder(Order salesOrder) throws BssCallException {
		// The type is set on the caller's object before insert, so getSalesOrder and the list
		// below will find it.
		salesOrder.setOrderType("SALES_ORDER");
		return createOrder(salesOrder);		
	}

	@Override
	public synchronized Order getSalesOrder(EntityId salesOrderId, RequestContext context) throws BssCallException {
		Order order = getOrder(salesOrderId, "SALES_ORDER", context);
		return order;
	}
	
	@Override
	public synchronized void cancelSalesOrder(EntityId salesOrderId) throws BssCallException {
		deleteOrder(salesOrderId);
	}
	
	@Override
	public synchronized void processSalesOrder(EntityId salesOrderId) throws BssCallException {
		submitOrder(salesOrderId);
	}

	@Override
	public synchronized void updateSalesOrder(Order salesOrder) throws BssCallException, ConcurrentModificationException {
		updateOrder(salesOrder);
	}

	@Override
	public Iterable<Order> getSalesOrderList(RequestContext context) throws BssCallException {
		List<Order> orderList = new ArrayList<Order>();
		
		for (Order dbOrder : _orderTable.rows(context)) {
			if (dbOrder.getOrderType().equals("SALES_ORDER")) {
				orderList.add(_orderTable.getToReturn(dbOrder.getEntityId(), context));
			}
				
		}
		
		return orderList;
	}

	@Override
	public void releaseSalesOrder(EntityId salesOrderId) throws BssCallException {
		try {
			finishOrder(salesOrderId);
		} 
		catch (ConcurrentModificationException e) {
			// finishOrder's checked ConcurrentModificationException is rethrown unchecked, because
			// this interface method declares only BssCallException.
			throw new IllegalStateException("We did not expect to get one of these...", e);
		}
	}
	
	@Override
	public void deleteSalesOrder(EntityId salesOrderId) throws BssCallException {
		deleteOrder(salesOrderId);
	}

	@Override
	public EntityId addComment(EntityId orderId, OrderComment comment) throws BssCallException {
		return null;
	}

	@Override
	public Iterable<OrderComment> getOrderCommentList(EntityId orderId, RequestContext context) throws BssCallException {
		return null;
	}
}
