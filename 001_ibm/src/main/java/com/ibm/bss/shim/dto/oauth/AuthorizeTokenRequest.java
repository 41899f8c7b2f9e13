/*
 * Models a token authorization request as a ManagedEntity holding a token string and a subscriber
 * id. The no-argument constructor seeds Token as empty and SubscriberId as
 * EntityId.INVALID_AS_STRING, and the JSON constructor wraps an existing object.
 */
package com.ibm.bss.shim.dto.oauth;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class AuthorizeTokenRequest extends ManagedEntity {

    @Override
    public String getBssObjectName() {
        return "AuthorizeTokenRequest";
    }
    
    public AuthorizeTokenRequest() {
        setEmptyRepresentation(getEmptyEntity());
    }
    
    public AuthorizeTokenRequest(JSONObject jsonIn) {
        super(jsonIn);
    }
    
    @Override
    protected JSONObject getEmptyEntity() {
        JSONObject newEntity = super.getEmptyEntity();
        try {
            newEntity
                .put("Token", "");
            newEntity.put("SubscriberId", EntityId.INVALID_AS_STRING); 
            return newEntity;
        } catch(JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }
    
    public String getToken() {
        return getAttribute("Token");
    }
    
    public void setToken(String value) {
        setAttribute("Token", value);
    }
    
    /**
     * SubscriberId is read through getIdAttribute, so it comes back as an EntityId rather than as
     * the stored string.
     */
    public EntityId getSubscriberId() {
        return getIdAttribute("SubscriberId");
    }

    public void setSubscriberId(EntityId value) {
        setAttribute("SubscriberId", value);
    }    
}
