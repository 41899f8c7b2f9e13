/*
 * Request entity for an OAuth 2 token call that carries a client id and secret, a callback URI, a
 * grant type, and either an authorization code or a refresh token. Every field is a string seeded
 * empty, and each accessor maps to one JSON key. Grant_type is stored as given; the class does not
 * tie it to Code or Refresh_token.
 */
package com.ibm.bss.shim.dto.oauth2;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class OAuth2AccessTokenRequest extends ManagedEntity
{
	/**
	 * Grant type values for setGrant_type: authorization_code goes with setCode, and refresh_token
	 * goes with setRefresh_token.
	 */
	public static final String GRANT_TYPE_AUTHORIZATION_CODE = "authorization_code";
	public static final String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";

	@Override
	public String getBssObjectName()
	{
		return "OAuth2AccessTokenRequest";
	}

	public OAuth2AccessTokenRequest()
	{
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public OAuth2AccessTokenRequest(JSONObject jsonIn)
	{
		super(jsonIn);
	}
	
	@Override
	protected JSONObject getEmptyEntity()
	{
		final JSONObject newEntity = super.getEmptyEntity();
		try
		{
			// These keys use underscores (Client_id, Grant_type), unlike the camel-case keys of
			// the token response, so match them exactly.
			newEntity.put("Client_id", "")
					 .put("Client_secret", "")
					 .put("Callback_uri", "")
					 .put("Grant_type", "")
					 .put("Code", "")
					 .put("Refresh_token", "");
		}
		catch (JSONException e) 
		{
			throw new UnexpectedJsonException(e);
		}
		
		return newEntity;
	}
	
	public String getClient_id()
	{
		return getAttribute("Client_id");
	}
	
	public void setClient_id(String value)
	{
		setAttribute("Client_id", value);
	}
	
	public String getClient_secret()
	{
		return getAttribute("Client_secret");
	}
	
	public void setClient_secret(String value)
	{
		setAttribute("Client_secret", value);
	}
	
	public String getCallback_uri()
	{
		return getAttribute("Callback_uri");
	}
	
	public void setCallback_uri(String value)
	{
		setAttribute("Callback_uri", value);
	}
	
	public String getGrant_type()
	{
		return getAttribute("Grant_type");
	}
	
	public void setGrant_type(String value)
	{
		setAttribute("Grant_type", value);
	}
	
	public String getCode()
	{
		return getAttribute("Code");
	}
	
	public void setCode(String value)
	{
		setAttribute("Code", value);
	}
	
	public String getRefresh_token()
	{
		return getAttribute("Refresh_token");
	}
	
	public void setRefresh_token(String value)
	{
		setAttribute("Refresh_token", value);
	}
}
