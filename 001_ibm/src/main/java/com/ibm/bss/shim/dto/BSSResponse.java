/*
 * Wraps a BSS response message as a JSON-backed entity, with accessors for message text, response
 * code, message code, severity and user action, each bound to a fixed key.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONObject;

public class BSSResponse extends Entity {
	
	private static final String RESPONSE_MESSAGE = "ResponseMessage";
	private static final String RESPONSE_CODE = "ResponseCode";
	private static final String MESSAGE_CODE = "MessageCode";
	private static final String SEVERITY = "Severity";
	/**
	 * The stored key is spelled Useraction as written here, so JSON read from elsewhere must use
	 * that exact key.
	 */
	private static final String USER_ACTION = "Useraction";
	
	public BSSResponse() {
		super();
        // Only the no-argument path installs the empty template from getEmptyEntity; the JSON
        // constructor keeps its input as given.
        setEmptyRepresentation(getEmptyEntity());
    }

    public BSSResponse(JSONObject jsonIn) {
        super(jsonIn);
    }
    
    @Override
    public String getBssObjectName() {
        return "BSSResponse";
    }
    
    public String getResponseMessage(){
    	return getAttribute(RESPONSE_MESSAGE);
    }
    
    public void setResponseMessage(String responseMessage) {
		setAttribute(RESPONSE_MESSAGE, responseMessage);
	}
    
    /**
     * This class has no setter for ResponseCode, so its value comes from JSON given to the
     * constructor or from code outside this class.
     */
    public String getResponseCode(){
    	return getAttribute(RESPONSE_CODE);
    }
    
    public void setSeverity(String severity) {
		setAttribute(SEVERITY, severity);
	}
    
    public String getSeverity(){
    	return getAttribute(SEVERITY);
    }
    
    public void setMessageCode(String code) {
		setAttribute(MESSAGE_CODE, code);
	}
    
    public String getMessageCode(){
    	return getAttribute(MESSAGE_CODE);
    }
    
    public void setUserAction(String userAction) {
		setAttribute(USER_ACTION, userAction);
	}
    
    public String getUserAction(){
    	return getAttribute(USER_ACTION);
    }

}
