/*
 * Response entity that returns a token and a token secret from a request-token call, plus a
 * CallbackConfirmed flag that defaults to true for new instances. Token and secret are read and
 * written as strings. The flag is only read, through setCallbackConfirmed, which returns the
 * stored boolean.
 */
package com.ibm.bss.shim.dto.oauth;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class RequestTokenResponse extends ManagedEntity
{
	@Override
	public String getBssObjectName()
	{
		return "RequestTokenResponse";
	}

	public RequestTokenResponse()
	{
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public RequestTokenResponse(JSONObject jsonIn)
	{
		super(jsonIn);
	}
	
	@Override
	protected JSONObject getEmptyEntity()
	{
		final JSONObject newEntity = super.getEmptyEntity();
		try
		{
			newEntity.put("Token", "")
					 .put("TokenSecret", "")
					 .put("CallbackConfirmed", true);
		}
		catch (JSONException e) 
		{
			throw new UnexpectedJsonException(e);
		}
		
		return newEntity;
	}
	
	public String getToken()
	{
		return getAttribute("Token");
	}
	
	public void setToken(String value)
	{
		setAttribute("Token", value);
	}
	
	public String getTokenSecret()
	{
		return getAttribute("TokenSecret");
	}
	
	public void setTokenSecret(String value)
	{
		setAttribute("TokenSecret", value);
	}
	
	public boolean setCallbackConfirmed()
	{
		// Takes no argument and changes nothing; it returns the CallbackConfirmed value, which is
		// true on a new instance.
		return getBooleanAttribute("CallbackConfirmed");
	}
}
