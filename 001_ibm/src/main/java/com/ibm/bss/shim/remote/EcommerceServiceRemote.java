/*
 * Implements the ecommerce service by calling a remote server over HTTP through the helpers
 * inherited from RemoteBase. Starting a session sends the request object as a JSON POST body and
 * returns only the unique id from the parsed reply. Fetching order details sends no body and
 * passes the order and vendor identifiers through a request context used to build the URL. Both
 * calls declare BssCallException.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.EcommerceService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.ecommerce.OrderDetailsResponse;
import com.ibm.bss.shim.dto.ecommerce.StartSessionRequest;
import com.ibm.bss.shim.dto.ecommerce.StartSessionResponse;
import com.ibm.bss.shim.exceptions.BssCallException;

public class EcommerceServiceRemote extends RemoteBase
                                                implements EcommerceService {

    public EcommerceServiceRemote(BssFactory factory, SettingProvider settings) {
        super(factory, settings);
    }

    @Override
    public String startSession(StartSessionRequest inbound)
        throws BssCallException {
        String url = createUrl("service/ecommerce", "startSession");

        // Built without a fixup, so the request's jsonForPost output is sent as produced.
        JsonPostEntity postEntity = new JsonPostEntity(inbound);

        StartSessionResponse ssr = executePostForEntity(url,
                                                          postEntity,
                                                          Factories.StartSessionResponse,
                                                          null);

        // Only the unique id reaches the caller; the other fields of the parsed
        // StartSessionResponse are dropped here.
        return ssr.getUniqueId();
    }

    @Override
    public OrderDetailsResponse fetchOrderDetails(String orderInfoId,
                                                  String vendorId)
        throws BssCallException {
        RequestContext newContext = new RequestContext();
        // The two context keys differ in case, OrderInfoId and vendorid, so keep each spelled
        // exactly as written.
        newContext.add("OrderInfoId", orderInfoId);
        newContext.add("vendorid", vendorId);

        String url = createUrlWithContext(newContext,
                                          "service/ecommerce/fetchOrderDetails");

        OrderDetailsResponse entity = executePostForEntity(url,
                                                                                  null,
                                                                                  Factories.Outbound,
                                                                                  null);
        return entity;
    }

}
