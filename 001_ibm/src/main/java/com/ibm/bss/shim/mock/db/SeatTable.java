/*
 * Stores seats with list indexes on subscriber id and subscription id, embeds each seat's product
 * attribute list, and provides EmbeddedSeatList for other tables. Lookups go through the chosen
 * index using the id's string form together with the request context.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.subscription.Seat;

import java.util.List;

public class SeatTable extends DbTable<Seat>
{
    private static final String ATTRIB_SUBSCRIBER_ID = "SubscriberId";
    private static final String ATTRIB_SUBSCRIPTION_ID = "SubscriptionId";
    private static final String ATTRIB_ATTRIBUTE_LIST = "SeatServiceProductAttributeSet";

    /**
     * Index positions follow the order in which the constructor passes the indexes to addIndicies:
     * subscriber first, subscription second. Reordering one side means reordering the other.
     */
    private static final int subscriberIdIndex = 0;
    private static final int subscriptionIdIndex = 1;
    
    public SeatTable( SeatAttributeTable seatAttributeTable)
    {
        super("Seats", null);
        addIndicies(new ListIndex<Seat>(getName(), ATTRIB_SUBSCRIBER_ID), new ListIndex<Seat>(getName(), ATTRIB_SUBSCRIPTION_ID));
        SeatAttributeTable.EmbeddedSeatAttributeList<Seat> attribList = new SeatAttributeTable.EmbeddedSeatAttributeList<Seat>(ATTRIB_ATTRIBUTE_LIST, seatAttributeTable);
        // Seat attributes are set to be deleted along with their seat.
        attribList.setCascadeDelete(true);
        addEmbeddedEntities(attribList);
    }

    @Override
    protected Seat newBaseEntity() throws JSONException
    {
        return new Seat();
    }

    @Override
    protected Seat newEntityFromRow(JSONObject row) throws JSONException
    {
        return new Seat(row);
    }

    public List<Seat> findToReturnBySubscriberId(EntityId subscriberId, RequestContext context)
    {
        return findListToReturn(subscriberIdIndex, subscriberId.asString(), context);
    }

    public List<Seat> findToReturnBySubscriptionId(EntityId subscriptionId, RequestContext context)
    {
        return findListToReturn(subscriptionIdIndex, subscriptionId.asString(), context);
    }

  /**
   * Embeds a list of seats in an owning entity's attribute, building each one from its embedded
   * JSON.
   */
  public static class EmbeddedSeatList<S extends PersistentEntity> extends EmbeddedEntityList<S, Seat> {

    public EmbeddedSeatList(String attributeName, SeatTable seatTable) {
      super(attributeName, seatTable);
    }

    @Override
    protected Seat newEntity(JSONObject inEmbedded) {
      return new Seat(inEmbedded);
    }

  }
}
