/*
 * Fetches a subscriber's details as a JSONObject, looked up either from a RequestContext or from a
 * unique id string.
 */
package com.ibm.bss.shim;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.exceptions.BssCallException;

public interface SubscriberDetailsService extends BssService {

	public JSONObject getDetails(RequestContext requestContext) throws BssCallException;

	public JSONObject getDetails(String ibmUniqueId) throws BssCallException;
}
