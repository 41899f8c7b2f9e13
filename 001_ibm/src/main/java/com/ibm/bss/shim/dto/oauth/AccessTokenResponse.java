/*
 * Models an access token response as a ManagedEntity with two string attributes, Token and
 * TokenSecret. The no-argument constructor seeds both as empty strings through getEmptyEntity, and
 * the JSON constructor wraps an existing object.
 */
package com.ibm.bss.shim.dto.oauth;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class AccessTokenResponse extends ManagedEntity {
    @Override
    public String getBssObjectName() {
        return "AccessTokenResponse";
    }
    
    public AccessTokenResponse() {
        setEmptyRepresentation(getEmptyEntity());
    }
    
    public AccessTokenResponse(JSONObject jsonIn) {
        super(jsonIn);
    }
    
    /**
     * Extends the parent's empty entity with both keys and rethrows any JSONException as
     * UnexpectedJsonException.
     */
    @Override
    protected JSONObject getEmptyEntity() {
        JSONObject newEntity = super.getEmptyEntity();
        try {
            newEntity
            .put("Token", "")
            .put("TokenSecret", "");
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

    public String getTokenSecret() {
        return getAttribute("TokenSecret");
    }
    
    public void setTokenSecret(String value) {
        setAttribute("TokenSecret", value);
    } 
}
