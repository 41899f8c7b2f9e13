/*
 * Adds the name, display name, description and display ordering attributes of named entities, each
 * read and written through the inherited attribute accessors.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public abstract class NamedEntity extends ManagedEntity {

  public NamedEntity() {
    super();
  }

  public NamedEntity(JSONObject representation) {
    super(representation);
  }

  @Override
  protected JSONObject getEmptyEntity() {
    JSONObject newEntity = super.getEmptyEntity();

    try {
      // A blank entity starts with empty ShortName, DisplayName and Description, and with
      // DisplaySequence 1.
      newEntity.put("ShortName", "").put("DisplayName", "").put("Description", "").put("DisplaySequence", 1);
      return newEntity;
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }
  }

  public String getDescription() {
    return getAttribute("Description");
  }

  public void setDescription(String value) {
    setAttribute("Description", value);
  }

  /**
   * Reads and writes the Name attribute, the same one getName uses, not the ShortName key seeded
   * above.
   */
  public String getShortName() {
    return getName();
  }

  public void setShortName(String value) {
    setName(value);
  }

  public String getName() {
    return getAttribute("Name");
  }

  public void setName(String value) {
    setAttribute("Name", value);
  }

  public String getDisplayName() {
    return getAttribute("DisplayName");
  }

  public void setDisplayName(String value) {
    setAttribute("DisplayName", value);
  }

  public long getDisplaySequence() {
    return getLongAttribute("DisplaySequence");
  }

  public void setDisplaySequence(long value) {
    setAttribute("DisplaySequence", value);
  }

  /**
   * DisplayPrecedence is not seeded in the blank template.
   */
  public long getDisplayPrecedence() {
    return getLongAttribute("DisplayPrecedence");
  }

  public void setDisplayPrecedence(long value) {
    setAttribute("DisplayPrecedence", value);
  }
}
