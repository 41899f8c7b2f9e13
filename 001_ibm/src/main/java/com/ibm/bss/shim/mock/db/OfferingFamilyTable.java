/*
 * Stores OfferingFamily entities in "OfferingFamilies", built through Factories.OfferingFamily,
 * and adds no index. Each family may embed a list of catalog entry ids and a list of offering ids;
 * only the offering list is marked for cascade delete, so catalog entries are left in place.
 * EmbeddedOfferingFamily lets another table embed a single family.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.offer.OfferingFamily;

/**
 * Table of OfferingFamilies.
 */
public class OfferingFamilyTable extends DbTable<OfferingFamily>
{
	final private static String ATTRIB_OFFERING_LIST = "ServiceOfferingSet";

	final private static String ATTRIB_CATALOG_ENTRY_LIST = "CatalogEntrySet";

	public OfferingFamilyTable(OfferingTable offeringTable, CatalogEntryTable catalogEntryTable)
	{
		super("OfferingFamilies", null);

		CatalogEntryTable.EmbeddedCatalogEntryList<OfferingFamily> entriesList = new CatalogEntryTable.EmbeddedCatalogEntryList<OfferingFamily>(
				ATTRIB_CATALOG_ENTRY_LIST,
				catalogEntryTable);
		// Optional: a family whose stored JSON lacks this attribute is skipped on return, save and
		// delete instead of failing on getJSONArray.
		entriesList.setOptional(true);
		entriesList.setIsSummary(true);
		entriesList.setCascadeDelete(false);

		OfferingTable.EmbeddedOfferingList<OfferingFamily> offeringList = new OfferingTable.EmbeddedOfferingList<OfferingFamily>(
				ATTRIB_OFFERING_LIST,
				offeringTable);
		// With cascade on, EmbeddedEntityList.delete calls deleteRef for each stored offering id.
		offeringList.setCascadeDelete(true);
		offeringList.setOptional(true);
		offeringList.setIsSummary(true);

		this.addEmbeddedEntities(
				entriesList,
				offeringList
		);
	}

	@Override
	protected OfferingFamily newBaseEntity() throws JSONException
	{
		return Factories.OfferingFamily.emptyEntity();
	}

	@Override
	protected OfferingFamily newEntityFromRow(JSONObject row) throws JSONException
	{
		return Factories.OfferingFamily.newEntity(row);
	}

	public static class EmbeddedOfferingFamily<S extends PersistentEntity> extends EmbeddedEntity<S, OfferingFamily>
	{
		public EmbeddedOfferingFamily(String attributeName, OfferingFamilyTable productTable)
		{
			super(attributeName, productTable);
		}

		@Override
		protected OfferingFamily newEntity(JSONObject inEmbedded)
		{
			return Factories.OfferingFamily.newEntity(inEmbedded);
		}
	}
}
