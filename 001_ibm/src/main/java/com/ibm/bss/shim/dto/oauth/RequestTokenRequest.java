/*
 * Request entity that holds the parameters of a request-token call: consumer key, signature
 * method, signature, timestamp, nonce, protocol version and callback. The text fields default to
 * empty strings and the timestamp defaults to 0. Each accessor reads or writes one JSON key, and
 * the timestamp is kept as a long.
 */
package com.ibm.bss.shim.dto.oauth;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class RequestTokenRequest extends ManagedEntity
{

	@Override
	public String getBssObjectName()
	{
		return "RequestTokenRequest";
	}

	public RequestTokenRequest()
	{
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public RequestTokenRequest(JSONObject jsonIn)
	{
		super(jsonIn);
	}
	
	@Override
	protected JSONObject getEmptyEntity()
	{
		final JSONObject newEntity = super.getEmptyEntity();
		try
		{
			// Timestamp is the only numeric default; the other six keys start as empty strings.
			newEntity.put("ConsumerKey", "")
					 .put("SignatureMethod", "")
					 .put("Signature", "")
					 .put("Timestamp", 0)
					 .put("Nonce", "")
					 .put("OauthVersion", "")
					 .put("Callback", "");
		}
		catch (JSONException e) 
		{
			throw new UnexpectedJsonException(e);
		}
		
		return newEntity;
	}
	
	public String getConsumerKey()
	{
		return getAttribute("ConsumerKey");
	}
	
	public void setConsumerKey(String value)
	{
		setAttribute("ConsumerKey", value);
	}
	
	public String getSignatureMethod()
	{
		return getAttribute("SignatureMethod");
	}
	
	public void setSignatureMethod(String value)
	{
		setAttribute("SignatureMethod", value);
	}

	public String getSignature()
	{
		return getAttribute("Signature");
	}
	
	public void setSignature(String value)
	{
		setAttribute("Signature", value);
	}
	
	public Long getTimeStamp()
	{
		return getLongAttribute("Timestamp");
	}
	
	public void setTimeStamp(Long value)
	{
		// Unboxes before storing, so a null argument throws NullPointerException at this line
		// instead of storing null.
		setAttribute("Timestamp", value.longValue());
	}
	
	public String getNonce()
	{
		return getAttribute("Nonce");
	}
	
	public void setNonce(String value)
	{
		setAttribute("Nonce", value);
	}
	
	public String getOAuthVersion()
	{
		// The JSON key is spelled OauthVersion while the accessor is named OAuthVersion; keep the
		// key spelling exactly when editing.
		return getAttribute("OauthVersion");
	}
	
	public void setOAuthVersion(String value)
	{
		setAttribute("OauthVersion", value);
	}
	
	public String getCallback()
	{
		return getAttribute("Callback");
	}
	
	public void setCallback(String value)
	{
		setAttribute("Callback", value);
	}
}
