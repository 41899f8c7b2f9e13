/*
 * Carries a login name with old, new and confirmation passwords and a token, each stored as a
 * plain string attribute in JSON. A new credential is seeded with only an empty LoginName, so the
 * password and token attributes exist only once set or received. Nothing here compares the new and
 * confirmation passwords.
 */
package com.ibm.bss.shim.dto.authentication;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class UserCredential extends Entity {
	public UserCredential() {
		setEmptyRepresentation(getEmptyEntity());
	}

	public UserCredential(JSONObject jsonIn) {
		// JSON passed in is kept as is; validateAndCreateIndex checks nothing.
		super(jsonIn);
		validateAndCreateIndex();
	}

	@Override
	public String getBssObjectName() {
		return "UserCredential";
	}

	private void validateAndCreateIndex() {
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();
		try {
			newEntity.put("LoginName", "");
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return newEntity;
	}

	public String getLoginName() {
		return this.getAttribute("LoginName");
	}

	public void setLoginName(String value) {
		setAttribute("LoginName", value);
	}

	public String getOldPassword() {
		return this.getAttribute("OldPassword");
	}

	public void setOldPassword(String value) {
		setAttribute("OldPassword", value);
	}

	public String getNewPassword() {
		return this.getAttribute("NewPassword");
	}

	public void setNewPassword(String value) {
		setAttribute("NewPassword", value);
	}

	public String getConfirmPassword() {
		return this.getAttribute("ConfirmPassword");
	}

	public void setConfirmPassword(String value) {
		setAttribute("ConfirmPassword", value);
	}

	public String getToken() {
		return this.getAttribute("Token");
	}

	public void setToken(String value) {
		setAttribute("Token", value);
	}
}
