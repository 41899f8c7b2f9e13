/*
 * Holds the reply to a session start: a single "UniqueId" string, seeded empty by the default
 * constructor and read and written through the inherited attribute accessors.
 */
package com.ibm.bss.shim.dto.ecommerce;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class StartSessionResponse extends ManagedEntity {

	@Override
	public String getBssObjectName() {
		return "StartSessionResponse";
	}

	public StartSessionResponse() {
		super();

		setEmptyRepresentation(getEmptyEntity());
	}

	public StartSessionResponse(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();

		try {
			// Seeding makes the key present in a default-constructed response.
			newEntity.put("UniqueId", "");

		} catch (JSONException jsonException) {
			throw new UnexpectedJsonException(jsonException);

		}

		return newEntity;
	}

	public String getUniqueId() {
		return getAttribute("UniqueId");
	}

	public void setUniqueId(String ordInfoId) {
		setAttribute("UniqueId", ordInfoId);
	}
}
