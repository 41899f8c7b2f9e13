package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

/**
 * Order service
 * 
 */
public interface OrderService extends BssService {

	/**
	 * Creates and process given order in IBM BSS.
	 * 
	 * @param order Order to create and process
	 * @return id of newly generated order
	 * @throws BssCallException If something goes wrong when talking to IBM BSS
	 * @throws ConcurrentModificationException
	 */
	EntityId createAndProcessOrder(Order order) throws BssCallException, ConcurrentModificationException;

	/**
	 * Counterpart of createAndProcessOrder for an existing order. ConcurrentModificationException
	 * means the order was changed from an earlier version.
	 */
	void updateAndProcessOrder(Order order) throws BssCallException, ConcurrentModificationException;

}
