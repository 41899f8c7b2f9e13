/*
 * Holds a user's subscriber id and email address as JSON. A new user is seeded with only an empty
 * email; SubscriberId exists once set or received, and is read and written as an EntityId through
 * the base class.
 */
package com.ibm.bss.shim.dto.authentication;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class User extends Entity {
	public User() {
		setEmptyRepresentation(getEmptyEntity());
	}

	public User(JSONObject jsonIn) {
		// JSON passed in is kept as is; validateAndCreateIndex checks nothing.
		super(jsonIn);
		validateAndCreateIndex();
	}

	@Override
	public String getBssObjectName() {
		return "User";
	}

	private void validateAndCreateIndex() {
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();
		try {
			newEntity.put("EmailAddress", "");
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return newEntity;
	}

	public EntityId getSubscriberId() {
		return getIdAttribute("SubscriberId");
	}

	public void setSubscriberId(EntityId value) {
		setAttribute("SubscriberId", value);
	}

	public String getEmailAddress() {
		return getAttribute("EmailAddress");
	}

	public void setEmailAddress(String value) {
		setAttribute("EmailAddress", value);
	}
}
