/*
 * Models the response to an API permission request as a ManagedEntity describing the subscriber
 * and the organization. The no-argument constructor seeds the entity from getEmptyEntity, and the
 * JSON constructor wraps an existing object. Each string accessor reads or writes one key through
 * the inherited attribute methods.
 */
package com.ibm.bss.shim.dto.oauth;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class AllowAPIResponse extends ManagedEntity {
    @Override
    public String getBssObjectName() {
        return "AllowAPIResponse";
    }
    
    public AllowAPIResponse() {
        setEmptyRepresentation(getEmptyEntity());
    }
    
    public AllowAPIResponse(JSONObject jsonIn) {
        super(jsonIn);
    }
    
    /**
     * The seven descriptive keys start as empty strings, and all failures from put are rethrown as
     * UnexpectedJsonException.
     */
    @Override
    protected JSONObject getEmptyEntity() {
        JSONObject newEntity = super.getEmptyEntity();
        try {
            newEntity
            .put("SubscriberEmailAddress", "")
            .put("SubscriberCustomerId", "")
            .put("SubscriberId", "")
            .put("PersonId", "")
            .put("SubscriberDisplayName", "")
            .put("OrgId", "")
            .put("OrgName", "");
            
            // Subscriber is seeded with EntityId.INVALID_AS_STRING rather than an empty string,
            // and this class declares no accessor for it.
            newEntity.put("Subscriber", EntityId.INVALID_AS_STRING); 
            return newEntity;
        } catch(JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }
    public String getSubscriberEmailAddress() {
        return getAttribute("SubscriberEmailAddress");
    }
    
    public void setSubscriberEmailAddress(String value) {
        setAttribute("SubscriberEmailAddress", value);
    }    
    public String getSubscriberCustomerId() {
        return getAttribute("SubscriberCustomerId");
    }
    
    public void setSubscriberCustomerId(String value) {
        setAttribute("SubscriberCustomerId", value);
    }    
    public String getSubscriberId() {
        return getAttribute("SubscriberId");
    }
    
    public void setSubscriberId(String value) {
        setAttribute("SubscriberId", value);
    }     
    public String getSubscriberDisplayName() {
        return getAttribute("SubscriberDisplayName");
    }
    
    public void setSubscriberDisplayName(String value) {
        setAttribute("SubscriberDisplayName", value);
    }
    public String getOrgName() {
        return getAttribute("OrgName");
    }
    
    public void setOrgName(String value) {
        setAttribute("OrgName", value);
    }
    public String getPersonId() {
        return getAttribute("PersonId");
    }
    
    public void setPersonId(String value) {
        setAttribute("PersonId", value);
    } 
    
    public String getOrgId() {
        return getAttribute("OrgId");
    }
    
    public void setOrgId(String value) {
        setAttribute("OrgId", value);
    }
}
