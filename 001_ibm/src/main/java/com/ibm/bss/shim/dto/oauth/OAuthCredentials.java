/*
 * Wraps two nested credential entities, each stored as JSON text inside one outer entity: the
 * OauthCredentials key holds an OAuth1Credentials object and the Credentials key holds an
 * OAuth2Credentials object. Setters serialize the nested entity with toString, and getters parse
 * the stored text into a new entity. Because each getter builds its result from freshly parsed
 * JSON, edits to a returned object do not reach this wrapper until it is passed to a setter again.
 */
package com.ibm.bss.shim.dto.oauth;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.dto.oauth2.OAuth2Credentials;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class OAuthCredentials extends ManagedEntity
{
	@Override
	public String getBssObjectName()
	{
		return "CredentialsWrapper";
	}

	public OAuthCredentials()
	{
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public OAuthCredentials(JSONObject jsonIn)
	{
		super(jsonIn);
	}
	
	@Override
	protected JSONObject getEmptyEntity()
	{
		final JSONObject newEntity = super.getEmptyEntity();
		try
		{
			newEntity.put("OauthCredentials", "")
				.put("Credentials", "");
		}
		catch (JSONException e)
		{
			throw new UnexpectedJsonException(e);
		}
		
		return newEntity;
	}

	public OAuth1Credentials getOauth1Credentials()
	{
		// A null attribute gives null; any other value, including the empty string seeded by
		// getEmptyEntity, goes to the parser, and a parse failure is rethrown as
		// UnexpectedJsonException.
		final String oauth = getAttribute("OauthCredentials");
		
		if ( oauth != null )
		{
			try 
			{
				return new OAuth1Credentials(JSONFactory.createJSONObject().parse(oauth));
			}
			catch (JSONException e)
			{
				throw new UnexpectedJsonException(e);
			}
		}
		
		return null;
	}

	public void setOauth2Credentials(OAuth1Credentials oauthCredentials)
	{
		// Stores serialized JSON text rather than a nested object, which is why the getters have
		// to parse it back.
		setAttribute("OauthCredentials", oauthCredentials.toString());
	}
	
	public OAuth2Credentials getOauth2Credentials()
	{
		// Same parse-on-read path as getOauth1Credentials, but for the Credentials key and the
		// OAuth2Credentials type.
		final String oauth = getAttribute("Credentials");
		
		if ( oauth != null )
		{
			try
			{
				return new OAuth2Credentials(JSONFactory.createJSONObject().parse(oauth));
			}
			catch (JSONException e)
			{
				throw new UnexpectedJsonException(e);
			}
		}
		
		return null;
	}
	
	public void setOauth2Credentials(OAuth2Credentials oauthCredential)
	{
		setAttribute("Credentials", oauthCredential.toString());
	}
}
