/*
 * Models a basic-auth API permission request as a ManagedEntity holding ConsumerKey and
 * ConsumerSecret. The no-argument constructor seeds both keys as empty strings from
 * getEmptyEntity, and the JSON constructor takes an existing object. The accessors read and write
 * those two keys through the inherited attribute methods.
 */
package com.ibm.bss.shim.dto.oauth;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class AllowAPIBasicAuthRequest extends ManagedEntity {
    
    @Override
    public String getBssObjectName() {
        return "AllowAPIBasicAuthRequest";
    }
    
    public AllowAPIBasicAuthRequest() {
        setEmptyRepresentation(getEmptyEntity());
    }
    
    public AllowAPIBasicAuthRequest(JSONObject jsonIn) {
        super(jsonIn);
    }
    
    /**
     * Adds both keys on top of the parent's empty entity; a JSONException from put becomes
     * UnexpectedJsonException.
     */
    @Override
    protected JSONObject getEmptyEntity() {
        JSONObject newEntity = super.getEmptyEntity();
        try {
            newEntity
                .put("ConsumerKey", "")
                .put("ConsumerSecret", "");
            return newEntity;
        } catch(JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }
    
    public String getConsumerKey() {
        return getAttribute("ConsumerKey");
    }
    
    public void setConsumerKey(String value) {
        setAttribute("ConsumerKey", value);
    }   
    
    public String getConsumerSecret() {
        return getAttribute("ConsumerSecret");
    }
    
    public void setConsumerSecret(String value) {
        setAttribute("ConsumerSecret", value);
    } 
}
