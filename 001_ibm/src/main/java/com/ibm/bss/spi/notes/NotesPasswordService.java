/*
 * Changes a subscriber's Notes ID password through a remote call: changeNotesIDPassword builds a
 * JSON body of customer, subscriber and new password, then posts it to the setPassword path on the
 * server that the provider returns for this instance's service type. The response body is ignored,
 * so success means only that the post raised no exception.
 */
package com.ibm.bss.spi.notes;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.remote.JsonPostEntity;
import com.ibm.bss.spi.PasswordService;
import com.ibm.bss.spi.SpiBase;
import com.ibm.bss.spi.SpiProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements PasswordService Interface for notes service type.
 */
public class NotesPasswordService extends SpiBase implements PasswordService {
	private static final Logger LOG = LoggerFactory
			.getLogger(NotesPasswordService.class.getName());

	/**
	 * Key passed to spiProvider.getServer to pick the base URL; fixed at construction.
	 */
	private String serviceType;

	/**
	 * Constructor
	 * 
	 * @param spiProvider
	 * @param serviceType
	 */
	public NotesPasswordService(SpiProvider spiProvider, String serviceType) {
		super(spiProvider);
		this.serviceType = serviceType;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String changeNotesIDPassword(String customerId, String subscriberId,
			String newPassword) throws BssCallException {
		JSONObject json = null;
		String changedPwd = null;
		try {
			json = getJSONObjectForPost(customerId, subscriberId,newPassword);
			// Serialised with a four-space indent.
			JsonPostEntity post = new JsonPostEntity(json.toString(4));
			executePostForJson(getNotesPasswordUrl(), post);
			changedPwd = RESULT_SUCCESS;
		} catch (JSONException e) {
			// JSON build failures surface as an unchecked argument error rather than a
			// BssCallException.
			throw new IllegalArgumentException("Invalid input", e);
		}
		catch (BssCallException e) {
			throw e;
		}
		return changedPwd;
	}
	
	private JSONObject getJSONObjectForPost(String customerId,
			String subscriberId, String newPasswordd) throws JSONException {
		JSONObject data = JSONFactory.createJSONObject();
		data.put("customerId", customerId);
		data.put("subscriberId", subscriberId);
		data.put("password", newPasswordd);
		return data;
	}
	
	private String getNotesPasswordUrl() {
		// The path is appended without a separator check, so a base ending in "/" yields a double
		// slash.
		StringBuffer url = new StringBuffer(spiProvider.getServer(serviceType));
		url.append("/user/setPassword");
		return url.toString();
	}
	


}
