/*
 * Adds iNotes endpoints to BaseValidationService. Email validation keeps the base class flow with
 * an iNotes URL, and canAdministerUser posts the customer and subscriber ids to
 * /customer/canAdministerUser. The reply's result flag decides the answer, and its code field
 * separates a plain refusal from a failed call.
 */
package com.ibm.bss.spi.inotes;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.remote.JsonPostEntity;
import com.ibm.bss.spi.BaseValidationService;
import com.ibm.bss.spi.SpiProvider;

/**
 * Implements ValidationService interface for iNotes service type.
 */
public class INotesValidationService extends BaseValidationService{
	
	/**
	 * Reply code that canAdministerUser turns into a false answer; a false result with any other
	 * code is thrown.
	 */
	public final static String ADMINISTER_USER_ERROR_CODE = "BSS_SPI_F0003";
	
	/**
	 * Constructor
	 * 
	 * @see com.ibm.bss.spi.BaseValidationService#BaseValidationService(com.ibm.bss.spi.SpiProvider)
	 * 
	 * @param spiProvider
	 */
	public INotesValidationService(SpiProvider spiProvider) {
		super(spiProvider);
	}
	
	@Override
	protected String getEmailValidationUrl() {
		StringBuffer url = new StringBuffer(spiProvider.getServer("iNotes"));
		url.append("/emailAddress/validate");
		return url.toString();
	}
	
	protected String getCanAdministerUserUrl() {
		StringBuffer url = new StringBuffer(spiProvider.getServer("iNotes"));
		url.append("/customer/canAdministerUser");
		return url.toString();
	}
	
	private JSONObject getJSONObjectForCanAdministerUserPost(String customerId, String subscriberId) throws JSONException{
		JSONObject data = JSONFactory.createJSONObject();
		data.put("customerId", customerId);
		data.put("subscriberId", subscriberId);
		return data;
	}
	
	@Override
	public boolean canAdministerUser(String customerId, String subscriberId) throws BssCallException {
		JSONObject json = null;
		try {
			
			json = getJSONObjectForCanAdministerUserPost(customerId, subscriberId);
			// toString(4) only indents the JSON by four spaces; the content sent is the same.
			JsonPostEntity post = new JsonPostEntity(json.toString(4));
			JSONObject responseJSON = executePostForJson(getCanAdministerUserUrl(), post);
			boolean result = responseJSON.optBoolean("result");
			String code = responseJSON.optString("code");
			// Worked cases: result true returns true whatever the code; result false with code
			// BSS_SPI_F0003 returns false; result false with any other code throws
			// BssCallException carrying the reply's message.
			if (result) {
				return result;
			} else if (!code.equals(ADMINISTER_USER_ERROR_CODE)) {
				throw new BssCallException(responseJSON.optString("message"));
			} else { // code.equals("BSS_SPI_F0003")
				// returns "false" for the insufficient privileges error
				return result;
			}
		} catch (JSONException e) {
			// A JSONException from building the request body is reported as bad input, not as a
			// failed call.
			throw new IllegalArgumentException("Invalid input", e);
		} 
		
		
	}


}
