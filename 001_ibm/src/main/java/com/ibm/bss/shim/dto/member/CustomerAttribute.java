/*
 * Attribute record tied to a customer through the CustomerId key; it adds only that id to what
 * AttributeEntity provides.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.AttributeEntity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class CustomerAttribute extends AttributeEntity {
	
	public CustomerAttribute() {
		setEmptyRepresentation(getEmptyEntity());
	}
	    
	public CustomerAttribute(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	public String getBssObjectName() {
		return ("CustomerAttribute");
	}
		
	@Override
	protected JSONObject getEmptyEntity() {
		
		// New records carry EntityId.INVALID_AS_STRING under the same CustomerId key that
		// CustomerAccount uses, until setCustomerId replaces it.
		JSONObject newEntity = super.getEmptyEntity();
        
		try {
			newEntity.put(CustomerAccount.CUSTOMER_ID_ATTRIBUTE,EntityId.INVALID_AS_STRING);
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

}
