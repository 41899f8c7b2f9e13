/*
 * Models an attribute held against a vendor: the AttributeEntity fields plus a VendorId, which
 * starts as the invalid-id string and also takes part in equality.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.AttributeEntity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class VendorAttribute extends AttributeEntity
{
   /**
    * Private key name for the vendor id, shared by the empty entity, the getter and the setter.
    */
   private static final String VendorId = "VendorId";

   public VendorAttribute()
   {
      setEmptyRepresentation(getEmptyEntity());
   }

   public VendorAttribute(JSONObject jsonIn)
   {
      super(jsonIn);
   }

   @Override
   public String getBssObjectName()
   {
      return "VendorAttribute";
   }

   @Override
   protected JSONObject getEmptyEntity()
   {
      JSONObject newEntity = super.getEmptyEntity();
      try
      {
         newEntity.put(VendorId, EntityId.INVALID_AS_STRING);
      }
      catch (JSONException e)
      {
         throw new UnexpectedJsonException(e);
      }
      return newEntity;
   }

   public EntityId getVendorId()
   {
      return getIdAttribute(VendorId);
   }

   public void setVendorId(EntityId value)
   {
      setAttribute(VendorId, value);
   }

   @Override
   public boolean equals(Object o) {
       // Returns true only for another VendorAttribute whose vendor id is equal and which is also
       // equal under the superclass check. Any other type, including null, gives false.
       if (o instanceof VendorAttribute) {
           if (getVendorId().equals(((VendorAttribute) o).getVendorId())) {
               return super.equals(o);
           }
       }
       return false;
   }

}
