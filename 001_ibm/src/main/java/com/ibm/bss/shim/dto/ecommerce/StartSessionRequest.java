/*
 * Holds a request to start an ecommerce session: brand, pid, confirmation and cancel URLs,
 * country, language, an optional SAP site id and trial subscription id, a nested UserInfo and a
 * list of Parts. The nested user and the part list are cached in fields. Parsing builds them from
 * the JSON when present; for a default-constructed request the part list is created on the first
 * addPart. Plain string fields go straight through the inherited attribute accessors.
 */
package com.ibm.bss.shim.dto.ecommerce;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.List;

public class StartSessionRequest extends ManagedEntity {
	/**
	 * JSON key under which the parts are stored.
	 */
	public static final String PART_SET_ATTRIBUTE = "EcommerceOrderItemBeanSet";

	/**
	 * Null until the parsed JSON had PART_SET_ATTRIBUTE or addPart was first called.
	 */
	private ManagedList<Part> _partList = null;
	private UserInfo _userInfo;

	public StartSessionRequest() {
		super();

		setEmptyRepresentation(getEmptyEntity());
	}

	public StartSessionRequest(JSONObject jsonIn) {
		super(jsonIn);

		// A missing UserInfo object leaves _userInfo null, so getUserInfo can return null.
		JSONObject userInfoJson = json().optJSONObject("UserInfo");
		if (userInfoJson != null) {
			_userInfo = new UserInfo(userInfoJson);

		}

		if (json().has(PART_SET_ATTRIBUTE)) {
			try {
				// Built with Factories.Part, so the existing elements are wrapped as Part objects.
				_partList = new ManagedList<Part>(PART_SET_ATTRIBUTE, json(), Factories.Part);
			} catch (JSONException jsonException) {
				throw new UnexpectedJsonException(jsonException);

			}
		}
	}

	@Override
	public String getBssObjectName() {
		return "StartSessionRequest";
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();
		try {
			newEntity.put("Brand", "");
			newEntity.put("Pid", "");
			// SAPSiteId and TrialSubscriptionId are not seeded, so their keys are absent until
			// set.
			newEntity.put("OrderConfirmationURL", "");
			newEntity.put("OrderCancelURL", "");
			newEntity.put("Country", "");
			newEntity.put("Language", "");

		} catch (JSONException jsonException) {
			throw new UnexpectedJsonException(jsonException);

		}
		return newEntity;
	}

	public String getBrand() {
		return getAttribute("Brand");
	}

	public void setBrand(String brand) {
		setAttribute("Brand", brand);
	}

	public String getPid() {
		return getAttribute("Pid");
	}

	public void setPid(String pid) {
		setAttribute("Pid", pid);
	}

	public String getOrderConfirmationURL() {
		return getAttribute("OrderConfirmationURL");
	}

	public void setOrderConfirmationURL(String orderConfirmationURL) {
		setAttribute("OrderConfirmationURL", orderConfirmationURL);
	}

	public String getCancelURL() {
		return getAttribute("OrderCancelURL");
	}

	public void setCancelURL(String cancelURL) {
		setAttribute("OrderCancelURL", cancelURL);
	}

	public String getCountry() {
		return getAttribute("Country");
	}

	public void setCountry(String country) {
		setAttribute("Country", country);
	}

	public String getLanguage() {
		return getAttribute("Language");
	}

	public void setLanguage(String language) {
		setAttribute("Language", language);
	}

	public String getSAPSiteId() {
		return getAttribute("SAPSiteId");
	}

	public void setSAPSiteId(String dswId) {
		setAttribute("SAPSiteId", dswId);
	}

	public EntityId getTrialSubscriptionId() {
		return getIdAttribute("TrialSubscriptionId");
	}

	public void setTrialSubscriptionId(EntityId trialId) {
		setAttribute("TrialSubscriptionId", trialId);
	}

	public void setUserInfo(UserInfo userInfo) {
		_userInfo = userInfo;

		try {
			// The old nested object is removed before the new one is stored under the same key.
			json().remove("UserInfo");

			json().put("UserInfo", _userInfo.json());

		} catch (JSONException jsonException) {
			throw new UnexpectedJsonException(jsonException);

		}
	}

	public UserInfo getUserInfo() {
		return _userInfo;
	}

	public List<Part> getParts() {
		// Returns null rather than an empty list when no part list exists yet.
		List<Part> parts = null;

		if (_partList != null) {
			parts = _partList.contents();

		}

		return parts;
	}

	public void addPart(Part part) {
		// A null part is ignored.
		if (part != null) {
			if (_partList == null) {
				// Created on first use and tied to this entity's JSON under PART_SET_ATTRIBUTE.
				// Unlike the parsing path, no factory is passed.
				_partList = new ManagedList<Part>(PART_SET_ATTRIBUTE, json());

			}

			_partList.add(part);

		}
	}
}
