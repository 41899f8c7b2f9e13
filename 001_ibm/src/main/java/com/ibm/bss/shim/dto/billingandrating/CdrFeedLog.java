/*
 * Describes a CDR feed log file. It adds one log-type string, stored under LOG_TYPE, to the
 * FileEntity fields.
 */
package com.ibm.bss.shim.dto.billingandrating;

import com.ibm.bss.json.JSONObject;

public class CdrFeedLog extends FileEntity {
	/**
	 * Not seeded by getEmptyEntity, so the key is absent until setLogType is called.
	 */
	private static final String LOG_TYPE = "LogType";

	public CdrFeedLog() {
		super();

		setEmptyRepresentation(getEmptyEntity());
	}

	public CdrFeedLog(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject cdrFeedLogJson = super.getEmptyEntity();

		return cdrFeedLogJson;
	}

	@Override
	public String getBssObjectName() {
		return "CdrFeedLog";
	}

	public void setLogType(String logType) {
		setAttribute(LOG_TYPE, logType);
	}

	public String getLogType() {
		return getAttribute(LOG_TYPE);
	}
}
