/*
 * Wraps one amount entry of an order as JSON: a period plus charge, adjustment, tax, total and
 * override amounts as BigDecimal. The no-argument constructor installs a default holding only
 * Period, TaxAmount and TotalAmount, and the JSON constructor hands an existing object to the
 * superclass. Order keeps these in its OrderAmountSet list and returns the first through
 * getAmount.
 */
package com.ibm.bss.shim.dto.order;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.math.BigDecimal;

public class OrderAmount extends PersistentEntity {

    /**
     * Scale is 2, so equals against BigDecimal.ZERO is false though compareTo returns 0; it is not
     * referenced in this class.
     */
    public static final BigDecimal MONEY_ZERO = new BigDecimal("0.00");

    public OrderAmount() {
        setEmptyRepresentation(getEmptyOrderItemAdjustment());
    }

    @Override
    public String getBssObjectName() {
        return "Adjustment";
    }

    /**
     * Builds the default object with Period empty and TaxAmount and TotalAmount as the string "0".
     * ChargeAmount, AdjustmentAmount and OverrideAmount are not set, so their getters read absent
     * keys on a new amount.
     */
    private JSONObject getEmptyOrderItemAdjustment() {
        JSONObject newEntity = getEmptyEntity();

        try {
            newEntity
                .put("Period", "")
                .put("TaxAmount", "0")
                .put("TotalAmount", "0");
        }
        catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }

        return newEntity;
    }

    public OrderAmount(JSONObject jsonIn) {
        super(jsonIn);
    }

    public String getPeriod() {
    	return getAttribute("Period");
    }

    public void setPeriod(String value) {
    	setAttribute("Period", value);
    }

    public BigDecimal getChargeAmount() {
    	return getBigDecimalAttribute("ChargeAmount");
    }

    public void setChargeAmount(BigDecimal value) {
    	setAttribute("ChargeAmount", value);
    }

    public BigDecimal getAdjustmentAmount() {
    	return getBigDecimalAttribute("AdjustmentAmount");
    }

    public void setAdjustmentAmount(BigDecimal value) {
    	setAttribute("AdjustmentAmount", value);
    }

    public BigDecimal getTaxAmount() {
    	return getBigDecimalAttribute("TaxAmount");
    }

    public void setTaxAmount(BigDecimal value) {
    	setAttribute("TaxAmount", value);
    }

    public BigDecimal getTotalAmount() {
    	return getBigDecimalAttribute("TotalAmount");
    }

    public void setTotalAmount(BigDecimal value) {
    	setAttribute("TotalAmount", value);
    }

    public BigDecimal getOverrideAmount() {
    	return getBigDecimalAttribute("OverrideAmount");
    }

    public void setOverrideAmount(BigDecimal value) {
    	setAttribute("OverrideAmount", value);
    }
}
