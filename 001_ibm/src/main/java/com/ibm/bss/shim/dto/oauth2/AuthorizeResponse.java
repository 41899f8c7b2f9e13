/*
 * Response entity for an authorization call that carries a client id, callback URI, authorization
 * code, a display name for the service component and a ShowPrompt flag. The JSON constructor
 * unwraps the object under the AuthorizeResponse key. The flag defaults to SHOW_PROMPT and is only
 * read, by showPrompt; this class has no setter for it.
 */
package com.ibm.bss.shim.dto.oauth2;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class AuthorizeResponse extends ManagedEntity
{
	/**
	 * The ShowPrompt value that means the prompt is shown; any other number read back means it is
	 * not.
	 */
	public static final long SHOW_PROMPT = 1;
	
	@Override
	public String getBssObjectName()
	{
		return "AuthorizeResponse";
	}

	public AuthorizeResponse()
	{
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public AuthorizeResponse(JSONObject jsonIn)
	{
		// Only the inner AuthorizeResponse object is kept; other keys of the input are dropped.
		super(jsonIn.optJSONObject("AuthorizeResponse"));
	}
	
	@Override
	protected JSONObject getEmptyEntity()
	{
		final JSONObject newEntity = super.getEmptyEntity();
		try
		{
			newEntity.put("Client_id", "");
			newEntity.put("Callback_uri", "");
			newEntity.put("Authorization_code", "");
			newEntity.put("ServiceComponent_displayName", "");
			newEntity.put("ShowPrompt", SHOW_PROMPT);
		}
		catch (JSONException e) 
		{
			throw new UnexpectedJsonException(e);
		}
		
		return newEntity;
	}
	
	public String getAuthorization_code()
	{
		return getAttribute("Authorization_code");
	}
	
	public void setAuthorization_code(String value)
	{
		setAttribute("Authorization_code", value);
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
	
	public String getServiceComponent_displayName()
	{
		return getAttribute("ServiceComponent_displayName");
	}
	
	public void setServiceComponent_displayName(String value)
	{
		setAttribute("ServiceComponent_displayName", value);
	}
	
	public boolean showPrompt()
	{
		try
		{
			// Compares the stored long with 1, so 1 gives true and 0 gives false; when the value
			// can't be read as a long, the catch falls back to true and the prompt is shown.
			return json().getLong("ShowPrompt") == SHOW_PROMPT;
		}
		catch (JSONException ex)
		{
			// oops, default return
			return true;
		}
	}

}
