/*
 * Implements SubscriberDetailsService with no data: both getDetails overloads, by request context
 * or by email id, return null.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.SubscriberDetailsService;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.exceptions.BssCallException;

public class SubscriberDetailsServiceMock extends MockBase implements SubscriberDetailsService {

	public SubscriberDetailsServiceMock(BssFactory factory, SettingProvider settings) {
		// The factory and settings go to MockBase; nothing else is stored.
		super(factory, settings);
	}

	@Override
	public JSONObject getDetails(RequestContext context) throws BssCallException {
		return null;
	}

	@Override
	public JSONObject getDetails(String emailId) throws BssCallException {
		return null;
	}

}
