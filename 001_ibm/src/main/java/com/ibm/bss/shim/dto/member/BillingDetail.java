package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;

/**
 * Represents an 'BillingDetail' object in the BSS object model.
 * See the BSS REST API declaration for more information.
 *
 * BillingDetail is not modeled as a managed sub-object in this application.
 */

//todo: contextual logging / exception handling

public class BillingDetail extends PersistentEntity {

    /**
     * The no-arg constructor starts from the seeded empty entity. The JSON constructor keeps the
     * given representation unchanged.
     */
    public BillingDetail() {
        setEmptyRepresentation(getEmptyEntity());
    }

    public BillingDetail(JSONObject jsonIn) {
        super(jsonIn);
    }

    public String getBssObjectName() { return "BillingDetail"; }

    /**
     * AccountId is seeded with EntityId.INVALID_AS_STRING rather than "", so a new detail holds an
     * explicit invalid id until setAccountId runs. BillingDate and BillingDetailURI start empty.
     */
    protected JSONObject getEmptyEntity() {

        JSONObject newEntity = super.getEmptyEntity();

        try {
            newEntity.put(ACCOUNT_ID_ATTRIBUTE, EntityId.INVALID_AS_STRING )
                    .put("BillingDate", "")
                    .put("BillingDetailURI", "");
            return newEntity;
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    /**
     * The seed and both AccountId accessors share this key, so renaming it changes all three
     * together.
     */
    public static final String ACCOUNT_ID_ATTRIBUTE = "AccountId";

    public EntityId getAccountId() { return getIdAttribute(ACCOUNT_ID_ATTRIBUTE); }
    public void setAccountId(EntityId value) { setAttribute(ACCOUNT_ID_ATTRIBUTE, value);	}

    public Date getBillingDate() { return getDateAttribute("BillingDate"); }
    public void setBillingDate(Date value) { setAttribute("BillingDate", value);	}

    public String getBillingDetailURI() { return getAttribute("BillingDetailURI"); }
    public void setBillingDetailURI(String value) {	setAttribute("BillingDetailURI", value); }
}
