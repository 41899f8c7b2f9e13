/*
 * Holds an order line item: part number, quantity, term and billing frequency in the entity's
 * JSON. A default-constructed part starts with quantity 1, term 12 and frequency "M".
 */
package com.ibm.bss.shim.dto.ecommerce;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class Part extends ManagedEntity {

	public Part() {
		super();

		// The template comes from getEmptyPart, which does not override getEmptyEntity. So only
		// this constructor applies the part defaults, and any inherited call to getEmptyEntity
		// gets none.
		setEmptyRepresentation(getEmptyPart());
	}

	public Part(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	public String getBssObjectName() {
		return "Part";
	}

	protected JSONObject getEmptyPart() {
		JSONObject newEntity = super.getEmptyEntity();
		try {
			newEntity.put("PartNumber", "");
			// Stored as an int but read through getDoubleAttribute, so the default reads back as
			// 1.0.
			newEntity.put("Quantity", 1);
			newEntity.put("Term", 12);
			newEntity.put("BillingFrequency", "M");
		} catch (JSONException jsonException) {
			throw new UnexpectedJsonException(jsonException);
		}
		return newEntity;
	}

	public String getPartNumber() {
		return getAttribute("PartNumber");
	}

	public void setPartNumber(String partNumber) {
		setAttribute("PartNumber", partNumber);
	}

	public double getQuantity() {
		return getDoubleAttribute("Quantity");
	}

	/**
	 * The setter takes an int while getQuantity returns a double.
	 */
	public void setQuantity(int quantity) {
		setAttribute("Quantity", quantity);
	}

	public int getTerm() {
		return getIntAttribute("Term");
	}

	public void setTerm(int term) {
		setAttribute("Term", term);
	}

	public String getBillingFrequency() {
		return getAttribute("BillingFrequency");
	}

	public void setBillingFrequency(String billingFreq) {
		setAttribute("BillingFrequency", billingFreq);
	}
}
