/*
 * Holds one set of agreement terms as JSON, with the terms text and its language read and written
 * as plain string attributes.
 */
package com.ibm.bss.shim.dto.agreement;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class AgreementTerms extends PersistentEntity {
	public AgreementTerms() {
		setEmptyRepresentation(getEmptyEntity());
	}

	public AgreementTerms(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	public String getBssObjectName() {
		return "never naked - AgreementTerms";
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();
		try {
			// A new terms entry starts with empty strings for Terms and Language; JSON given to
			// the other constructor is taken as is, with no check.
			newEntity.put("Terms", "").put("Language", "");
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return newEntity;
	}

	public String getTerms() {
		return this.getAttribute("Terms");
	}

	public void setTerms(String value) {
		setAttribute("Terms", value);
	}

	public String getLanguage() {
		return this.getAttribute("Language");
	}

	public void setLanguage(String value) {
		setAttribute("Language", value);
	}
}
