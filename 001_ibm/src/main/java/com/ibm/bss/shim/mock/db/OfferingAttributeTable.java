/*
 * Stores OfferingAttribute entities in the "OfferingAttributes" table and provides a list type
 * through which another entity embeds them as an array of ids, building each attribute from its
 * embedded JSON in newEntity.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.offer.OfferingAttribute;

/**
 * Table of OfferingAttributes.
 */
public class OfferingAttributeTable extends DbTable<OfferingAttribute>
{
	public OfferingAttributeTable()
	{
		super("OfferingAttributes", null);
		// Fixtures load during construction, so the table is filled as soon as it is first built.
		loadFixtures();
	}

	@Override
	protected OfferingAttribute newBaseEntity() throws JSONException
	{
		return new OfferingAttribute();
	}

	@Override
	protected OfferingAttribute newEntityFromRow(JSONObject row) throws JSONException
	{
		return new OfferingAttribute(row);
	}

	public static class EmbeddedOfferingAttributeList<S extends PersistentEntity> extends EmbeddedEntityList<S, OfferingAttribute>
	{

		public EmbeddedOfferingAttributeList(String attributeName, OfferingAttributeTable addressTable)
		{
			super(attributeName, addressTable);
		}

		@Override
		protected OfferingAttribute newEntity(JSONObject inEmbedded)
		{
			return new OfferingAttribute(inEmbedded);
		}
	}
}
