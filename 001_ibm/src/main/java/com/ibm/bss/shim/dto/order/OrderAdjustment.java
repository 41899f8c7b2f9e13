/*
 * Wraps one order adjustment as JSON: a type, a percentage, an amount, a reason, free-text details
 * and a recurring flag. The no-argument constructor installs a default built from the inherited
 * empty entity plus those six keys. The JSON constructor passes an existing object straight to the
 * superclass. Order keeps these in its OrderAdjustmentSet list.
 */
package com.ibm.bss.shim.dto.order;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.math.BigDecimal;

public class OrderAdjustment extends PersistentEntity {

    /**
     * These are values for OrderAdjustmentType; the empty adjustment uses an empty string rather
     * than one of them.
     */
    public static final String TYPE_AMOUNT = "AMOUNT";

    public static final String TYPE_DISCOUNT = "DISCOUNT";

    public static final String TYPE_MARKUP = "MARKUP";

    public static final String REASON_CUSTOMER_SAT = "CUSTOMER_SAT";

    public static final String REASON_COMPETITIVE_MATCH =
        "REASON_COMPETITIVE_MATCH";

    public static final String REASON_SERVICE_CHARGE = "SERVICE_CHARGE";

    public OrderAdjustment() {
        setEmptyRepresentation(getEmptyOrderItemAdjustment());
    }

    @Override
    public String getBssObjectName() {
        return "Adjustment";
    }

    /**
     * Starts from the inherited getEmptyEntity instead of overriding it, then chains puts:
     * Percentage as the int 0, Amount as the string "0", IsRecurring false and empty strings for
     * the text keys. A JSONException is rethrown as UnexpectedJsonException.
     */
    private JSONObject getEmptyOrderItemAdjustment() {
        JSONObject newEntity = getEmptyEntity();

        try {
            newEntity
                .put("OrderAdjustmentType", "")
                .put("Percentage", 0)
                .put("Amount", "0")
                .put("OrderAdjustmentReason", "")
                .put("Details", "")
                .put("IsRecurring", false);
        }
        catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }

        return newEntity;
    }

    public OrderAdjustment(JSONObject jsonIn) {
        super(jsonIn);
    }

    // OrderAdjustmentType: one of AMOUNT, DISCOUNT, MARKUP
    public String getOrderAdjustmentType() {
        return getAttribute("OrderAdjustmentType");
    }

    public void setOrderAdjustmentType(String value) {
        setAttribute("OrderAdjustmentType", value);
    }

    public int getPercentage() {
        // Percentage is held as an int, so fractional percentages cannot be set through this
        // accessor.
        return getIntAttribute("Percentage");
    }

    public void setPercentage(int value) {
        setAttribute("Percentage", value);
    }

    // Amount: Specific Adjustment amount
    public BigDecimal getAmount() {
        // The empty default stores "0" as a string, and it is read back through
        // getBigDecimalAttribute.
        return getBigDecimalAttribute("Amount");
    }

    public void setAmount(BigDecimal value) {
        setAttribute("Amount", value);
    }

    // OrderAdjustmentReason: One of CUSTOMER_SAT, COMPETITIVE_MATCH, SERVICE_CHARGE, ...
    public String getOrderAdjustmentReason() {
        return getAttribute("OrderAdjustmentReason");
    }

    public void setOrderAdjustmentReason(String value) {
        setAttribute("OrderAdjustmentReason", value);
    }

    // Details: Justification or additional details concerning the adjustment
    public String getDetails() {
        return getAttribute("Details");
    }

    public void setDetails(String value) {
        setAttribute("Details", value);
    }

    // IsRecurring: Indicates whether this is a recurring adjustment
    public boolean getIsRecurring() {
        return getBooleanAttribute("IsRecurring");
    }

    public void setIsRecurring(boolean value) {
        setAttribute("IsRecurring", value);
    }
}
