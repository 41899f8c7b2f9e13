/*
 * Describes a billing-feed file; it adds no fields to FileEntity, only its object name
 * "BillingFeed" and an unchanged inherited empty template.
 */
package com.ibm.bss.shim.dto.billingandrating;

import com.ibm.bss.json.JSONObject;

public class BillingFeed extends FileEntity {
	
	public BillingFeed() {
		super();

		setEmptyRepresentation(getEmptyEntity());
	}

	public BillingFeed(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject billingFeedJson = super.getEmptyEntity();

		return billingFeedJson;
	}

	@Override
	public String getBssObjectName() {
		return "BillingFeed";
	}
}
