/*
 * Keeps a typed list of persistent entities in step with a JSON array stored under one key of a
 * parent object. One constructor only makes sure the array exists; the other also parses each
 * existing element into an entity through the factory. add and remove then change the list and the
 * parent's array together.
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

public class ManagedList<E extends PersistentEntity> implements Iterable<E> {

  private String _attributeName;
  private List<E> _contents;
  private JSONObject _parentRepresentation;

  /**
   * Creates the array when the key is missing but never reads existing entries, so the list starts
   * empty even when the parent already holds items.
   */
  public ManagedList(String attributeName, JSONObject parentRepresentation) {
    _attributeName = attributeName;
    _parentRepresentation = parentRepresentation;
    _contents = new ArrayList<E>(0);

    try {
      if (!_parentRepresentation.has(_attributeName)) {
        //direct PUT
        _parentRepresentation.put(_attributeName, JSONFactory.createJSONArray());
      }
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }
  }

  public ManagedList(String attributeName, JSONObject parentRepresentation, EntityFactory<E> factory) throws JSONException {
    _attributeName = attributeName;
    _parentRepresentation = parentRepresentation;

    // Wraps an existing array, one factory entity per element, or installs an empty array so that
    // add can fetch it later.
    JSONArray existing = _parentRepresentation.optJSONArray(_attributeName);
    if (existing != null) {
      _contents = new ArrayList<E>(existing.length());
      loadFromExisting(existing, factory);
    } else {
      _parentRepresentation.put(_attributeName, JSONFactory.createJSONArray());
      _contents = new ArrayList<E>();
    }
  }

  private void loadFromExisting(JSONArray array, EntityFactory<E> factory) throws JSONException {
    for (int index = 0; index < array.length(); index++) {
      JSONObject inJson = array.getJSONObject(index);
      E entity = factory.newEntity(inJson);
      _contents.add(entity);
    }
  }

  public String getAttributeName() {
    return _attributeName;
  }

  @Override
  public Iterator<E> iterator() {
    return _contents.iterator();
  }

  public void add(E element) {
    //ADD to the internal representation
    _contents.add(element);

    //ADD to the json representation
    try {
      JSONArray jsonArray = _parentRepresentation.getJSONArray(_attributeName);
      JSONObject elementJson = element.json();
      jsonArray.put(elementJson);
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }
  }

  /**
   * Throws IllegalArgumentException when the element is not in the list. Otherwise the array is
   * rebuilt without items whose text equals the element's JSON, then stored under the same key, so
   * an array reference fetched earlier no longer tracks this object.
   */
  public void remove(E elementToRemove) {
    //REMOVE from internal representation
    if (_contents.remove(elementToRemove)) {
      //REMOVE from json representation
      try {
        //create an alternative json array to replace the previous one
        JSONArray newJsonList = JSONFactory.createJSONArray();

        JSONObject jsonToRemove = elementToRemove.json();

        //fill the new one with ONLY those other than the passed element
        JSONArray jsonArray = _parentRepresentation.getJSONArray(_attributeName);
        for (int index = 0; index < jsonArray.length(); index++) {
          JSONObject itemJson = jsonArray.getJSONObject(index);

          if (!itemJson.toString().equals(jsonToRemove.toString())) { //fresh wrappers each time: compare the content
            newJsonList.put(itemJson);
          }
        }

        //replace json list
        _parentRepresentation.put(_attributeName, newJsonList);
      } catch (JSONException e) {
        throw new UnexpectedJsonException(e);
      }
    } else {
      throw new IllegalArgumentException("Passed element to remove did not come from THIS object...");
    }
  }

  //DEFENSIVE, copies the internal list
  public List<E> contents() {
    return new ArrayList<E>(_contents);
  }
}
