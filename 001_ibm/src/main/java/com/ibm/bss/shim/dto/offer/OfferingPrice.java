/*
 * Models one price record of an offering as a JSON-backed entity. The constants list the accepted
 * record, charge, rate and composite type strings, and each getter and setter reads or writes one
 * named attribute. A new instance starts from getEmptyEntity's defaults plus a StartDate of the
 * current time, while the JSON constructor adopts a given representation. The two static helpers
 * turn a charge type into a display label or a period code, and getPeriod uses the record type to
 * decide whether a period can be produced at all.
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.math.BigDecimal;
import java.util.Date;

public class OfferingPrice extends ManagedEntity {

	//-----------------------------------
	// Value Constants
	//-----------------------------------

	public static final String RECORD_TYPE_RATE = "RATE";
	/**
	 * Record types held in PriceRecordType; getPeriod accepts only CHARGE.
	 */
	public static final String RECORD_TYPE_CHARGE = "CHARGE";
	public static final String RECORD_TYPE_COMPOSITE = "COMPOSITE";

	/**
	 * Charge types held in PriceType for CHARGE records; each maps to a label in
	 * chargeTypeToDisplay and a code in chargeTypeToPeriod.
	 */
	public static final String CHARGE_TYPE_ARC = "ARC";
	public static final String CHARGE_TYPE_MRC = "MRC";
	public static final String CHARGE_TYPE_QRC = "QRC";
	public static final String CHARGE_TYPE_OTC = "OTC";

	public static final String RATE_TYPE_FLAT = "FLAT_RATE";
	public static final String RATE_TYPE_RANGE = "RANGE_RATE";

	public static final String COMPOSITE_TYPE_PRICE_PLAN = "PRICE_PLAN";
	public static final String COMPOSITE_TYPE_TIERED_RATE = "TIERED_RATE";
	public static final String COMPOSITE_TYPE_BANDED_RATE = "BANDED_RATE";
	
	//-----------------------------------
	// Instance Creation
	//-----------------------------------

	public static String chargeTypeToDisplay(String chargeType) {
		
		// The constant is on the left of equals, so a null chargeType falls through every test
		// without a NullPointerException.
		if (CHARGE_TYPE_ARC.equals(chargeType))
			return "Annually";
	
		if (CHARGE_TYPE_MRC.equals(chargeType))
			return "Monthly";
	
		if (CHARGE_TYPE_QRC.equals(chargeType))
			return "Quarterly";
	
		if (CHARGE_TYPE_OTC.equals(chargeType))
			return "One Time";
	
		// Any other string, including null and the empty PriceType of a new price, yields this
		// label rather than an error.
		return "<unknown>";
	}

	public static String chargeTypeToPeriod(String chargeType) {
		
		// Same four cases as chargeTypeToDisplay but returns an upper-case period code: MRC gives
		// MONTHLY and OTC gives ONE_TIME.
		if (CHARGE_TYPE_ARC.equals(chargeType))
			return "ANUALLY";
	
		if (CHARGE_TYPE_MRC.equals(chargeType))
			return "MONTHLY";
	
		if (CHARGE_TYPE_QRC.equals(chargeType))
			return "QUARTERLY";
	
		if (CHARGE_TYPE_OTC.equals(chargeType))
			return "ONE_TIME";
	
		// Unlike the display variant, unknown, empty or null input is rejected here.
		throw new IllegalArgumentException("Unknown charge type passed '" + chargeType + "'");
	}

	@Override
	public String getBssObjectName() {
		
		return "OfferingPrice";
	}

	public OfferingPrice() {

		setEmptyRepresentation(getEmptyEntity());
		// Replaces the empty representation's StartDate with the construction time, so a fresh
		// price has a StartDate before any setter runs.
		setAttribute("StartDate", new Date());		// Initialize to something
	}

	public OfferingPrice(JSONObject jsonIn) {

		super(jsonIn);
	}

	@Override
	protected JSONObject getEmptyEntity() {

		JSONObject newEntity = super.getEmptyEntity();

		try {

			// Currency starts as USD and Amount as zero, while PriceType starts empty, and
			// chargeTypeToPeriod rejects an empty PriceType.
			newEntity.put("PriceType", "")
				     .put("Unit", "")
					 .put("OfferingId", EntityId.INVALID_AS_STRING)              // Placeholder Id
					 .put("Name", "")
					 .put("Currency", "USD")
					 .put("Amount", BigDecimal.ZERO);
			
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e); 
		}
		
		return newEntity;
	}

	//-----------------------------------
	// Properties 
	//-----------------------------------

	public String getPriceRecordType() {
		
		return getAttribute("PriceRecordType");
	}

	public void setPriceRecordType(String value) {
		
		setAttribute("PriceRecordType", value);
	}

	public String getPriceType() {
		
		return getAttribute("PriceType");
	}

	public void setPriceType(String value) {
		
		setAttribute("PriceType", value);
	}

	public String getDisplayName() {
		
		return getAttribute("DisplayName");
	}

	public void setDisplayName(String value) {
		
		setAttribute("DisplayName", value);
	}

	public int getPrecedence() {
		
		// Backed by the DisplayPrecedence key, not by a key named Precedence.
		return getIntAttribute("DisplayPrecedence");
	}

	public void setPrecedence(int value) {
		
		setAttribute("DisplayPrecedence", value);
	}

	public Date getStartDate() {
		
		return getDateAttribute("StartDate");
	}

	public void setStartDate(Date value) {
		
		setAttribute("StartDate", value);
	}

	public Date getEndDate() {
		
		return getDateAttribute("EndDate");
	}

	public void setEndDate(Date value) {
		
		setAttribute("EndDate", value);
	}

	public BigDecimal getAmount() {
		
		return getBigDecimalAttribute("Amount");
	}

	public void setAmount(BigDecimal value) {
		
		setAttribute("Amount", value);
	}

	public String getCurrency() {
		
		return getAttribute("Currency");
	}

	public void setCurrency(String value) {
		
		setAttribute("Currency", value);
	}

	public String getUnit() {
		
		return getAttribute("Unit");
	}

	public void setUnit(String value) {
		
		setAttribute("Unit", value);
	}

	public int getLowerLimit() {
		
		// LowerLimit and UpperLimit are separate int attributes, and nothing in this class checks
		// that LowerLimit stays at or below UpperLimit.
		return getIntAttribute("LowerLimit");
	}

	public void setLowerLimit(int value) {
		
		setAttribute("LowerLimit", value);
	}

	public int getUpperLimit() {
		
		return getIntAttribute("UpperLimit");
	}

	public void setUpperLimit(int value) {
		
		setAttribute("UpperLimit", value);
	}

	public EntityId getOfferingId() {
		
		return getIdAttribute("OfferingId");
	}

	public void setOfferingId(EntityId value) {
		
		setAttribute("OfferingId", value);
	}

	public String getPeriod() {

		String recordType = getPriceRecordType();
		
		// Example: PriceRecordType CHARGE with PriceType QRC gives QUARTERLY, but CHARGE with the
		// default empty PriceType reaches chargeTypeToPeriod and throws IllegalArgumentException.
		if (RECORD_TYPE_CHARGE.equals(recordType))
			return chargeTypeToPeriod(getPriceType());
		
		// RATE, COMPOSITE, null or any other record type has no period and fails with
		// IllegalStateException naming the actual type.
		throw new IllegalStateException("getPeriod() is invalid with record type of " + recordType + ", expected " + RECORD_TYPE_CHARGE); 
	}

}
