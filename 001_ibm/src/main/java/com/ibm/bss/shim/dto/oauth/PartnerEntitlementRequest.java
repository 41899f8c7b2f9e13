/*
 * Request entity that pairs a service component name with a subscriber id. A new instance starts
 * with both keys set to empty strings. The subscriber id is written as an EntityId and read back
 * through getIdAttribute, while the name is plain text.
 */
package com.ibm.bss.shim.dto.oauth;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class PartnerEntitlementRequest extends ManagedEntity
{
	@Override
	public String getBssObjectName()
	{
		return "PartnerEntitlementRequest";
	}

	public PartnerEntitlementRequest()
	{
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public PartnerEntitlementRequest(JSONObject jsonIn)
	{
		super(jsonIn);
	}
	
	@Override
	protected JSONObject getEmptyEntity()
	{
		final JSONObject newEntity = super.getEmptyEntity();
		try
		{
			// SubscriberId starts as an empty string here, whereas the oauth2 requests seed their
			// ids with EntityId.INVALID_AS_STRING.
			newEntity.put("ServiceComponentName", "")
			.put("SubscriberId", "");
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

}
