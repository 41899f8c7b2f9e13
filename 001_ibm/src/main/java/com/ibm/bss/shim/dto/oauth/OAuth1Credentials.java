/*
 * Wraps a JSON object that holds an OAuth consumer key and consumer secret as a managed entity.
 * The no-argument constructor fills the JSON with empty strings for both keys through
 * getEmptyEntity. The JSON constructor passes the given object to the superclass instead. The
 * getters and setters then read and write those two keys through the inherited attribute helpers.
 */
package com.ibm.bss.shim.dto.oauth;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class OAuth1Credentials extends ManagedEntity
{
	public static final String OAUTH_CREDENTIAL_BASENAME = "OauthCredentials";

	@Override
	public String getBssObjectName()
	{
		return OAUTH_CREDENTIAL_BASENAME;
	}

	public OAuth1Credentials()
	{
		super();
		// Seeds the new entity with the defaults from getEmptyEntity; the JSON constructor does
		// not make this call, so a parsed object carries only the keys it came with.
		setEmptyRepresentation(getEmptyEntity());
	}

	public OAuth1Credentials(JSONObject jsonIn)
	{
		super(jsonIn);
	}
	
	@Override
	protected JSONObject getEmptyEntity()
	{
		// Starts from the base empty entity so its keys stay present, then adds the two credential
		// keys on top.
		final JSONObject newEntity = super.getEmptyEntity();
		try
		{
			newEntity.put("ConsumerSecret", "")
				.put("ConsumerKey", "");
		}
		catch (JSONException e) 
		{
			throw new UnexpectedJsonException(e);
		}
		
		return newEntity;
	}
	
	public String getConsumerSecret()
	{
		return getAttribute("ConsumerSecret");
	}

	public void setConsumerSecret(String consumerSecret)
	{
		setAttribute("ConsumerSecret", consumerSecret);
	}

	public String getConsumerKey()
	{
		return getAttribute("ConsumerKey");
	}

	public void setConsumerKey(String consumerKey)
	{
		setAttribute("ConsumerKey", consumerKey);
	}
}
