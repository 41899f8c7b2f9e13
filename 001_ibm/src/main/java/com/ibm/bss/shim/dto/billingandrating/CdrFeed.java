/*
 * Describes a CDR feed file. It extends the FileEntity file fields with a state string and a type
 * string, stored under the keys in CDR_STATE and CDR_TYPE through the inherited attribute
 * accessors.
 */
package com.ibm.bss.shim.dto.billingandrating;

import com.ibm.bss.json.JSONObject;

public class CdrFeed extends FileEntity {
	/**
	 * JSON keys for the two extra fields; neither is seeded in the empty template.
	 */
	private static final String CDR_STATE = "CdrState";
	private static final String CDR_TYPE = "CdrType";

	public CdrFeed() {
		super();

		setEmptyRepresentation(getEmptyEntity());
	}

	public CdrFeed(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject cdrFeedJson = super.getEmptyEntity();

		return cdrFeedJson;
	}

	@Override
	public String getBssObjectName() {
		return "CdrFeed";
	}

	public void setCdrState(String cdrState) {
		setAttribute(CDR_STATE, cdrState);
	}

	public String getCdrState() {
		return getAttribute(CDR_STATE);
	}

	public void setCdrType(String cdrType) {
		setAttribute(CDR_TYPE, cdrType);
	}

	public String getCdrType() {
		return getAttribute(CDR_TYPE);
	}
}
