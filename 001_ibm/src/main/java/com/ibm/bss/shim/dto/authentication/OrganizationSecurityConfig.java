/*
 * Holds an organization's security settings as JSON: app password switches and expiry length, the
 * IP check switch with its address ranges, and login and logout URLs for browser, mobile and
 * on-premises use. A new instance starts with only an invalid organization id, so every other
 * attribute exists only once set or received. Boolean setters take boxed Booleans and store their
 * primitive value, and the range list is kept as a JSON array under IPAddressRangeSet.
 */
package com.ibm.bss.shim.dto.authentication;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.List;

public class OrganizationSecurityConfig extends Entity {
	@Override
	public String getBssObjectName() {
		return "OrganizationSecurityConfig";
	}

	// This is a naked EntityObject: constructed when there is no initial data
	public OrganizationSecurityConfig() {
		setEmptyRepresentation(getEmptyEntity());
	}

	public OrganizationSecurityConfig(JSONObject jsonIn) {
		super(jsonIn);
		validateAndCreateIndex();
	}

	private void validateAndCreateIndex() {
	}

	// This is a naked EntityObject: supply empty object from which this object can be constructed
	@Override
	protected JSONObject getEmptyEntity() {
		try {
			secConfig.put("OrganizationId", EntityId.INVALID_AS_STRING);
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return secConfig;
	}

	public String getOrganizationId() {
		return this.getAttribute("OrganizationId");
	}

	public void setOrganizationId(String organizationId) {
		setAttribute("OrganizationId", organizationId);
	}

	public Boolean isAppPasswordsEnabled() {
		return getBooleanAttribute("AppPasswordsEnabled");
	}

	public void setAppPasswordsEnabled(Boolean appPasswordsEnabled) {
		// Unboxing means a null argument throws NullPointerException before anything is stored;
		// the same holds for every Boolean setter here.
		setAttribute("AppPasswordsEnabled", appPasswordsEnabled.booleanValue());
	}

	public int getAppPasswordsExpiryLength() {
		// A missing attribute gives DEFAULT_APP_PWD_EXPIRY_LENGTH, 365; a stored value is parsed
		// with Integer.valueOf, so "30" gives 30 and non-numeric text throws
		// NumberFormatException.
		if (this.getAttribute("AppPasswordsExpiryLength") != null){
			return Integer.valueOf(this.getAttribute("AppPasswordsExpiryLength"));	
		} else {
			return DEFAULT_APP_PWD_EXPIRY_LENGTH;
		}
		
	}

	public void setAppPasswordsExpiryLength(int appPasswordsExpiryLength) {
		setAttribute("AppPasswordsExpiryLength", appPasswordsExpiryLength);
	}

	public Boolean isAppPasswordsIPBypassEnabled() {
		return getBooleanAttribute("AppPasswordsIPBypassEnabled");
	}

	public void setAppPasswordsIPBypassEnabled(Boolean appPasswordsIPBypassEnabled) {
		setAttribute("AppPasswordsIPBypassEnabled", appPasswordsIPBypassEnabled.booleanValue());
	}

	public Boolean isAppPasswordsUserPwdDisabled() {
		return getBooleanAttribute("AppPasswordsUserPwdDisabled");
	}

	public void setAppPasswordsUserPwdDisabled(Boolean appPasswordsUserPwdDisabled) {
		setAttribute("AppPasswordsUserPwdDisabled", appPasswordsUserPwdDisabled.booleanValue());
	}

	public Boolean isIPCheckEnabled() {
		return getBooleanAttribute("IPCheckEnabled");
	}

	public void setIPCheckEnabled(Boolean isIPCheckEnabled) {
		setAttribute("IPCheckEnabled", isIPCheckEnabled.booleanValue());
	}

	public void setIPAddressRangeSet(List<String> ipAddressRangeSet) {
		// The key here is IPAddressRangeSet with an uppercase P, unlike the IpAddressRangeSet key
		// in OrganizationIpAddress; the new array replaces any earlier one.
		JSONArray jsArray = JSONFactory.createJSONArray().parse(ipAddressRangeSet);
		try {
			json().put("IPAddressRangeSet", jsArray);
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}

	}

	public List<String> getIPAddressRangeSet() {
		// A fresh list is built from the stored array on each call; the default entity has no
		// IPAddressRangeSet, so a read before one is set or received depends on how getJSONArray
		// treats a missing key, and a JSONException is rethrown as UnexpectedJsonException.
		List<String> ipAddressList = new ArrayList<String>();
		try {
			JSONArray jArray = json().getJSONArray("IPAddressRangeSet");
			for (int i = 0; i < jArray.length(); i++) {
				ipAddressList.add(jArray.getString(i));
			}
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return ipAddressList;
	}

	public String getOrgLoginURL() {
		return this.getAttribute("OrgLoginURL");
	}

	public void setOrgLoginURL(String orgLoginURL) {
		setAttribute("OrgLoginURL", orgLoginURL);
	}

	public String getOrgMobileLoginURL() {
		return this.getAttribute("OrgMobileLoginURL");
	}

	public void setOrgMobileLoginURL(String orgMobileLoginURL) {
		setAttribute("OrgMobileLoginURL", orgMobileLoginURL);
	}

	public String getOrgLogoutURL() {
		return this.getAttribute("OrgLogoutURL");
	}

	public void setOrgLogoutURL(String orgLogoutURL) {
		setAttribute("OrgLogoutURL", orgLogoutURL);
	}

	public String getOrgMobileLogoutURL() {
		return this.getAttribute("OrgMobileLogoutURL");
	}

	public void setOrgMobileLogoutURL(String orgLogoutURL) {
		setAttribute("OrgMobileLogoutURL", orgLogoutURL);
	}

	/**
	 * Read only: no method in this class writes OrgOnPremSTLoginURL, so it holds a value only when
	 * present in received JSON.
	 */
	public String getOrgOnPremSTLoginURL() {
		return this.getAttribute("OrgOnPremSTLoginURL");
	}
	
	/**
	 * Fallback returned by getAppPasswordsExpiryLength when no expiry length is stored.
	 */
	public static final int DEFAULT_APP_PWD_EXPIRY_LENGTH = 365;

	private JSONObject secConfig = super.getEmptyEntity();

}
