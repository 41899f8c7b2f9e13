/*
 * Stores offering prices indexed by the id of the offering they belong to, and lets an offering
 * embed one price or a list of prices. Prices saved through the embedded list are stamped with
 * their offering's id, which is the key findToReturnByOfferingId looks up.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.offer.OfferingPrice;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.util.List;

public class PriceTable extends DbTable<OfferingPrice>
{
    private static String ATTRIB_OFFERING_ID = "OfferingId";

    /**
     * Position of the offering id index; it is 0 because it is the only index the constructor
     * adds.
     */
    private static final int offeringIdIndex = 0;

    public PriceTable()
    {
        super("Prices", null);
        addIndicies(new ListIndex<OfferingPrice>(getName(), ATTRIB_OFFERING_ID));
    }

    @Override
    protected OfferingPrice newBaseEntity() throws JSONException
    {
        return new OfferingPrice();
    }

    @Override
    protected OfferingPrice newEntityFromRow(JSONObject row) throws JSONException
    {
        return new OfferingPrice(row);
    }

    public List<OfferingPrice> findToReturnByOfferingId(EntityId offeringId, RequestContext context)
    {
        return findListToReturn(offeringIdIndex, offeringId.asString(), context);
    }

    public static class EmbeddedPrice<S extends PersistentEntity> extends EmbeddedEntity<S, OfferingPrice>
    {
        public EmbeddedPrice(String attributeName, PriceTable priceTable)
        {
            super(attributeName, priceTable);
        }

        /**
         * Price objects come from Factories.OfferingPrice instead of a constructor, unlike the
         * other embedded tables here.
         */
        @Override
        protected OfferingPrice newEntity(JSONObject inEmbedded)
        {
            return Factories.OfferingPrice.newEntity(inEmbedded);
        }
    }

    /**
     * Embeds a list of prices in an owning entity's attribute.
     */
    public static class EmbeddedPriceList<S extends PersistentEntity> extends EmbeddedEntityList<S, OfferingPrice>
    {
        public EmbeddedPriceList(String attributeName, PriceTable priceTable)
        {
            super(attributeName, priceTable);
        }

        /**
         * The prices are saved with the id of their offering, which the offering id index reads.
         */
        @Override
        public void saveToDb(S dbEntity, JSONObject inJson) throws JSONException, BssCallException, ConcurrentModificationException
        {
            // Every element of the incoming array must be a JSON object. Each one gets OfferingId
            // set before the parent save runs, so saving two prices for an offering with id X
            // gives both OfferingId "X".
            JSONArray prices = inJson.getJSONArray(getAttributeName());
            for (int index = 0; index < prices.length(); index++)
            {
                prices.getJSONObject(index).put(ATTRIB_OFFERING_ID, dbEntity.getEntityId().asString());
            }
            super.saveToDb(dbEntity, inJson);
        }

        @Override
        protected OfferingPrice newEntity(JSONObject inEmbedded)
        {
            return Factories.OfferingPrice.newEntity(inEmbedded);
        }
    }
}
