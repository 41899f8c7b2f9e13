/*
 * Request entity for an authorization call that carries a response type, callback URI, client id
 * and subscriber id. Unlike the JSON constructors in the oauth package, this one unwraps the
 * incoming object and keeps only the value under the AuthorizeRequest key. New instances start
 * with empty strings and an invalid subscriber id.
 */
package com.ibm.bss.shim.dto.oauth2;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class AuthorizeRequest extends ManagedEntity
{

	@Override
	public String getBssObjectName()
	{
		return "AuthorizeRequest";
	}

	public AuthorizeRequest()
	{
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public AuthorizeRequest(JSONObject jsonIn)
	{
		// Expects input whose AuthorizeRequest key holds the real fields; only that inner object
		// becomes this entity's JSON, and sibling keys are dropped.
		super(jsonIn.optJSONObject("AuthorizeRequest"));
	}
	
	@Override
	protected JSONObject getEmptyEntity()
	{
		final JSONObject newEntity = super.getEmptyEntity();
		try
		{
			newEntity.put("Response_type", "");
			newEntity.put("Callback_uri", "");
			newEntity.put("Client_id", "");	
			// Seeds the subscriber id with EntityId.INVALID_AS_STRING instead of an empty string,
			// so an unset id is stored as the invalid marker.
			newEntity.put("SubscriberId", EntityId.INVALID_AS_STRING);
		}
		catch (JSONException e) 
		{
			throw new UnexpectedJsonException(e);
		}
		
		return newEntity;
	}
	
	public String getResponse_type()
	{
		return getAttribute("Response_type");
	}
	
	public void setResponse_type(String value)
	{
		setAttribute("Response_type", value);
	}
	
	public String getCallback_uri()
	{
		return getAttribute("Callback_uri");
	}
	
	public void setCallback_uri(String value)
	{
		setAttribute("Callback_uri", value);
	}
	
	public String getClient_id()
	{
		return getAttribute("Client_id");
	}
	
	public void setClient_id(String value)
	{
		setAttribute("Client_id", value);
	}
	
	public EntityId getSubscriberId()
	{
		return getIdAttribute("SubscriberId");		
	}
	
	public void setSubscriberId(EntityId value)
	{
		setAttribute("SubscriberId", value);
	}

}
