/*
 * Keeps a named JSON array inside a parent object in step with a typed list of attribute entities
 * and an index of those entities by name. The constructor either wraps an existing array, building
 * one entity per element through the factory, or puts an empty array into the parent. Each add and
 * remove then updates the list, the index and the parent's array together. The lookup, set and
 * merge helpers find attributes by name through the index, and the typed ones branch on the
 * entity's type string: STRING, BOOLEAN or INTEGER.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * E is the entity type held; the factory both parses array elements and makes blank entities for
 * names not yet present.
 */
public class ManagedAttributes<E extends AttributeEntity> implements Iterable<E> {

  private EntityFactory<E> _factory;
  private String _attributeName;
  private List<E> _contents;
  /**
   * When loaded entries share a name, the later one wins here while both stay in the list.
   */
  private Map<String, E> _index;
  /**
   * Mutated in place by add, while remove stores a new array under the same key.
   */
  private JSONObject _parentRepresentation;

  public ManagedAttributes(String attributeName, JSONObject parentRepresentation, EntityFactory<E> factory) throws JSONException {
    _index = new HashMap<String, E>();
    _factory = factory;
    _attributeName = attributeName;
    _parentRepresentation = parentRepresentation;

    JSONArray existing = _parentRepresentation.optJSONArray(_attributeName);
    if (existing != null) {
      _contents = new ArrayList<E>(existing.length());
      loadFromExisting(existing, factory);
    } else {
      // Putting an empty array here lets add and remove later fetch it with getJSONArray without a
      // missing-key failure.
      _parentRepresentation.put(_attributeName, JSONFactory.createJSONArray());
      _contents = new ArrayList<E>();
    }
  }

  private void loadFromExisting(JSONArray array, EntityFactory<E> factory) throws JSONException {
    for (int index = 0; index < array.length(); index++) {
      JSONObject inJson = array.getJSONObject(index);
      E entity = factory.newEntity(inJson);
      _contents.add(entity);
      _index.put(entity.getName(), entity);
    }
  }

  public String getAttributeName() {
    return _attributeName;
  }

  @Override
  public Iterator<E> iterator() {
    return _contents.iterator();
  }

  /**
   * Appends to the list, the index and the JSON array; an element whose name is already present
   * replaces the index entry but still adds a second list and array entry.
   */
  public void add(E element) {
    //ADD to the internal representation
    _contents.add(element);

    //ALSO add to the index
    _index.put(element.getName(), element);

    //ADD to the json representation
    try {
      JSONArray jsonArray = _parentRepresentation.getJSONArray(_attributeName);
      JSONObject elementJson = element.json();
      jsonArray.put(elementJson);
    } catch (JSONException e) {
      // JSON failures are rethrown unchecked, so callers of add need no throws clause.
      throw new UnexpectedJsonException(e);
    }
  }

