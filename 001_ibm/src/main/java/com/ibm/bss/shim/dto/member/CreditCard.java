/*
 * Holds a BSS credit card as JSON, created either from a blank template or from a JSON object
 * handed to ManagedEntity unchanged. Card fields are read and written as strings through the
 * inherited attribute helpers, with CustomerId as an EntityId. The blank template extends the
 * inherited empty entity with empty card fields and CreditCardType set to VISA, the same value as
 * TYPE_VISA.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

/**
 * Represents an 'CreditCard' object in the BSS object model.
 * See the BSS REST API declaration for more information.
 */

//todo: contextual logging / exception handling

public class CreditCard extends ManagedEntity {

    public CreditCard() {
        // The private builder is used only by this constructor; it extends the inherited
        // getEmptyEntity result rather than overriding it.
        setEmptyRepresentation(getEmptyCreditCard());
    }

    public CreditCard(JSONObject jsonIn) {
        super(jsonIn);
    }

    public String getBssObjectName() { return "CreditCard"; }

    private JSONObject getEmptyCreditCard() {

        JSONObject newAddress = getEmptyEntity();

        try {

            // Every card field starts as an empty string; CustomerId is not seeded, so it is
            // present only after setCustomerId.
            newAddress.put("VerificationNumber", "")
                    .put("CardNumber", "")
                    .put("ExpiryMonth", "")
                    .put("ExpiryYear", "")
                    .put("NameOnCard", "")
                    .put("CreditCardType", "VISA");

            return newAddress;

        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * Known CreditCardType values; setCreditCardType stores any string without checking it against
     * these.
     */
    public static final String TYPE_VISA = "VISA";
    public static final String TYPE_MASTERCARD = "MASTERCARD";
    public static final String TYPE_AMEX = "AMEX";

    public EntityId getCustomerId() { return getIdAttribute("CustomerId"); }
    public void setCustomerId(EntityId value) { setAttribute("CustomerId", value);	}

    public String getCreditCardType() {	return getAttribute("CreditCardType"); }
    public void setCreditCardType(String value) { setAttribute("CreditCardType", value); }

    public String getNameOnCard() {	return getAttribute("NameOnCard");	}
    public void setNameOnCard(String value) { setAttribute("NameOnCard", value); }

    public String getCardNumber() {
        return getAttribute("CardNumber");
    }
    public void setCardNumber(String value) { setAttribute("CardNumber", value); }

    public String getVerificationNumber() { return getAttribute("VerificationNumber"); }
    public void setVerificationNumber(String value) { setAttribute("VerificationNumber", value); }

    /**
     * The accessor names say Expiration but the JSON keys are ExpiryMonth and ExpiryYear, both
     * held as strings.
     */
    public String getExpirationMonth() { return getAttribute("ExpiryMonth"); }
    public void setExpirationMonth(String value) { setAttribute("ExpiryMonth", value); }

    public String getExpirationYear() { return getAttribute("ExpiryYear"); }
    public void setExpirationYear(String value) { setAttribute("ExpiryYear", value); }

}
