/*
 * Stores ProductOffering entities in "Offerings" with one index, on part number, and finds them by
 * it. Each offering embeds a price list and an offering attribute list as id arrays, both marked
 * for cascade delete, so their delete step removes the referenced prices and attributes. Two
 * nested types let other tables embed one offering or a list of them, as OfferingFamilyTable does
 * with the list.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.offer.ProductOffering;

/**
 * Table of Offerings.
 */
public class OfferingTable extends DbTable<ProductOffering>
{
	final private static String ATTRIB_PART_NUMBER = "PartNumber";

	final private static String ATTRIB_PRICE_LIST = "OfferingPriceSet";

	final private static String ATTRIB_ATTRIBUTE_LIST = "ServiceOfferingAttributeSet";

	/**
	 * Position of the part number index in addIndicies; it is the only index, so the value stays
	 * 0.
	 */
	final private static int partNumberIndex = 0;

	public OfferingTable(PriceTable priceTable, OfferingAttributeTable offeringAttributeTable)
	{
		super("Offerings", null);

		this.addIndicies(new UniqueIndex<ProductOffering>(getName(), ATTRIB_PART_NUMBER));

		PriceTable.EmbeddedPriceList<ProductOffering> priceList = new PriceTable.EmbeddedPriceList<ProductOffering>(
				ATTRIB_PRICE_LIST, 
				priceTable);
		priceList.setCascadeDelete(true);

		OfferingAttributeTable.EmbeddedOfferingAttributeList<ProductOffering> attribList = new OfferingAttributeTable.EmbeddedOfferingAttributeList<ProductOffering>(
				ATTRIB_ATTRIBUTE_LIST, 
				offeringAttributeTable);
		attribList.setCascadeDelete(true);

		this.addEmbeddedEntities(
			priceList,
			attribList
		);
	}

	@Override
	protected ProductOffering newBaseEntity() throws JSONException
	{
		return new ProductOffering();
	}

	@Override
	protected ProductOffering newEntityFromRow(JSONObject row) throws JSONException
	{
		return new ProductOffering(row);
	}

	public ProductOffering findToReturnByPartNumber(String partNumber, RequestContext context) 
	{
		// Uses the request context, while findDbEntityByPartNumber below skips it; both resolve
		// through the same index.
		return findToReturn(partNumberIndex, partNumber, context);
	}

	public ProductOffering findDbEntityByPartNumber(String partNumber) 
	{
		return findDbEntity(partNumberIndex, partNumber);
	}

	/**
	 * An embedded Offering
	 */
	public static class EmbeddedOffering<S extends PersistentEntity> extends EmbeddedEntity<S, ProductOffering>
	{
		public EmbeddedOffering(String attributeName, OfferingTable offeringTable)
		{
			super(attributeName, offeringTable);
		}

		@Override
		protected ProductOffering newEntity(JSONObject inEmbedded)
		{
			// Embedded JSON becomes an offering through Factories.Offering, while stored rows use
			// the ProductOffering constructor directly.
			return Factories.Offering.newEntity(inEmbedded);
		}
	}

	/**
	 * A list of embedded Offerings
	 */
	public static class EmbeddedOfferingList<S extends PersistentEntity> extends EmbeddedEntityList<S, ProductOffering>
	{
		public EmbeddedOfferingList(String attributeName, OfferingTable offeringTable)
		{
			super(attributeName, offeringTable);
		}

		@Override
		protected ProductOffering newEntity(JSONObject inEmbedded)
		{
			// Each element of the embedded list goes through the same factory as a single embedded
			// offering.
			return Factories.Offering.newEntity(inEmbedded);
		}
	}
}