  /**
   * Finds the element by list equality and throws IllegalArgumentException when it is absent. The
   * JSON array is rebuilt, keeping only items whose serialized text differs from the element's,
   * then stored under the same key, so a reference to the previous array no longer tracks this
   * object.
   */
  public void remove(E elementToRemove) {
    //REMOVE from internal representation
    if (_contents.remove(elementToRemove)) {
      //ALSO remove from the index
      _index.remove(elementToRemove.getName());

      //REMOVE from json representation
      try {
        //create an alternative json array to replace the previous one
        JSONArray newJsonList = JSONFactory.createJSONArray();
        JSONObject jsonToRemove = elementToRemove.json();

        //fill the new one with ONLY those other than the passed element
        JSONArray jsonArray = _parentRepresentation.getJSONArray(_attributeName);
        for (int index = 0; index < jsonArray.length(); index++) {
          JSONObject itemJson = jsonArray.getJSONObject(index);

          if (!itemJson.toString().equals(jsonToRemove.toString())) {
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

  /**
   * Returns null for an unknown name; every find overload below builds on this.
   */
  public E findAttribute(String name) {
    //OPTIMIZATION using index, assuming that no-one has "hacked it"
    return _index.get(name);
  }

  //EXACT MATCH RETRIEVAL
  public String findString(String name) {
    // Strict form: an unknown name throws IllegalArgumentException instead of returning a value.
    E attribute = findAttribute(name);
    if (attribute != null) {
      return attribute.getStringValue();
    } else {
      throw new IllegalArgumentException("Invalid attribute name " + name);
    }
  }

  //EXACT MATCH RETRIEVAL
  public boolean findBoolean(String name) {
    E attribute = findAttribute(name);
    if (attribute != null) {
      return attribute.getBooleanValue();
    } else {
      throw new IllegalArgumentException("Invalid attribute name " + name);
    }
  }

  //EXACT MATCH RETRIEVAL
  public int findInt(String name) {
    E attribute = findAttribute(name);
    if (attribute != null) {
      return attribute.getIntValue();
    } else {
      throw new IllegalArgumentException("Invalid attribute name " + name);
    }
  }

  //EXACT MATCH RETRIEVAL
  public String findString(String name, String defaultValue) {
    // Lenient form: an unknown name returns the default, and a present attribute always wins over
    // it.
    E attribute = findAttribute(name);
    if (attribute != null) {
      return attribute.getStringValue();
    } else {
      return defaultValue;
    }
  }

  //EXACT MATCH RETRIEVAL
  public boolean findBoolean(String name, boolean defaultValue) {
    E attribute = findAttribute(name);
    if (attribute != null) {
      return attribute.getBooleanValue();
    } else {
      return defaultValue;
    }

  }

  //EXACT MATCH RETRIEVAL
  public int findInt(String name, int defaultValue) {
    E attribute = findAttribute(name);
    if (attribute != null) {
      return attribute.getIntValue();
    } else {
      return defaultValue;
    }
  }

  //MODIFIES OR CREATES, values are independent of those in the argument
  public void setAttribute(E attributeToSet) {
    // A missing name gets a blank factory entity, named and added first, so the value below is set
    // on a stored entity rather than on the argument.
    E attribute = findAttribute(attributeToSet.getName());
    if (attribute == null) {
      //NOT present, create.
      attribute = _factory.emptyEntity();
      attribute.setName(attributeToSet.getName());
      add(attribute);
    }

    // The branch is chosen by the argument's type, not by the type of any stored attribute.
    String attributeType = attributeToSet.getType();
    if (attributeType.equals("STRING")) {
      attribute.setStringValue(attributeToSet.getStringValue());
    } else if (attributeType.equals("BOOLEAN")) {
      attribute.setBooleanValue(attributeToSet.getBooleanValue());
    } else if (attributeType.equals("INTEGER")) {
      attribute.setIntValue(attributeToSet.getIntValue());
    } else {
      throw new IllegalArgumentException("Unexpected type " + attributeType);
    }
  }

  //MODIFIES OR CREATES, if existing they are "OR'ed or merged" type specific
  public void mergeAttribute(E attributeToSet, int factor) {
    // An absent name is copied as given, with factor not applied: an absent INTEGER 3 with factor
    // -1 stores 3. An existing 5 merged with 3 and factor -1 becomes 5 + (-1 × 3) = 2. Booleans
    // become true once either side is true; strings cannot be merged.
    E attribute = findAttribute(attributeToSet.getName());
    if (attribute == null) {
      setAttribute(attributeToSet);
    } else {
      String attributeType = attributeToSet.getType();
      if (attributeType.equals("STRING")) {
        throw new IllegalArgumentException("Can't merge string attribute " + attributeToSet.getName() + "=" + attributeToSet
          .getStringValue());
      } else if (attributeType.equals("BOOLEAN")) {
        attribute.setBooleanValue(attribute.getBooleanValue() || attributeToSet.getBooleanValue());
      } else if (attributeType.equals("INTEGER")) {
        attribute.setIntValue(attribute.getIntValue() + factor * attributeToSet.getIntValue());
      } else {
        throw new IllegalArgumentException("Unexpected type " + attributeType);
      }
    }
  }

  //MODIFIES OR CREATES
  public void setAttribute(String name, String value) {
    // When the name is absent, a blank entity is created, named and added; the value is then set
    // on the stored entity.
    E attribute = findAttribute(name);
    if (attribute == null) {
      //NOT present, create.
      attribute = _factory.emptyEntity();
      attribute.setName(name);
      add(attribute);
    }
    attribute.setStringValue(value);
  }

  //MODIFIES OR CREATES
  public void setAttribute(String name, int value) {
    E attribute = findAttribute(name);
    if (attribute == null) {
      //NOT present, create.
      attribute = _factory.emptyEntity();
      attribute.setName(name);
      add(attribute);
    }
    attribute.setIntValue(value);
  }

  //MODIFIES OR CREATES
  public void setAttribute(String name, boolean value) {
    E attribute = findAttribute(name);
    if (attribute == null) {
      //NOT present, create.
      attribute = _factory.emptyEntity();
      attribute.setName(name);
      add(attribute);
    }
    attribute.setBooleanValue(value);
  }

  /**
   * Does nothing for an unknown name, unlike remove, which throws.
   */
  public void removeAttribute(String name) {
    E attribute = findAttribute(name);
    if (attribute != null) {
      remove(attribute);
    }

  }

  /**
   * A BOOLEAN attribute entitles only when true, any other type entitles just by being present,
   * and an absent name never entitles.
   */
  public boolean entitledTo(String attributeName) {
    E attrib = findAttribute(attributeName);
    if (attrib != null) {
      if (attrib.getType().equals("BOOLEAN")) {
        return attrib.getBooleanValue();
      }
      return true; //NOT a boolean, having it entitles me
    }
    return false;
  }

  public Set<String> keys() {
    // This is the HashMap's key view, so it changes as attributes are added or removed.
    return _index.keySet();
  }

  //DEFENSIVE, copies the internal list
  public List<E> contents() {
    return new ArrayList<E>(_contents);
  }

  //maps each enabled "bh_extension_<name>" to the string value of its "bh_<name>__type" attribute
  public HashMap<String, String> extensionAttributes() {
    HashMap<String, String> map = new HashMap<String, String>();

    for (E content : _contents) {
      String name = content.getName();
      if (content.getType().equals("BOOLEAN") && name.startsWith("bh_extension_") && content.getBooleanValue()) {
        String extensionName = name.substring(13, name.length());

        E typeContent = _index.get("bh_" + extensionName + "__type");
        String extensionType = null;
        if (typeContent != null) {
          if (typeContent.getType().equals("STRING")) {
            extensionType = typeContent.getStringValue();
          }
        }

        if (extensionType != null) {
          map.put(extensionName, extensionType);
        }
      }
    }

    return map;
  }
}
