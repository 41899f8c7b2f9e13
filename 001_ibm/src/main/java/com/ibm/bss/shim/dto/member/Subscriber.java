/*
 * Wraps a subscriber's JSON record and keeps three parsed views beside it: the embedded Person, a
 * managed list of seats, and a managed set of named subscriber attributes. The no-argument
 * constructor builds a new record in HELD state, with invalid-id placeholders and an embedded
 * empty Person. The JSON constructor instead builds the same views from the incoming object.
 * Simple fields are read and written straight on the JSON through inherited attribute helpers.
 * Seat and attribute operations go through the collections created at construction, so those must
 * exist before such calls.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedAttributes;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.dto.subscription.Seat;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Iterator;
import java.util.List;

public class Subscriber extends PartyRole
{
   //index constants
   public static final String SUBSCRIBER_ATTRIBUTES_ATTRIBUTE = "SubscriberAttributeSet";

   //state values
   public static final String STATE_ACTIVE = "ACTIVE";
   public static final String STATE_SUSPENDED = "SUSPENDED";
   public static final String STATE_PENDING = "PENDING";
   public static final String STATE_HELD = "HELD";
   public static final String STATE_REMOVE_PENDING = "REMOVE_PENDING";
   public static final String STATE_REMOVED = "REMOVED";
   public static final String STATE_SOFT_DELETED = "SOFT_DELETED";
   public static final String STATE_HARD_DELETE_PENDING = "HARD_DELETE_PENDING";

   /**
    * Key for the state string; a new subscriber starts at STATE_HELD, and getState and setState
    * read and write it without checking it against the STATE_ constants.
    */
   public static final String ATTRIBUTE_STATE = "SubscriberState";
   public static final String ATTRIBUTE_SEAT_LIST = "SeatSet";
   public static final String ATTRIBUTE_PERSON = "Person";
   public static final String ATTRIBUTE_CUSTOMER_ID = "CustomerId";

   /**
    * ATTRIBUTE_PENDING_EMAIL_ADDRESS is used below as a name inside the subscriber attribute set,
    * not as a top-level JSON key.
    */
   public static final String ATTRIBUTE_PENDING_EMAIL_ADDRESS = "pendingEmailAddress";
   public static final String ATTRIBUTE_EMAIL_ADDRESS_CHANGE = "emailAddressChange";
   public static final String ATTRIBUTE_SOFT_DELETE = "moveToSoftDelete";
   public static final String ATTRIBUTE_SUBSCRIBER_DOM = "dom__emailAddress";
   public static final String ATTRIBUTE_SUBSCRIBER_YUN = "yun__emailAddress";
   public static final String ATTRIBUTE_BSS_BILLING_CODE = "bss__billingCode";
   public static final String ATTRIBUTE_DOM_DISTINGUISHED_NAME = "dom__distinguishedName";
   public static final String ATTRIBUTE_DOM_TEMPLATE_NAME = "dom__templateName";
   public static final String ATTRIBUTE_DOM_MIGRATION_IMPORT_SERVER = "dom__migrationImportServer";
   public static final String ATTRIBUTE_ANNOUNCEMENT_SUBSCRIPTION = "AnnouncementSubscription";
   public static final String ATTRIBUTE_ACCEPTED_TOU = "bss_acceptedTOU";
   
   /**
    * Attribute that denotes the status of the most recent email sent to the subscriber.
    */
   public static final String ATTRIBUTE_EMAIL_STATUS = "bss_emailStatus";
   
   /**
    * Custom attribute added to subscriber that contains a user url from profile.
    */
   public static final String ATTRIBUTE_PROFILE_ADDRESS = "profilesAddress";

   //These are dynamic attributes on SeatSet
   public static final String ATTRIBUTE_SEAT_INVITED_BY = "bss_internal_dynamic__invitedbyname";
   public static final String ATTRIBUTE_SEAT_MYORG = "bss_internal_dynamic__myorg";
   public static final String ATTRIBUTE_SEAT_INVITED_BY_ISDELETED = "bss_internal_dynamic__invitedby_isdeleted";
   public static final String ATTRIBUTE_SEAT_INVITEDBY_ID = "bss_internal__invitedby";
   public static final String ATTRIBUTE_SEAT_CUSTOMER_ID = "bss_internal__customerid";

   /**
    * Mirrors the Person stored under ATTRIBUTE_PERSON; getPartyId depends on it being set.
    */
   private Person _person;
   private ManagedList<Seat> _seatList;
   private ManagedAttributes<SubscriberAttribute> _subscriberAttributes;

   public Subscriber()
   {
      // getEmptySubscriber also assigns _person, _seatList and _subscriberAttributes as a side
      // effect, so all three are ready once construction ends.
      setEmptyRepresentation(getEmptySubscriber());
   }

   public Subscriber(JSONObject jsonIn)
   {
      super(jsonIn);
      // Builds the parsed views once the superclass constructor has taken the incoming JSON.
      validateAndCreateIndex();
   }

   @Override
   public String getBssObjectName()
   {
      return "Subscriber";
   }

   @Override
   protected String getNewPartyRoleType()
   {
      return "SUBSCRIBER";
   }

   @Override
   public EntityId getPartyId()
   {
      // Reads the id from the cached Person, so _person must have been set by construction or
      // setPerson.
      return _person.getEntityId();
   }

   private void validateAndCreateIndex()
   {
      try
      {
         // In this branch Person, seats and attributes are all parsed, with a factory handed to
         // each managed collection.
         if (fromRemote())
         {
            JSONObject personJson = json().getJSONObject(ATTRIBUTE_PERSON);
            _person = new Person(personJson);
            _seatList = new ManagedList<Seat>(ATTRIBUTE_SEAT_LIST, json(), Factories.Seat);
            _subscriberAttributes = new ManagedAttributes<SubscriberAttribute>(
                  SUBSCRIBER_ATTRIBUTES_ATTRIBUTE, json(), Factories.SubscriberAttribute);
         }
         else
         {
            // Here only the seat list is created, with no factory argument; _person and
            // _subscriberAttributes are not assigned in this branch.
            _seatList = new ManagedList<Seat>(ATTRIBUTE_SEAT_LIST, json());
         }
      }
      catch (JSONException e)
      {
         // A JSONException from any of the reads above is passed to invalidStructure together with
         // the type name.
         invalidStructure(json(), "Subscriber", e);
      }
   }

   private JSONObject getEmptySubscriber()
   {
      JSONObject newSub = getEmptyEntity();
      try
      {
         // The same Person instance backs both _person and the JSON put under ATTRIBUTE_PERSON, so
         // the two start in step.
         _person = new Person();
         // A new subscriber starts as a non-guest in HELD state, with InvitedBy and CustomerId
         // holding the invalid-id string.
         newSub.put("IsGuest", false)
               .put(ATTRIBUTE_STATE, STATE_HELD)
               .put("InvitedBy", EntityId.INVALID_AS_STRING)
               .put(ATTRIBUTE_CUSTOMER_ID, EntityId.INVALID_AS_STRING)
               //Because of the way 'empty' entities are created we need to pre-make the Person
               //here so it will parse correctly
               .put(ATTRIBUTE_PERSON, _person.json());
         // Both collections are bound to newSub, the object returned and set as the
         // representation.
         _seatList = new ManagedList<Seat>(ATTRIBUTE_SEAT_LIST, newSub);
         _subscriberAttributes = new ManagedAttributes<SubscriberAttribute>(
               SUBSCRIBER_ATTRIBUTES_ATTRIBUTE, newSub, Factories.SubscriberAttribute);
         return newSub;
      }
      catch (JSONException e)
      {
         // The checked JSONException is rethrown as the unchecked UnexpectedJsonException.
         throw new UnexpectedJsonException(e);
      }
   }

   public boolean getIsGuest()
   {
      return getBooleanAttribute("IsGuest");
   }

   public void setPendingEmailAddress(String value)
   {
      setSubscriberAttributeValue(ATTRIBUTE_PENDING_EMAIL_ADDRESS, value);
   }

   public String getPendingEmailAddress()
   {
      String newEmailAddr = null;
      try
      {
         // Any IllegalArgumentException from the lookup becomes null, so callers get null instead
         // of an exception.
         newEmailAddr = getSubscriberAttributeValue(ATTRIBUTE_PENDING_EMAIL_ADDRESS);
      }
      catch (IllegalArgumentException e)
      {
         newEmailAddr = null;
      }
      return newEmailAddr;
   }

   public void setIsGuest(boolean value)
   {
      setAttribute("IsGuest", value);
   }

   public String getState()
   {
      return getAttribute(Subscriber.ATTRIBUTE_STATE);
   }

   public void setState(String value)
   {
      setAttribute(Subscriber.ATTRIBUTE_STATE, value);
   }

   public EntityId getInvitedBy()
   {
      return getIdAttribute("InvitedBy");
   }

   public void setInvitedBy(EntityId value)
   {
      setAttribute("InvitedBy", value);
   }

   public EntityId getCustomerId()
   {
      return getIdAttribute(Subscriber.ATTRIBUTE_CUSTOMER_ID);
   }

   public void setCustomerId(EntityId value)
   {
      setAttribute(Subscriber.ATTRIBUTE_CUSTOMER_ID, value);
   }

   public Person getPerson()
   {
      return _person;
   }

   public void setPerson(Person person)
   {
      // Updates the cached Person and its JSON together. A null argument throws
      // NullPointerException at person.json(), and by then _person has already been set to null.
      _person = person;
      try
      {
         json().put(ATTRIBUTE_PERSON, _person.json());
      }
      catch (JSONException e)
      {
         throw new UnexpectedJsonException(e);
      }
   }

   public List<Seat> seats()
   {
      // Returns the managed list's contents; addSeat and removeSeat change the same _seatList.
      return _seatList.contents();
   }

   public void addSeat(Seat newSeat)
   {
      _seatList.add(newSeat);
   }

   public void removeSeat(Seat seatToRemove)
   {
      _seatList.remove(seatToRemove);
   }

   @Deprecated
   /**
    * 'The first seat' is an archaism that would require two seats to be problematic.
    * NEVER USE THIS 
    * Use the 'getSeat(String subscriptionId)' instead
    */
   public Seat getSeat()
   {
      // Returns the first seat in list order, or null when the list is empty.
      Iterator<Seat> iter = seats().iterator();
      Seat seat;
      if (iter.hasNext())
      {
         seat = iter.next();
      }
      else
      {
         seat = null;
      }
      return seat;
   }

   public Seat getSeat(String subscriptionId)
   {
      for (Seat seat : seats())
      {
         // The first seat whose subscription id equals EntityId.n(subscriptionId) is returned. If
         // no seat matches, including when there are no seats, the result is null.
         if (seat.getSubscriptionId().equals(EntityId.n(subscriptionId)))
         {
            return seat;
         }
      }
      
      return null;
   }

   public SubscriberAttribute getSubscriberAttribute(String attributeName)
   {
      // Every attribute accessor below delegates to _subscriberAttributes, so it needs that set to
      // have been created.
      return _subscriberAttributes.findAttribute(attributeName);
   }

   public Iterable<String> getSubscriberAttributeKeys()
   {
      return _subscriberAttributes.keys();
   }

   public String getSubscriberAttributeValue(String attributeName)
   {
      return _subscriberAttributes.findString(attributeName);
   }

   public String getSubscriberAttributeValue(String attributeName, String defaultValue)
   {
      // Each default-value overload passes its default straight to the attribute set's lookup.
      return _subscriberAttributes.findString(attributeName, defaultValue);
   }

   public int getSubscriberAttributeIntValue(String attributeName)
   {
      return _subscriberAttributes.findInt(attributeName);
   }

   public int getSubscriberAttributeIntValue(String attributeName, int defaultValue)
   {
      return _subscriberAttributes.findInt(attributeName, defaultValue);
   }

   public boolean getSubscriberAttributeBooleanValue(String attributeName)
   {
      return _subscriberAttributes.findBoolean(attributeName);
   }

   public boolean getSubscriberAttributeBooleanValue(String attributeName, boolean defaultValue)
   {
      return _subscriberAttributes.findBoolean(attributeName, defaultValue);
   }

   public void setSubscriberAttributeValue(String attributeName, int value)
   {
      // The three setters differ only in value type; each writes by attribute name.
      _subscriberAttributes.setAttribute(attributeName, value);
   }

   public void setSubscriberAttributeValue(String attributeName, boolean value)
   {
      _subscriberAttributes.setAttribute(attributeName, value);
   }

   public void setSubscriberAttributeValue(String attributeName, String value)
   {
      _subscriberAttributes.setAttribute(attributeName, value);
   }

   public void addSubscriberAttribute(SubscriberAttribute attribute)
   {
      _subscriberAttributes.add(attribute);
   }

   public void removeSubscriberAttribute(SubscriberAttribute attribute)
   {
      _subscriberAttributes.remove(attribute);
   }

   public void removeSubscriberAttributeValue(String attributeName)
   {
      // Removes by name, while removeSubscriberAttribute removes a given attribute object.
      _subscriberAttributes.removeAttribute(attributeName);
   }
}
