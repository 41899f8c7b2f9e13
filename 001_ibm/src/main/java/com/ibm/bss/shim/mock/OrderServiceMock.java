/*
 * Implements OrderService with no behaviour: the constructor keeps nothing, createAndProcessOrder
 * returns null, and updateAndProcessOrder returns without touching the order.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.OrderService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

public class OrderServiceMock implements OrderService {

	public OrderServiceMock(BssFactory factory, SettingProvider settings) {
	}

	@Override
	public EntityId createAndProcessOrder(Order order) throws BssCallException, ConcurrentModificationException {
		return null;
	}

	@Override
	public void updateAndProcessOrder(Order order) throws BssCallException, ConcurrentModificationException {
	}
}
