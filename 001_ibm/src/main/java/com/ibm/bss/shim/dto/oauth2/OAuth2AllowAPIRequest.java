/*
 * Request entity that carries a single token string under the Token key. The token is seeded empty
 * for new instances and is read and written through getToken and setToken.
 */
package com.ibm.bss.shim.dto.oauth2;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class OAuth2AllowAPIRequest extends ManagedEntity
{

	@Override
	public String getBssObjectName()
	{
		return "OAuth2AllowAPIRequest";
	}

	public OAuth2AllowAPIRequest()
	{
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	/**
	 * Uses the given JSON as is, without unwrapping a named inner object as AuthorizeRequest does.
	 */
	public OAuth2AllowAPIRequest(JSONObject jsonIn)
	{
		super(jsonIn);
	}
	
	@Override
	protected JSONObject getEmptyEntity()
	{
		final JSONObject newEntity = super.getEmptyEntity();
		try
		{
			newEntity.put("Token", "");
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
}
