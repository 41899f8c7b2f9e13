/*
 * Models a token authorization response as a ManagedEntity with token, verifier, callback and
 * service component names, plus a ShowPrompt flag. The no-argument constructor seeds the strings
 * as empty and ShowPrompt as SHOW_PROMPT through getEmptyEntity, and the JSON constructor wraps an
 * existing object. The string accessors use the inherited attribute methods, while showPrompt
 * reads the flag straight from the JSON.
 */
package com.ibm.bss.shim.dto.oauth;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class AuthorizeTokenResponse extends ManagedEntity {
    @Override
    public String getBssObjectName() {
        return "AuthorizeTokenResponse";
    }
    
    public AuthorizeTokenResponse() {
        setEmptyRepresentation(getEmptyEntity());
    }
    
    public AuthorizeTokenResponse(JSONObject jsonIn) {
        super(jsonIn);
    }
    
    @Override
    protected JSONObject getEmptyEntity() {
        JSONObject newEntity = super.getEmptyEntity();
        try {
            newEntity
                .put("Token", "")
                .put("Verifier", "")
                .put("Callback", "")
                .put("ServiceComponentDisplayName", "")
                .put("ServiceComponentName", "")
                .put("ShowPrompt", SHOW_PROMPT);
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
    
    public String getVerifier() {
        return getAttribute("Verifier");
    }
    
    public void setVerifier(String value) {
        setAttribute("Verifier", value);
    } 
    
    public String getCallback() {
        return getAttribute("Callback");
    }
    
    public void setCallback(String value) {
        setAttribute("Callback", value);
    } 
    
    public String getServiceComponentName() {
        return getAttribute("ServiceComponentName");
    }
    
    public void setServiceComponentName(String value) {
        setAttribute("ServiceComponentName", value);
    } 
    
    public String getServiceComponentDisplayName() {
        return getAttribute("ServiceComponentDisplayName");
    }
    
    public void setServiceComponentDisplayName(String value) {
        setAttribute("ServiceComponentDisplayName", value);
    } 
    /**
     * Returns true when ShowPrompt equals SHOW_PROMPT and also when reading it fails, for example
     * when the key is missing; only a readable number other than 1, such as 0, gives false.
     */
    public boolean showPrompt() {
    	

    	try {
			return (json().getLong("ShowPrompt") == SHOW_PROMPT);
		} catch (JSONException e) {
			return true;
		}
    	
    }
    
    
    /**
     * Value that showPrompt treats as yes and getEmptyEntity seeds, so a new response prompts by
     * default.
     */
    public static final long SHOW_PROMPT = 1;
}
