/*
 * Links a customer to an identifier from another system as a type string and a value, both stored
 * as JSON attributes beside the customer id. The no-argument constructor seeds a blank type and
 * value with an invalid customer id. The JSON constructor wraps an existing record without
 * building any nested objects. The key for the customer id is shared with CustomerAccount through
 * its CUSTOMER_ID_ATTRIBUTE constant.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class CustomerIdentifier extends ManagedEntity {
	/**
	 * Candidate strings for the CustomerIdType attribute; setType stores any string, and nothing
	 * in this class checks it against this list.
	 */
	public static final String TYPE_SALESFORCE_ID = "SALESFORCE_ID";
	public static final String TYPE_GLOBALIVE_ID = "GLOBALIVE_ID";
	public static final String TYPE_GLOBALCROSSING_ID = "GLOBALCROSSING_ID";
	public static final String TYPE_SIEBEL_ID = "SIEBEL_ID";
	public static final String TYPE_SALESFORCE_LEAD_ID = "SALESFORCE_LEAD_ID";
	public static final String TYPE_SALESFORCE_ACCOUNT_ID = "SALESFORCE_ACCOUNT_ID";
	public static final String TYPE_SALESFORCE_CONTACT_ID = "SALESFORCE_CONTACT_ID";
	public static final String TYPE_IBM_SITE_NUMBER = "IBM_SITE_NUMBER";
	public static final String TYPE_IBM_CUSTOMER_NUMBER = "IBM_CUSTOMER_NUMBER";
	public static final String TYPE_CAAS_CUSTOMER_ID = "CAAS_CUSTOMER_ID";
	public static final String TYPE_STERLING_CUSTOMER_ID = "STERLING_CUSTOMER_ID";
	public static final String TYPE_TMS_CUSTOMER_ID = "TMS_CUSTOMER_ID";
	public static final String TYPE_UNYTE_CUSTOMER_ID = "UNYTE_CUSTOMER_ID";
	public static final String TYPE_UNICA_CUSTOMER_ID = "UNICA_CUSTOMER_ID";
	public static final String TYPE_COREMETRIC_CUSTOMER_ID = "COREMETRIC_CUSTOMER_ID";
	public static final String TYPE_SERVICE_CUSTOMER_ID = "SERVICE_CUSTOMER_ID";
	
	public CustomerIdentifier() {
		setEmptyRepresentation(getEmptyEntity());
	}
    
	public CustomerIdentifier(JSONObject jsonIn) {
		super(jsonIn);
	}
	
	@Override
	public String getBssObjectName() {
		return ("CustomerIdentifier");
	}

	@Override
	protected JSONObject getEmptyEntity() {
		
		JSONObject newEntity = super.getEmptyEntity();
		
		try {
			// Blank CustomerIdType and Value mean a new identifier has no type or value until
			// setType and setValue run; a JSONException becomes the unchecked
			// UnexpectedJsonException.
			newEntity.put(CustomerAccount.CUSTOMER_ID_ATTRIBUTE,EntityId.INVALID_AS_STRING).put("CustomerIdType","").put("Value","");
			return newEntity;
		} catch( JSONException x ) {
			throw new UnexpectedJsonException(x);
		}
	}
	    
	public EntityId getCustomerId() {
		return getIdAttribute(CustomerAccount.CUSTOMER_ID_ATTRIBUTE);
	} 
	    
	public void setCustomerId(EntityId value) {
		setAttribute(CustomerAccount.CUSTOMER_ID_ATTRIBUTE,value);
	} 
	    
	public String getType() {
		return getAttribute("CustomerIdType");
	} 
	    
	public void setType(String value) {
		setAttribute("CustomerIdType",value);
	} 
	    
	public String getValue() {
		return getAttribute("Value");
	} 
	    
	public void setValue(String value) {
		setAttribute("Value",value);
	}
}
