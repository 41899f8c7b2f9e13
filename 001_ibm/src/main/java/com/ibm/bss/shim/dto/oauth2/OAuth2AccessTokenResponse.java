/*
 * Response entity for an OAuth 2 token call that carries an access token, a refresh token, a token
 * type and two time fields. Tokens and type are strings. IssuedOn and ExpiresIn are written from a
 * Date but read back as a long, so the conversion between the two forms happens in the inherited
 * setAttribute and getLongAttribute.
 */
package com.ibm.bss.shim.dto.oauth2;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;

public class OAuth2AccessTokenResponse extends ManagedEntity
{
	@Override
	public String getBssObjectName()
	{
		return "OAuth2AccessTokenResponse";
	}

	public OAuth2AccessTokenResponse()
	{
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public OAuth2AccessTokenResponse(JSONObject jsonIn)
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
			newEntity.put("RefreshToken", "");
			// Both time fields start as empty strings, like the text fields, until a setter stores
			// a Date.
			newEntity.put("IssuedOn", "");
			newEntity.put("ExpiresIn", "");
			newEntity.put("TokenType", "");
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
	
	public String getRefreshToken()
	{
		return getAttribute("RefreshToken");
	}
	
	public void setRefreshToken(String value)
	{
		setAttribute("RefreshToken", value);
	}
	
	public long getIssuedOn()
	{
		return getLongAttribute("IssuedOn");
	}
	
	public void setIssuedOn(Date value)
	{
		// Passes the Date to the inherited setAttribute overload; getIssuedOn reads the same key
		// back as a long.
		setAttribute("IssuedOn", value);
	}
	
	public long getExpiresIn()
	{
		return getLongAttribute("ExpiresIn");
	}
	
	public void setExpiresIn(Date value)
	{
		// Same Date-in, long-out pairing as IssuedOn, here for the ExpiresIn key.
		setAttribute("ExpiresIn", value);
	}
	
	public String getTokenType()
	{
		return getAttribute("TokenType");
	}
	
	public void setTokenType(String value)
	{
		setAttribute("TokenType", value);
	}
}
