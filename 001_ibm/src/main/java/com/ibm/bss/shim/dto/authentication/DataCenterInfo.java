/*
 * Holds a data center's short name and domain as JSON string attributes; the BSS object name it
 * reports is DataCenter.
 */
package com.ibm.bss.shim.dto.authentication;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class DataCenterInfo extends Entity {
	@Override
	public String getBssObjectName(){
		return "DataCenter";
	}

	// This is a naked EntityObject: constructed when there is no initial data
	public DataCenterInfo() {
		setEmptyRepresentation(getEmptyEntity());
	}

	public DataCenterInfo(JSONObject jsonIn) {
		super(jsonIn);
		validateAndCreateIndex();
	}

	private void validateAndCreateIndex() {
	}

	@Override
	protected JSONObject getEmptyEntity() {
		// Seeds empty ShortName and Domain into the newEntity field and returns that same object
		// on every call.
		try {
			newEntity.put("ShortName", "");
			newEntity.put("Domain", "");
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return newEntity;
	}

	public String getShortName() {
		return getAttribute("ShortName");
	}

	public void setShortName(String shortName) {
		setAttribute("ShortName", shortName);
	}

	public String getDomain() {
		return getAttribute("Domain");
	}

	public void setDomain(String domain) {
		setAttribute("Domain", domain);
	}

	/**
	 * Base empty entity that getEmptyEntity fills in; it is created for every instance, including
	 * ones built from JSON.
	 */
	private final JSONObject newEntity = super.getEmptyEntity();
}
