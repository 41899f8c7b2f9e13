/*
 * Holds a visiting organisation's customer id and organisation name as keys of the ManagedEntity
 * JSON. The no-argument constructor fills both keys with empty strings, and the JSON constructor
 * takes the incoming object as is.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class VisitingOrganisation extends ManagedEntity
{
   public VisitingOrganisation()
   {
      setEmptyRepresentation(getEmptyVisitingOrganisation());
   }

   public VisitingOrganisation(JSONObject jsonIn)
   {
      super(jsonIn);
   }

   @Override
   public String getBssObjectName()
   {
      return "VisitingOrganisation";
   }

   private JSONObject getEmptyVisitingOrganisation()
   {
      JSONObject newEntity = super.getEmptyEntity();
      try
      {
         // CustomerId starts as an empty string, which getCustomerId hands to getIdAttribute until
         // setCustomerId stores a real id.
         newEntity
               .put("CustomerId", "")
               .put("OrgName", "");
         return newEntity;
      }
      catch (JSONException e)
      {
         throw new UnexpectedJsonException(e);
      }
   }

   public EntityId getCustomerId()
   {
      return getIdAttribute("CustomerId");
   }

   public void setCustomerId(EntityId value)
   {
      setAttribute("CustomerId", value);
   }

   public String getOrgName()
   {
      return getAttribute("OrgName");
   }

   public void setOrgName(String value)
   {
      setAttribute("OrgName", value);
   }
}
