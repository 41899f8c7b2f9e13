/*
 * Holds a token record as JSON: a timestamp, an email address, a subscriber id, a salt and a
 * value. A new token is seeded with an empty timestamp and email and an invalid subscriber id,
 * while Salt and Value appear only once set or received. Timestamp and subscriber id pass through
 * the base class date and id conversions.
 */
package com.ibm.bss.shim.dto.authentication;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;

public class Token extends PersistentEntity {
	public Token() {
		setEmptyRepresentation(getEmptyEntity());
	}

	public Token(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	public String getBssObjectName() {
		return "Token";
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();
		try {
			newEntity.put("Timestamp", "").put("EmailAddress", "").put("SubscriberId", EntityId.INVALID_AS_STRING);
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return newEntity;
	}

	public Date getTimestamp() {
		// A fresh token's Timestamp is an empty string, so what this returns before a date is set
		// depends on getDateAttribute.
		return getDateAttribute("Timestamp");
	}

	public void setTimestamp(Date value) {
		this.setAttribute("Timestamp", value);
	}

	public String getEmailAddress() {
		return this.getAttribute("EmailAddress");
	}

	public void setEmailAddress(String value) {
		setAttribute("EmailAddress", value);
	}

	public EntityId getSubscriberId() {
		return this.getIdAttribute("SubscriberId");
	}

	public void setSubscriberId(EntityId value) {
		setAttribute("SubscriberId", value);
	}

	public String getSalt() {
		return this.getAttribute("Salt");
	}

	public void setSalt(String value) {
		setAttribute("Salt", value);
	}

	public String getValue() {
		return getAttribute("Value");
	}

	public void setValue(String value) {
		setAttribute("Value", value);
	}
}
