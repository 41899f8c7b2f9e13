package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;

import java.util.List;

/**
 * Supports index lookup of database entries.
 * <P>
 * An index indexes a specific attribute.
 * 
 * @param <E> The class of the entity being found.
 */
public interface Index<E extends PersistentEntity>
{
	/**
	 * When true, an implementation may accept entities that lack the indexed attribute.
	 */
	void setOptional(boolean isOptional);
	
	/**
	 * Must run before any add, remove, update or find.
	 */
	public void init();

	public String getAttributeName();

	/**
	 * Adds a data entity to the index.
	 * @param dbEntity The data entity.
	 * @throws JSONException
	 */
	public void add(E dbEntity) throws JSONException;

	public void remove(E dbEntity) throws JSONException;

	/**
	 * Re-indexes dbEntity when inJson carries a different value for the attribute.
	 */
	public void update(E dbEntity, JSONObject inJson) throws JSONException;

	/**
	 * Return a list of matching entities
	 * @param value The search key
	 */
	public List<E> findList(String value);

	/**
	 * Find a matching entity
	 * @param value The search key
	 */	
	public E find(String value);
}
