/*
 * Represents a persisted workflow record holding status, version, replay count, dates, email
 * addresses and ids as JSON keys. The ExtraData string is also parsed into a WorkflowExtra cached
 * in _extraData. A new workflow starts RUNNING at version 1 with zero replays and a creation date
 * of now. Loading from JSON rebuilds the cached extra data. getStatus also reads an older record
 * shape that has WasSuccessful instead of Status.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.JSONHelper;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;

public class Workflow extends PersistentEntity
{
   public static final String STATUS_RUNNING = "RUNNING";
   public static final String STATUS_FAILED = "FAILED";
   public static final String STATUS_COMPLETED = "COMPLETED";
   public static final String STATUS_DEFERRED = "DEFERRED";
   /**
    * The stored value is CANCELLED, with two Ls, although the constant name has one.
    */
   public static final String STATUS_CANCELED = "CANCELLED";

   /**
    * Kept in step with the ExtraData key by the JSON constructor and by setExtraData.
    */
   private WorkflowExtra _extraData;

   public Workflow()
   {
      // This path never creates _extraData, so getExtraData returns null until setExtraData is
      // called.
      setEmptyRepresentation(getEmptyEntity());
   }

   public Workflow(JSONObject jsonIn)
   {
      super(jsonIn);
      validateAndCreateIndex();
   }

   @Override
   public String getBssObjectName()
   {
      return "Workflow";
   }

   private void validateAndCreateIndex()
   {
      try
      {
         // Parses the stored ExtraData string; a JSONException while reading it is rethrown as
         // UnexpectedJsonException.
         _extraData = new WorkflowExtra(json().getString("ExtraData"));
      }
      catch (JSONException e)
      {
         throw new UnexpectedJsonException(e);
      }
   }

   @Override
   protected JSONObject getEmptyEntity()
   {
      JSONObject newEntity = super.getEmptyEntity();
      try
      {
         // The date and id fields start as empty strings. IsResumable starts false and ExtraData
         // starts as an empty string.
         newEntity
         .put("Version", 1)
         .put("WorklogId", "")
         .put("LastReplayDate", "")
         .put("TombstonedDate", "")
         .put("IsResumable", false)
         .put("Status", STATUS_RUNNING)
         .put("ReplayCount", 0)
         .put("ExtraData", "");
         // CreationDate is stamped with the current time through JSONHelper, after the other keys
         // have been put.
         JSONHelper.setDateAttribute(newEntity, "CreationDate", new Date());
      }
      catch (JSONException e)
      {
         throw new UnexpectedJsonException(e);
      }
      return newEntity;
   }

   public int getVersion()
   {
      return getIntAttribute("Version");
   }

   public void setVersion(int value)
   {
      setAttribute("Version", value);
   }

   public String getWorklogId()
   {
      return getAttribute("WorklogId");
   }

   public void setWorklogId(String value)
   {
      setAttribute("WorklogId", value);
   }

   public Date getCreationDate()
   {
      return getDateAttribute("CreationDate");
   }

   public void setCreationDate(Date value)
   {
      setAttribute("CreationDate", value);
   }

   public String getCreationDateAndTime()
   {
      // Returns the CreationDate value as stored, without parsing it into a Date.
      return getAttribute("CreationDate");
   }

   public Date getLastReplayDate()
   {
      return getDateAttribute("LastReplayDate");
   }

   public void setLastReplayDate(Date value)
   {
      setAttribute("LastReplayDate", value);
   }

   public Date getTombstonedDate()
   {
      return getDateAttribute("TombstonedDate");
   }

   public void setTombstonedDate(Date value)
   {
      setAttribute("TombstonedDate", value);
   }

   public boolean getIsResumable()
   {
      // Falls back to false when the key is absent.
      return getBooleanAttribute("IsResumable", false);
   }

   public void setIsResumable(boolean value)
   {
      setAttribute("IsResumable", value);
   }

   public String getStatus()
   {
      // Records that have a Status key return it unchanged.
      if (json().has("Status"))
      {
         return getAttribute("Status");
      }
      else
      {
         //handle old structure
         boolean wasSuccessful;
         try
         {
            // WasSuccessful may be a Boolean or an int. In the int form only 2 counts as success:
            // for example, 2 gives COMPLETED, while 0, 1 or 3 give FAILED.
            if (json().get("WasSuccessful") instanceof Boolean)
            {
               wasSuccessful = getBooleanAttribute("WasSuccessful");
            }
            else
            {
               wasSuccessful = getIntAttribute("WasSuccessful") == 2; 
            }
         }
         catch (JSONException e)
         {
            throw new UnexpectedJsonException(e);
         }
         
         // Old records map only to COMPLETED or FAILED, never to RUNNING, DEFERRED or CANCELLED.
         if (wasSuccessful)
         {
            return "COMPLETED";
         }
         else
         {
            return "FAILED";
         }
      }
      
      
   }

   public void setStatus(String value)
   {
      setAttribute("Status", value);
   }

   public int getReplayCount()
   {
      return getIntAttribute("ReplayCount");
   }

   public void setReplayCount(int value)
   {
      setAttribute("ReplayCount", value);
   }

   public WorkflowExtra getExtraData()
   {
      return _extraData;
   }

   public void setExtraData(String value)
   {
      // Writes the raw string first, then rebuilds _extraData from the same value, so the stored
      // text and the parsed object stay in step.
      setAttribute("ExtraData", value);
      _extraData = new WorkflowExtra(value);

   }

   public String getSubscriberEmailAddress()
   {
      return getAttribute("SubscriberEmailAddress");
   }

   public void setSubscriberEmailAddress(String value)
   {
      setAttribute("SubscriberEmailAddress", value);
   }

   public String getCustomerEmailAddress()
   {
      return getAttribute("CustomerEmailAddress");
   }

   public void setCustomerEmailAddress(String value)
   {
      setAttribute("CustomerEmailAddress", value);
   }

   public String getCustomerId()
   {
      // CustomerId and VendorId are plain strings here rather than EntityId values.
      return getAttribute("CustomerId");
   }

   public void setCustomerId(String value)
   {
      setAttribute("CustomerId", value);
   }

   public String getVendorId()
   {
      return getAttribute("VendorId");
   }

   public void setVendorId(String value)
   {
      setAttribute("VendorId", value);
   }
}
