/*
 * Models one named attribute attached to a subscriber: the AttributeEntity base fields plus a
 * SubscriberId.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.AttributeEntity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class SubscriberAttribute extends AttributeEntity
{
   public SubscriberAttribute()
   {
      setEmptyRepresentation(getEmptyEntity());
   }

   public SubscriberAttribute(JSONObject jsonIn)
   {
      super(jsonIn);
   }

   @Override
   public String getBssObjectName()
   {
      return "SubscriberAttribute";
   }

   @Override
   protected JSONObject getEmptyEntity()
   {
      JSONObject newEntity = super.getEmptyEntity();
      try
      {
         // Adds SubscriberId to the base empty entity, set to the invalid-id string, so
         // getSubscriberId has a value to read on a new instance.
         newEntity.put("SubscriberId", EntityId.INVALID_AS_STRING);
      }
      catch (JSONException e)
      {
         throw new UnexpectedJsonException(e);
      }
      return newEntity;
   }

   public EntityId getSubscriberId()
   {
      return getIdAttribute("SubscriberId");
   }

   public void setSubscriberId(EntityId value)
   {
      setAttribute("SubscriberId", value);
   }
}
