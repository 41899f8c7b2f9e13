package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.offer.OfferingPrice;

import java.util.List;

public class PriceTable extends DbTable<OfferingPrice>
{
    private static String ATTRIB_OFFERING_ID = "OfferingPriceId";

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

        @Override
        protected OfferingPrice newEntity(JSONObject inEmbedded)
        {
            return Factories.OfferingPrice.newEntity(inEmbedded);
        }
    }

    public static class EmbeddedPriceList<S extends PersistentEntity> extends EmbeddedEntityList<S, OfferingPrice>
    {
        public EmbeddedPriceList(String attributeName, PriceTable priceTable)
        {
            super(attributeName, priceTable);
        }

        @Override
        protected OfferingPrice newEntity(JSONObject inEmbedded)
        {
            return Factories.OfferingPrice.newEntity(inEmbedded);
        }
    }
}
