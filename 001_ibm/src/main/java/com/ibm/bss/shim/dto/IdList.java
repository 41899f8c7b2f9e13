/*
 * Keeps a Java list of EntityIds in step with a JSON array of longs held under one attribute of a
 * parent object. The constructor loads that array, or adds an empty one to the parent if there is
 * none. After that, add and remove change both the list and the array, and contents returns a copy
 * of the list.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IdList implements Iterable<EntityId> {
    
    private JSONObject _parentRepresentation;
    private String _attributeName;
    private List<EntityId> _contents;
    
    /**
     * This can change the parent, because a missing attribute is filled with a new empty array.
     */
    public IdList(String attributeName, JSONObject parentRepresentation) throws JSONException {
        _attributeName = attributeName;
        _parentRepresentation = parentRepresentation;
        
        JSONArray existing = _parentRepresentation.optJSONArray(_attributeName);
        if (existing != null) {
            _contents = new ArrayList<EntityId>(existing.length());
            loadFromExisting(existing);
        }
        else {
            _parentRepresentation.put(_attributeName, JSONFactory.createJSONArray());
            _contents = new ArrayList<EntityId>(0);
        }
       
    }
    
    private void loadFromExisting(JSONArray array) throws JSONException {
        for(int index = 0;index < array.length();index++) {
            // Each element must read as a long, or a JSONException escapes the constructor.
            long inLong = array.getLong(index);
            EntityId id = EntityId.n(inLong);
            _contents.add(id);
        }
    }
    
    public String getAttributeName() {
        return _attributeName;
    }
    
    @Override
    public Iterator<EntityId> iterator() {
        return _contents.iterator();
    }
    
    /**
     * There is no check for duplicates: the id is added to the list and its long is added to the
     * JSON array, even when it is already present.
     */
    public void add(EntityId id) {
        _contents.add(id);
        try {
            JSONArray jsonArray = _parentRepresentation.getJSONArray(_attributeName);
            jsonArray.put(Long.valueOf(id.asLong()));
        } catch (JSONException e) {
            throw new UnexpectedJsonException(e);
        }
    }

    public void remove(EntityId idToRemove) {
        // The list removal uses EntityId.equals, which compares the long values.
        boolean contentsContainedId = _contents.remove(idToRemove);
        if (contentsContainedId) {
            try {
                long longToRemove = idToRemove.asLong();
                JSONArray newJsonList = JSONFactory.createJSONArray();
                JSONArray jsonArray = _parentRepresentation.getJSONArray(_attributeName);
                // The array is rebuilt with only the entries whose long differs from the id being
                // removed.
                for(int index = 0; index < jsonArray.length(); index++) {
                    long itemLong = jsonArray.getLong(index);
                    if (itemLong != longToRemove) {
                        newJsonList.put(Long.valueOf(itemLong));
                    }
                }
                // This puts a new array object in the parent, so any JSONArray reference to the
                // old array no longer reflects the list.
                _parentRepresentation.put(_attributeName, newJsonList);
            } catch (JSONException e) {
                throw new UnexpectedJsonException(e);
            }
        }
        else {
            // The id was not in the list, so both the list and the JSON stay unchanged.
            throw new IllegalArgumentException("Passed element to remove did not come from THIS object...");
        }
    }
    
    public List<EntityId> contents() {
        // A copy, so changes to the returned list affect neither this IdList nor the JSON.
        return new ArrayList<EntityId>(_contents);
    }
}
