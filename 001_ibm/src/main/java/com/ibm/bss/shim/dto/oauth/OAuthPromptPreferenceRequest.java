/*
 * Request entity that carries a service component name, a subscriber id and a numeric flag for
 * whether the OAuth prompt is shown. New instances default the flag to SHOW_PROMPT.
 * hideOAuthPrompt writes the flag, and showPrompt reads it back by comparing the stored long with
 * SHOW_PROMPT.
 */
package com.ibm.bss.shim.dto.oauth;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class OAuthPromptPreferenceRequest extends ManagedEntity 
{
	/**
	 * Values stored under ShowOAuthPrompt; when the flag is read back, only 1 counts as shown.
	 */
	public static final long SHOW_PROMPT = 1;
	public static final long HIDE_PROMPT = 0;
	
	@Override
	public String getBssObjectName()
	{
		return "OAuthPromptPreferenceRequest";
	}

	public OAuthPromptPreferenceRequest()
	{
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public OAuthPromptPreferenceRequest(JSONObject jsonIn)
	{
		super(jsonIn);
	}
	
	@Override
	protected JSONObject getEmptyEntity()
	{
		final JSONObject newEntity = super.getEmptyEntity();
		try
		{
			newEntity.put("ServiceComponentName", "")
			.put("SubscriberId", "")
			.put("ShowOAuthPrompt", SHOW_PROMPT);
		}
		catch (JSONException e)
		{
			throw new UnexpectedJsonException(e);
		}
		
		return newEntity;
	}
	
	public String getServiceComponentName()
	{
		return getAttribute("ServiceComponentName");
	}
	
	public void setServiceComponentName(String serviceComponentName)
	{
		setAttribute("ServiceComponentName", serviceComponentName);
	}
	
	public EntityId getSubscriberId()
	{
		return getIdAttribute("SubscriberId");
	}
	
	public void setSubscriberId(EntityId subscriberId)
	{
		setAttribute("SubscriberId", subscriberId);
	}
	
	public boolean showPrompt()
	{
		try
		{
			// Any stored number other than 1 reads as hidden, so 0 or 2 both give false; if the
			// value can't be read as a long, the catch returns true.
			return json().getLong("ShowOAuthPrompt") == SHOW_PROMPT;
		}
		catch (JSONException ex)
		{
			// oops, default return
			return true;
		}
	}
	
	public void hideOAuthPrompt(boolean hidePrompt)
	{
		// The argument is the inverse of the stored flag: true stores 0 (hidden), and false stores
		// 1 (shown).
		if (hidePrompt)
		{
			setAttribute("ShowOAuthPrompt", HIDE_PROMPT);
		}
		else
		{
			setAttribute("ShowOAuthPrompt", SHOW_PROMPT);
		}	
	}
	
	
}
