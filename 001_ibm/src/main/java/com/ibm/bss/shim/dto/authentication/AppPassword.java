/*
 * Represents an application password record as JSON: the owning person id, a name, a value,
 * revoked, expired and expiry-override flags, and a creation date. A new record starts from
 * getEmptyEntity, which fills the secConfig field with defaults and returns it; a record built
 * from JSON keeps that JSON and runs no checks. Each getter and setter reads or writes a single
 * attribute, so the boolean and date accessors rely on the base class conversions.
 */
package com.ibm.bss.shim.dto.authentication;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.JSONHelper;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;

public class AppPassword extends Entity {
	@Override
	public String getBssObjectName() {
		return "AppPassword";
	}

	// This is a naked EntityObject: constructed when there is no initial data
	public AppPassword() {
		setEmptyRepresentation(getEmptyEntity());
	}

	public AppPassword(JSONObject jsonIn) {
		super(jsonIn);
		validateAndCreateIndex();
	}

	private void validateAndCreateIndex() {
	}

	// This is a naked EntityObject: supply empty object from which this object can be constructed
	@Override
	protected JSONObject getEmptyEntity() {
		try {
			// Defaults are an invalid person id, an empty name and value, all three flags false,
			// and Created set to the current time. Each call writes into the same secConfig object
			// and returns it, not a new one.
			secConfig.put("PersonId", EntityId.INVALID_AS_STRING);
			secConfig.put("Name", "");
			secConfig.put("Revoked", false);
			secConfig.put("Override", false);
			secConfig.put("Expired", false);
			secConfig.put("Value", "");	
			JSONHelper.setDateAttribute(secConfig, "Created", new Date() );
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return secConfig;
	}

	public String getPersonId() {
		return this.getAttribute("PersonId");
	}

	public void setPersonId(String PersonId) {
		setAttribute("PersonId", PersonId);
	}

	public String getName() {
		return this.getAttribute("Name");
	}

	public void setName(String name) {
		setAttribute("Name", name);
	}

	public boolean getRevoked() {
		return getBooleanAttribute("Revoked");
	}

	public void setRevoked(boolean revoked) {
		this.setAttribute("Revoked", revoked);
	}

	public boolean getOverrideExpiry() {
		return getBooleanAttribute("Override");
	}

	public void setOverrideExpiry(boolean overrideExpiry) {
		this.setAttribute("Override", overrideExpiry);
	}

	public Date getCreated() {
		return getDateAttribute("Created");
	}

	public void setCreated(Date created) {
		this.setAttribute("Created", created);
	}

	public String getValue() {
		return getAttribute("Value");
	}

	public void setValue(String value) {
		setAttribute("Value", value);
	}

	public boolean getExpired() {
		return getBooleanAttribute("Expired");
	}

	public void setExpired(boolean expired) {
		setAttribute("Expired", expired);
	}

	/**
	 * CreatedAsString is its own attribute, not derived from Created, and is absent from the
	 * default record.
	 */
	public String getCreatedAsString() {
		return getAttribute("CreatedAsString");
	}

	public void setCreatedAsString(String createdAsString) {
		setAttribute("CreatedAsString", createdAsString);
	}

	private final JSONObject secConfig = super.getEmptyEntity();

}
