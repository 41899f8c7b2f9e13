/*
 * Holds the buyer details nested in StartSessionRequest: given and family name, email address, and
 * subscriber and customer ids. Every value sits in the entity's JSON and goes through the
 * inherited accessors.
 */
package com.ibm.bss.shim.dto.ecommerce;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class UserInfo extends ManagedEntity {

	@Override
	public String getBssObjectName() {
		return "UserInfo";
	}

	public UserInfo() {
		super();

		setEmptyRepresentation(getEmptyEntity());
	}

	public UserInfo(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();

		try {
			newEntity.put("GivenName", "");
			newEntity.put("FamilyName", "");
			newEntity.put("EmailAddress", "");
			// Both id keys are seeded with empty strings, not EntityId.INVALID_AS_STRING as
			// UserPrincipal uses.
			newEntity.put("SubscriberId", "");
			newEntity.put("CustomerId", "");

		} catch (JSONException jsonException) {
			throw new UnexpectedJsonException(jsonException);

		}

		return newEntity;
	}

	public void setGivenName(String firstName) {
		setAttribute("GivenName", firstName);
	}

	public String getGivenName() {
		return getAttribute("GivenName");
	}

	public void setFamilyName(String lastName) {
		setAttribute("FamilyName", lastName);
	}

	public String getFamilyName() {
		return getAttribute("FamilyName");
	}

	public void setEmailAddress(String email) {
		setAttribute("EmailAddress", email);
	}

	public String getEmailAddress() {
		return getAttribute("EmailAddress");
	}

	public EntityId getSubscriberId() {
		return getIdAttribute("SubscriberId");
	}

	/**
	 * Written from an EntityId through setAttribute and read back with getIdAttribute.
	 */
	public void setSubscriberId(EntityId susbscriberId) {
		setAttribute("SubscriberId", susbscriberId);
	}
	
	/**
	 * Written the same way as the subscriber id and read with getIdAttribute.
	 */
	public void setCustomerId(EntityId customerId) {
		setAttribute("CustomerId", customerId);
	}

	public EntityId getCustomerId() {
		return getIdAttribute("CustomerId");
	}
}
