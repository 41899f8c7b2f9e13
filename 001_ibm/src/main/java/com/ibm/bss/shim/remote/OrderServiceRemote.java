/*
 * Sends orders to the "resource/order" path as named operations. A create posts the order and
 * returns the new id; an update addresses the order by its EntityId and returns nothing.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.OrderService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

public class OrderServiceRemote extends RemoteBase implements OrderService{


	public OrderServiceRemote(BssFactory factory, SettingProvider settings) {
		super(factory, settings);
	}

	@Override
	public EntityId createAndProcessOrder(Order order) throws BssCallException, ConcurrentModificationException {
		String url = createUrl("resource/order");
        JsonPostEntity postEntity = new JsonPostEntity(order, null);
        // Both calls post the order with no fixup; only the operation name and whether an id is
        // returned differ.
        return executePostOperationForId(url, "createAndProcessOrder", postEntity);
	}

	@Override
	public void updateAndProcessOrder(Order order) throws BssCallException, ConcurrentModificationException {
		String url = createUrl("resource/order", order.getEntityId());
        JsonPostEntity postEntity = new JsonPostEntity(order, null);
        executePostOperation(url, "updateAndProcessOrder", postEntity);
		
	}


}
