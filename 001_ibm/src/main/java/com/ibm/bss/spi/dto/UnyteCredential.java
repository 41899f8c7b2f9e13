/*
 * Wraps a credential JSON object and reads from it on demand: isValidData checks that its
 * bssSubscriberId matches a given subscriber, and the three meeting getters read from a nested
 * meetingsDetails object.
 */
package com.ibm.bss.spi.dto;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

/**
 * Unyte credential representation
 */
public class UnyteCredential {
	private JSONObject representation;
	
	/**
	 * Constructor
	 * @param jsonIn
	 */
	public UnyteCredential(JSONObject jsonIn){
		this.representation = jsonIn;
	}

	/**
	 * @param subscriberId
	 * @return whether the data belongs to the given subscriber
	 */
	public boolean isValidData(String subscriberId){
		// A null subscriber is never a match, and the JSON is not touched in that case.
		if(null == subscriberId){
			return false;
		}
		
		try {
			// A missing bssSubscriberId is treated as malformed data and surfaces as
			// UnexpectedJsonException rather than false.
			String dataSubscriberId = representation.getString("bssSubscriberId");
			return subscriberId.equals(dataSubscriberId);
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}

	public String getConferenceId(){
		JSONObject meetingsDetails = representation.optJSONObject("meetingsDetails");
		// A missing meetingsDetails gives an empty string, while a present object that lacks
		// conferenceId gives null, so callers must handle both; the other two getters follow the
		// same rule.
		if (meetingsDetails == null) {
			return "";
		}
		return meetingsDetails.optString("conferenceId", null);
	}
	
	public String getAccessCode(){
		JSONObject meetingsDetails = representation.optJSONObject("meetingsDetails");
		if (meetingsDetails == null) {
			return "";
		}
		return meetingsDetails.optString("accessCode", null);	
	}
	
	public String getModeratorPin(){
		JSONObject meetingsDetails = representation.optJSONObject("meetingsDetails");
		if (meetingsDetails == null) {
			return "";
		}
		return meetingsDetails.optString("moderatorPin", null);
	}
	
	
}
