/*
 * Holds an organization id and its list of IP address ranges as JSON, plus a read-only IP check
 * flag. The ranges are stored as a JSON array under IpAddressRangeSet and converted to and from a
 * Java list of strings by the setter and getter. A new instance starts with an invalid
 * organization id and an empty array.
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

public class OrganizationIpAddress extends Entity {
	// This is a naked EntityObject: constructed when there is no initial data
	public OrganizationIpAddress() {
		setEmptyRepresentation(getEmptyEntity());
	}

	public OrganizationIpAddress(JSONObject jsonIn) {
		super(jsonIn);
		validateAndCreateIndex();
	}

	@Override
	public String getBssObjectName() {
		return "OrganizationIpAddress";
	}

	private void validateAndCreateIndex() {
	}

	// This is a naked EntityObject: supply empty object from which this object can be constructed
	@Override
	protected JSONObject getEmptyEntity() {
		try {
			ipEntity.put("OrganizationId", EntityId.INVALID_AS_STRING);
			ipEntity.put("IpAddressRangeSet", JSONFactory.createJSONArray());
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return ipEntity;
	}

	public void setIpAddressRangeSet(List<String> ipAddressRangeSet) {
		// Writes the array straight into json(), replacing any earlier array; a JSON error is
		// rethrown unchecked as UnexpectedJsonException.
		JSONArray jsArray = JSONFactory.createJSONArray().parse(ipAddressRangeSet);
		try {
			json().put("IpAddressRangeSet", jsArray);
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
	}

	public void setOrganizationId(String organizationId) {
		setAttribute("OrganizationId", organizationId);
	}

	public String getOrganizationId() {
		return getAttribute("OrganizationId");
	}

	public List<String> getIpAddressRangeSet() {
		// Builds a fresh list copied element by element, so changing it leaves the stored array
		// untouched; an empty array gives an empty list.
		List<String> ipAddressList = new ArrayList<String>();
		try {
				JSONArray jArray = json().getJSONArray("IpAddressRangeSet");
				for(int i=0; i<jArray.length(); i++){
					ipAddressList.add(jArray.getString(i));
				}
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return ipAddressList;
	}

	public boolean getIsIpCheckEnabled() {
		return getBooleanAttribute("IsIpCheckEnabled");
	}
	
	private JSONObject ipEntity = super.getEmptyEntity();
}
