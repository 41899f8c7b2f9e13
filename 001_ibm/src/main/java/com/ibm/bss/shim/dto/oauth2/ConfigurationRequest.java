/*
 * Request entity that carries a customer id, a service component id and name, and an access
 * expiry. The JSON constructor keeps only the object under the ConfigurationRequest key. New
 * instances seed both ids with EntityId.INVALID_AS_STRING and the name and expiry with empty
 * strings. The expiry is then read and written as an int.
 */
package com.ibm.bss.shim.dto.oauth2;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class ConfigurationRequest extends ManagedEntity
{

	@Override
	public String getBssObjectName()
	{
		return "ConfigurationRequest";
	}

	public ConfigurationRequest()
	{
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public ConfigurationRequest(JSONObject jsonIn)
	{
		super(jsonIn.optJSONObject("ConfigurationRequest"));
	}
	
	@Override
	protected JSONObject getEmptyEntity()
	{
		final JSONObject newEntity = super.getEmptyEntity();
		try
		{
			newEntity.put("CustomerId", EntityId.INVALID_AS_STRING);
			newEntity.put("ServiceComponentId", EntityId.INVALID_AS_STRING);
			newEntity.put("ServiceComponentName", "");
			newEntity.put("AccessExpiry", "");
		}
		catch (JSONException e) 
		{
			throw new UnexpectedJsonException(e);
		}
		
		return newEntity;
	}
	
	public int getAccessExpiry()
	{
		// Reads AccessExpiry as an int; a new instance holds an empty string under this key until
		// setAccessExpiry stores a number.
		return getIntAttribute("AccessExpiry");		
	}
	
	public void setAccessExpiry(int value)
	{
		setAttribute("AccessExpiry", value);
	}
	
	public EntityId getCustomerId()
	{
		return getIdAttribute("CustomerId");		
	}
	
	public void setCustomerId(EntityId value)
	{
		setAttribute("CustomerId", value);
	}
	
	public EntityId ServiceComponentId()
	{
		// The getter for the service component id has no get prefix, so callers reach it as
		// ServiceComponentId().
		return getIdAttribute("ServiceComponentId");		
	}
	
	public void setServiceComponentId(EntityId value)
	{
		setAttribute("ServiceComponentId", value);
	}
	
	public String getServiceComponentName()
	{
		return getAttribute("ServiceComponentName");
	}
	
	public void setServiceComponentName(String value)
	{
		setAttribute("ServiceComponentName", value);
	}
}
