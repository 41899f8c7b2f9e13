/*
 * Declares two e-commerce calls on the BSS shim: starting a session from a request, and fetching
 * order details by order id and session id.
 */
package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.ecommerce.OrderDetailsResponse;
import com.ibm.bss.shim.dto.ecommerce.StartSessionRequest;
import com.ibm.bss.shim.exceptions.BssCallException;

/**
 * Service dealing with general E-Commerce issues
 */
public interface EcommerceService extends BssService{
	public String startSession(StartSessionRequest startSessionRequest) throws BssCallException;
	public OrderDetailsResponse fetchOrderDetails(String orderId, String sessionId) throws BssCallException;
}
