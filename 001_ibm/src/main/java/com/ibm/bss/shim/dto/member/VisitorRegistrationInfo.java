/*
 * Carries registration data for a visitor: a subscriber id, a token value, a new-user value and a
 * registration URL, all kept as ManagedEntity JSON keys. A new instance gets each key as an empty
 * string. Getters convert on read: the id goes through getIdAttribute and NewUser through
 * getIntAttribute.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class VisitorRegistrationInfo extends ManagedEntity
{
   public VisitorRegistrationInfo()
   {
      setEmptyRepresentation(getEmptyVisitorRegistrationInfo());
   }

   public VisitorRegistrationInfo(JSONObject jsonIn)
   {
      super(jsonIn);
   }

   @Override
   public String getBssObjectName()
   {
      return "VisitorRegistrationInfo";
   }

   private JSONObject getEmptyVisitorRegistrationInfo()
   {
      JSONObject newEntity = super.getEmptyEntity();
      try
      {
         // NewUser is stored as an empty string but read as an int by getNewUser. Until setNewUser
         // runs, what getNewUser returns depends on how getIntAttribute treats an empty string.
         newEntity
               .put("SubscriberId", "")
               .put("TokenValue", "")
               .put("NewUser", "")
               .put("RegistrationUrl", "");
         return newEntity;
      }
      catch (JSONException e)
      {
         throw new UnexpectedJsonException(e);
      }
   }

   public EntityId getSubscriberId()
   {
      return getIdAttribute("SubscriberId");
   }

   public void setSubscriberId(EntityId value)
   {
      setAttribute("SubscriberId", value);
   }

   public String getTokenValue()
   {
      return getAttribute("TokenValue");
   }

   public void setTokenValue(String value)
   {
      setAttribute("TokenValue", value);
   }

   public int getNewUser()
   {
      // Reads the int form that setNewUser writes.
      return getIntAttribute("NewUser");
   }

   public void setNewUser(int value)
   {
      setAttribute("NewUser", value);
   }

   public String getRegistrationUrl()
   {
      return getAttribute("RegistrationUrl");
   }

   public void setRegistrationUrl(String value)
   {
      setAttribute("RegistrationUrl", value);
   }
}
