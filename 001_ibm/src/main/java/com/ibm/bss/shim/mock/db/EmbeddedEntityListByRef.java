package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

/**
 * A table entry for a collection of embedded entities, where the references are
 * to the parent, id est, side table case.
 * <p>
 * S is the enclosing entity.
 */
public abstract class EmbeddedEntityListByRef<S extends PersistentEntity, R extends PersistentEntity> extends EmbeddedEntity<S, R>
{
	/**
	 * Position of the index in the referenced table that maps a parent id to its child rows. Here
	 * the children point to the parent, and the parent stores no id list.
	 */
	private int listIndex;

	public EmbeddedEntityListByRef(String attributeName, int listIndex, DbTable<R> refTable)
	{
		super(attributeName, refTable);
		// Deleting the parent leaves its child rows unless a caller turns cascade delete back on.
		setCascadeDelete(false);
		this.listIndex = listIndex;
	}

	/**
	 * Augments the output JSON from a database entity.
	 * @param outJson The out JSON to which entities may be added.
	 * @param dbEntity The data entity in the database.
	 */
	@Override
	public void returnFromDb(JSONObject outJson, S dbEntity, boolean details) throws JSONException
	{
		String attributeName = getAttributeName();
		DbTable<? extends PersistentEntity> refTable = getTable();
		// Children are found by the parent's id through the index at listIndex, with no request
		// context.
		Iterable<? extends PersistentEntity> list = refTable.findListToReturn(this.listIndex, dbEntity.getEntityId().asString(), null);
		JSONArray embeddedList = JSONFactory.createJSONArray();
		// Child JSON is returned as stored, so the details flag has no effect for this kind of
		// list.
		for (PersistentEntity entity : list) {
				embeddedList.put(entity.json());		
		}
		outJson.put(attributeName, embeddedList);
	}

	/**
	 * Augments the database entity on save.
	 * 
	 * @param dbEntity The database entity.
	 * @param inJson The user supplied JSON.
	 */
	@Override
	public void saveToDb(S dbEntity, JSONObject inJson) throws JSONException, BssCallException, ConcurrentModificationException
	{
		JSONObject dbJson = dbEntity.json();
		String attributeName = getAttributeName();
		if (!isOptional() || dbJson.has(attributeName)) {
			JSONArray embeddedList = inJson.getJSONArray(attributeName);
			// Only the children are saved. Nothing is written into the parent's JSON, and the
			// children are found later only through the index.
			for (int index = 0; index < embeddedList.length(); index++) {
				JSONObject inEmbedded = embeddedList.getJSONObject(index);
				saveEmbeddedJson(inEmbedded);
			}
		}
	}

	/**
	 * Deletes the embedded entities
	 * @param dbEntity The database entity.
	 */
	@Override
	public void delete(S dbEntity) throws JSONException, BssCallException
	{
		if (isCascadeDelete()) {
			DbTable<? extends PersistentEntity> refTable = getTable();
			Iterable<? extends PersistentEntity> list = refTable.findListToReturn(this.listIndex, dbEntity.getEntityId().asString(), null);
			for (PersistentEntity entity : list) {
				refTable.delete(entity.getEntityId());
			}
		}
	}
}
