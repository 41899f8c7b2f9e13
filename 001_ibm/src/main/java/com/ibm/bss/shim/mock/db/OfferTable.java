/*
 * Stores Offer entities in the "Offers" table under two one-to-many indexes, catalog id and
 * offering id, and looks offers up by either one, matching ids by their string form. The nested
 * EmbeddedOffer lets another table embed one Offer, built straight from its JSON.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.offer.Offer;

import java.util.List;

/**
 * The table of Offers.
 */
public class OfferTable extends DbTable<Offer>
{
	private static String ATTRIB_CATALOG_ID = "CatalogId";

	private static String ATTRIB_OFFERING_ID = "OfferingId";

	/**
	 * Index positions follow the argument order of addIndicies: catalog id first, offering id
	 * second; reordering one without the other sends lookups to the wrong attribute.
	 */
	final private static int catalogIdIndex = 0;

	final private static int offeringIdIndex = 1;

	public OfferTable(PriceTable priceTable, OfferingTable offeringTable)
	{
		super("Offers", null);

		// ListIndex lets many offers share one catalog or offering id.
		this.addIndicies(
			new ListIndex<Offer>(getName(), ATTRIB_CATALOG_ID),
			new ListIndex<Offer>(getName(), ATTRIB_OFFERING_ID));
	}

	@Override
	protected Offer newBaseEntity() throws JSONException
	{
		return new Offer();
	}

	@Override
	protected Offer newEntityFromRow(JSONObject row) throws JSONException
	{
		return new Offer(row);
	}

	public List<Offer> findToReturnByCatalogId(EntityId catalogId, RequestContext context) 
	{
		return findListToReturn(catalogIdIndex, catalogId.asString(), context);
	}

	public Iterable<Offer> findToReturnByOfferingId(EntityId offeringId, RequestContext context) 
	{
		return findListToReturn(offeringIdIndex, offeringId.asString(), context);
	}

	public static class EmbeddedOffer<E extends PersistentEntity> extends EmbeddedEntity<E, Offer>
	{

		public EmbeddedOffer(String attributeName, OfferTable offerTable)
		{
			super(attributeName, offerTable);
		}

		public EmbeddedOffer(String nestedName, String attributeName, OfferTable offerTable)
		{
			super(nestedName, attributeName, offerTable);
		}

		@Override
		protected Offer newEntity(JSONObject inEmbedded)
		{
			return new Offer(inEmbedded);
		}
	}
}
