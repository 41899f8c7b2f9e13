/*
 * Fetches subscriber data from the service/bssdataassist endpoint, either by a request context or
 * by an email id placed in the path.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.SubscriberDetailsService;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.exceptions.BssCallException;

public class SubscriberDetailsServiceRemote extends RemoteBase implements SubscriberDetailsService {

    public SubscriberDetailsServiceRemote(BssFactory factory, SettingProvider settings) {
        super(factory, settings);
    }

    @Override
    public JSONObject getDetails(RequestContext context) throws BssCallException {

        // Both lookups post with the two remaining arguments null and return the JSON reply
        // unchanged. This one names getConsolidatedSubscriberData in the path and carries the
        // context's parameters.
        String url = createUrlWithContext(context, "service/bssdataassist", "getConsolidatedSubscriberData");
        JSONObject en = executePostForJson(url, null, null);
        return en;
    }

    @Override
    public JSONObject getDetails(String emailId) throws BssCallException {

        // The email id becomes the path segment after service/bssdataassist.
        String url = createUrl("service/bssdataassist", emailId);
        JSONObject en = executePostForJson(url, null, null);
        return en;
    }

}
