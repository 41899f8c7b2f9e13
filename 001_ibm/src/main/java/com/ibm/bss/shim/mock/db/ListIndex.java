/*
 * Maps each string value of one JSON attribute to the entities carrying it, in the order they were
 * added. init must run first, since the map is null until then. update moves an entity to a new
 * bucket when its incoming value differs, writing that value into the stored JSON between the
 * remove and the add.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Supports index lookup of database entries.
 * <P>
 * An index indexes a specific attribute; this one maps
 * each value to a list of entities (one to many).
 * 
 * @param <E> The class of the entity being found.
 */
public class ListIndex<E extends PersistentEntity> implements Index<E>
{
	protected final String _tableName;

	protected final String _attributeName;

	protected boolean _optional = false;

	private Map<String,List<E>> _index = null;

	public ListIndex(String tableName, String attributeName)
	{
		this._tableName = tableName;
		this._attributeName = attributeName;
	}

	@Override
	public void setOptional(boolean isOptional)
	{
		_optional  = isOptional;
	}

	@Override
	public void init()
	{
		_index = new HashMap<>();
	}

	/**
	 * A missing attribute throws unless the index is optional, in which case it reads as an empty
	 * string.
	 */
	private String getValue(JSONObject json) throws JSONException
	{
		String indexValue;
		if (json.has(_attributeName)) {
			indexValue = json.getString(_attributeName);
		}
		else if (!_optional) {
			throw new JSONException("Expected to find attribute named [" + _attributeName + "]");
		}
		else {
			indexValue = "";
		}
		return indexValue;
	}

	@Override
	public void add(E dbEntity) throws JSONException
	{
		String indexValue = getValue(dbEntity.json());
		// Empty values are never indexed, so entities lacking an optional attribute cannot be
		// found through this index.
		if (indexValue.length() > 0) {
			List<E> indexList = _index.get(indexValue);
			if (indexList == null) {
				indexList = new ArrayList<E>();
				_index.put(indexValue, indexList);
			}
			indexList.add(dbEntity);
		}
	}

	@Override
	public void remove(E dbEntity) throws JSONException
	{
		String indexValue = getValue(dbEntity.json());			
		List<E> dbList = _index.get(indexValue);
		if (dbList != null) {
			dbList.remove(dbEntity);
		}
	}

	@Override
	public void update(E dbEntity, JSONObject inJson) throws JSONException
	{
		JSONObject dbJson = dbEntity.json();
		String inIndexValue = getValue(inJson);
		String dbIndexValue = getValue(dbJson);
		// Example: stored "A" and incoming "B" remove the entity from bucket A, set "B" in its
		// JSON and add it to bucket B; equal values change nothing.
		if (!dbIndexValue.equals(inIndexValue)) {
			// Remove from old location
			remove(dbEntity);
			
			// Add the replacement
			dbJson.putOpt(_attributeName, inIndexValue);
			add(dbEntity);
		}		
	}

	@Override
	public List<E> findList(String value)
	{
		// Returns null, not an empty list, when no entity has the value.
		return _index.get(value);
	}

	@Override
	public E find(String value)
	{
		List<E> list = _index.get(value);
		// With several matches, the first one added is returned.
		return (list == null || list.isEmpty()) ? null : list.get(0);
	}

	@Override
	public String getAttributeName()
	{
		return _attributeName;
	}
}
