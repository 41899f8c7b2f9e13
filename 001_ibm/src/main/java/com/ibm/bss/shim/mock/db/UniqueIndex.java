/*
 * Maps one string attribute of each row to exactly one entity. The value is read from the row
 * JSON, or from the nested object named by the context when one is given. init must run before
 * add, remove, update or find, because it creates the map. Empty values are never stored,
 * duplicate non-empty values are refused, and findList always returns null.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniqueIndex<E extends PersistentEntity> implements Index<E> {
	protected final String _tableName;
	protected final String _context;
	protected final String _attributeName;
	
	protected boolean _optional = false;
	
	/**
	 * Stays null until init runs.
	 */
	private Map<String, E> _index;
	
	public UniqueIndex(String tableName, String attributeName) {
		_context = null;
		_tableName = tableName;
		_attributeName = attributeName;
	}
	public UniqueIndex(String tableName, String contextName, String attributeName) {
		_context = contextName;
		_tableName = tableName;
		_attributeName = attributeName;
	}
	@Override
	public void setOptional(boolean optional) {
		_optional = optional;
	}
	@Override
	public void init() {
		_index = new HashMap<String, E>();
	}
	
	@Override
	public String getAttributeName() {
		return _attributeName;
	}
	private String getValue(JSONObject json) throws JSONException {
		JSONObject contextJson;
		if (_context != null) {
			contextJson = json.getJSONObject(_context);
		}
		else {
			contextJson = json;
		}
		String indexValue;
		if (contextJson.has(_attributeName)) {
			indexValue = contextJson.getString(_attributeName);
		}
		else {
			if (_optional) {
				// When a missing attribute is optional it yields the empty string, which add and
				// remove then skip.
				indexValue = "";
			}
			else {
				throw new JSONException("Expected to find attribute named [" + _attributeName + "]");
			}
		}
		return indexValue;
	}
	
	@Override
	public void add(E dbEntity) throws JSONException {
		String indexValue = getValue(dbEntity.json());
		if (indexValue.length() > 0) {
			// HashMap.put returns the entity it replaced; putting that entity back keeps the
			// original mapping before the exception is thrown.
			E oldEntity = _index.put(indexValue, dbEntity);
			if (oldEntity != null) {
				_index.put(indexValue, oldEntity);
				throw new IllegalArgumentException(_tableName+ ": Duplicate " + _attributeName + " " + indexValue + " not added.");
			}
		}
	}
	@Override
	public void remove(E dbEntity) throws JSONException {
		String indexValue = getValue(dbEntity.json());
		if (indexValue.length() > 0) {
			_index.remove(indexValue);
		}
	}
	@Override
	public void update(E dbEntity, JSONObject inJson) throws JSONException {
	
		JSONObject dbJson = dbEntity.json();
		
		String inIndexValue = getValue(inJson);
		String dbIndexValue = getValue(dbJson);
		
		// When the row's value is "A" and the input's is "B", a row already holding "B" raises an
		// error; otherwise "A" is removed, "B" is written into the row JSON and the row is indexed
		// again. An empty new value finds nothing, because empty keys are never stored, so the row
		// ends up unindexed.
		if (!dbIndexValue.equals(inIndexValue)) { // only care if changing
			E existingEntity = _index.get(inIndexValue);
			if (existingEntity != null) {
				throw new IllegalArgumentException(_tableName + ": " + _attributeName + " " + inIndexValue + " is already used by \n" + existingEntity.toString());
			}
			remove(dbEntity);
			if (_context != null) {
				dbJson.getJSONObject(_context).putOpt(_attributeName, inIndexValue);
			}
			else {
				dbJson.putOpt(_attributeName, inIndexValue);
			}
			add(dbEntity);
		}	
	}
	@Override
	public E find(String key) {
		return _index.get(key);
	}
	@Override
	public List<E> findList(String key) {
		return null; // not applicable
	}

}
