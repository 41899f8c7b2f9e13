/*
 * Invitation variant whose roles are fixed to User and Guest, and whose customer, role and
 * subscription setters throw IllegalStateException.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;

import java.util.ArrayList;
import java.util.List;

public class GuestInvitation extends Invitation {

	public GuestInvitation() {
		init();
	}
	
	public GuestInvitation(JSONObject json) throws JSONException {
		super(json);
		init();
	}
	
	/**
	 * Goes through super.setRoles because this class's own setRoles throws; it replaces the list
	 * set by either parent constructor, though the inherited addRole can still append to it.
	 */
	private void init() {
		List<String> defaultRoles = new ArrayList<String>(0);
		defaultRoles.add("User");
		defaultRoles.add("Guest");
		super.setRoles(defaultRoles);
	}
	
	@Override
	public void setCustomerId(EntityId customerId) {
		throw new IllegalStateException("Can't call setCustomerId() on a guest");
	}

	@Override
	public void setRoles(List<String> roles) {
		throw new IllegalStateException("Can't call setRoles() on a guest");
	}

	@Override
	public void setSubscriptionId(EntityId subscriptionId) {
		throw new IllegalStateException("Can't call setSubscriptionId() on a guest");
	}
}
