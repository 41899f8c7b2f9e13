/*
 * Wraps one comment on an order as JSON, with its text, user name, user id, order id and creation
 * date. It overrides getEmptyEntity to add an empty Comment, which the no-argument constructor
 * installs. The JSON constructor passes an existing object to the superclass.
 */
package com.ibm.bss.shim.dto.order;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;

public class OrderComment extends PersistentEntity {

    public OrderComment() {
        setEmptyRepresentation(getEmptyEntity());
    }

    @Override
    public String getBssObjectName() {
        return "OrderComment";
    }

    @Override
    protected JSONObject getEmptyEntity() {
        // Only Comment gets a default; UserName, UserId, OrderId and Created are absent until they
        // are set or received.
        JSONObject newEntity = super.getEmptyEntity();
        try {
            newEntity
                .put("Comment", "");
        }
        catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
        return newEntity;
    }

    public OrderComment(JSONObject jsonIn) {
        super(jsonIn);
    }

    // Comment: text of the comment
    public String getComment() {
        return getAttribute("Comment");
    }

    public void setComment(String value) {
        setAttribute("Comment", value);
    }

    // UserName: user name
    public String getUserName() {
        return getAttribute("UserName");
    }

    public void setUserName(String value) {
        setAttribute("UserName", value);
    }

    // UserId: user id
    public String getUserId() {
        return getAttribute("UserId");
    }

    public void setUserId(String value) {
        setAttribute("UserId", value);
    }

    // OrderId: unique identifier of the order
    public String getOrderId() {
        // The order id is kept as a plain string here, not as an EntityId like Order's id
        // attributes.
        return getAttribute("OrderId");
    }
    public void setOrderId(String value) {
        setAttribute("OrderId", value);
    }

    // Created: creation date
    public Date getCreated() {
        // Read and written with the default date format, unlike Order's DueDate.
        return getDateAttribute(("Created"));
    }
    public void setCreated(Date value) {
        setAttribute("Created", value);
    }
}
