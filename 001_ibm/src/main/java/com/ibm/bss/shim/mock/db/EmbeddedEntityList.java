package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

/**
 * A list of embedded entities
 * <P>
 * S is the enclosing entity.
 */
public abstract class EmbeddedEntityList<S extends PersistentEntity, R extends PersistentEntity> extends EmbeddedEntity<S, R>
{

	public EmbeddedEntityList(String attributeName, DbTable<R> refTable)
	{
		super(attributeName, refTable);
	}

	/**
	 * Augments the output JSON from a database entity.
	 * @param outJson The out JSON to which entities may be added.
	 * @param dbEntity The data entity in the database.
	 */
	@Override
	public void returnFromDb(JSONObject outJson, S dbEntity, boolean details) throws JSONException
	{
		JSONObject dbJson = dbEntity.json();
		String attributeName = getAttributeName();
		// When the list is optional and the stored entity lacks it, nothing is added to outJson.
		// Otherwise the attribute must hold an array of id strings, or getJSONArray throws.
		if (!isOptional() || dbJson.has(attributeName)) {
			JSONArray refList = dbJson.getJSONArray(attributeName);
			JSONArray embeddedList = JSONFactory.createJSONArray();
			// Output keeps the order of the stored ids. Each id is expanded through
			// getEmbeddedJson, so a list of three ids gives three embedded objects.
			for (int index = 0; index < refList.length(); index++) {
				EntityId refId = EntityId.n(refList.getString(index));
				JSONObject embeddedJson = getEmbeddedJson(refId, details);
				embeddedList.put(embeddedJson);
			}
			outJson.put(attributeName, embeddedList);
		}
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
			// A required list must be present in inJson as an array of objects.
			JSONArray embeddedList = inJson.getJSONArray(attributeName);
			JSONArray refList =  JSONFactory.createJSONArray();
			for (int index = 0; index < embeddedList.length(); index++) {
				JSONObject inEmbedded = embeddedList.getJSONObject(index);
				// Each embedded object is saved first, and only its returned id is kept. For
				// example, two objects become an array of two id strings.
				EntityId refId = saveEmbeddedJson(inEmbedded);
				refList.put(refId.asString());
			}
			// The new id array replaces the stored list as a whole; it is not merged with it.
			dbJson.put(attributeName, refList);
		}
	}

	/**
	 * Deletes the embedded entities
	 * @param dbEntity The database entity.
	 */
	@Override
	public void delete(S dbEntity) throws JSONException, BssCallException
	{
		// Referenced rows are deleted only when cascade delete is on. Otherwise they stay in the
		// referenced table.
		if (isCascadeDelete()) {
			JSONObject dbJson = dbEntity.json();
			String attributeName = getAttributeName();
			if (!isOptional() || dbJson.has(attributeName)) {
				JSONArray refList = dbJson.getJSONArray(attributeName);
				for (int index = 0; index < refList.length(); index++) {
					EntityId refId = EntityId.n(refList.getString(index));
					deleteRef(refId);
				}
			}
		}
	}
}
