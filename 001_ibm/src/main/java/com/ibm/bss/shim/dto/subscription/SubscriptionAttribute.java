/*
 * Wraps one JSON offering attribute of a subscription. The no-argument constructor builds an empty
 * entity and stamps Created and Modified with the current time, while the JSON constructor adopts
 * the given object. Subscription and Owner ids are read and written through the inherited
 * attribute helpers.
 */
package com.ibm.bss.shim.dto.subscription;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.AttributeEntity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;

/**
 * Represents the SubscriptionAttribute DTO
 * 
 */
public class SubscriptionAttribute extends AttributeEntity {

	/** 
	 * Base Constructor
	 */
	public SubscriptionAttribute() {
		setEmptyRepresentation(getEmptyEntity());
		// Each timestamp uses its own Date, so Created and Modified can differ by a millisecond.
		setAttribute("Created", new Date());
		setAttribute("Modified", new Date());
	}
	

	/**
	 * Default Constructor
	 */
	public SubscriptionAttribute(JSONObject jsonIn) {
		// Adds no defaults or timestamps here.
		super(jsonIn);
	}
	
	/**
	 * @see com.ibm.bss.shim.dto.AttributeEntity#getBssObjectName()
	 */
	@Override
	public String getBssObjectName() {
		return "Never Naked - SubscriptionServiceOfferingAttribute";
	}
	
	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();
		try {
			newEntity
				.put("SubscriptionId",        EntityId.INVALID_AS_STRING)
				.put("Deleted",               false)
				.put("Owner",                 EntityId.INVALID_AS_STRING);
		} catch (JSONException e) {
			// Rethrown unchecked, so the constructors need not declare JSONException.
			throw new UnexpectedJsonException(e);
		}
		return newEntity;
	}


	/**
	 * Get Subscription Id
	 */
	public EntityId getSubscriptionId() {
		return getIdAttribute("SubscriptionId"); 
	}
	  
	/**
	 * Set Subscription ID
	 */
	public void setSubscriptionId(EntityId value) {
		setAttribute("SubscriptionId", value); 
	}

	public void setOwner(EntityId value) {
		setAttribute("Owner" , value);
	}
	
	@Override
	public EntityId getOwner() {
		return getIdAttribute("Owner");
	}
}
