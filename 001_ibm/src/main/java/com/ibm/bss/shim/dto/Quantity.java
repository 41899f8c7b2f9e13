/*
 * Holds an integer amount with a unit label, defaulting to "Unit" and 0. It converts to and from a
 * JSON object that has a Unit object with a Data label and a numeric Amount.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class Quantity {

  public static final String UNIT_UNIT = "Unit";

  private static final String ATTRIB_UNIT = "Unit";
  private static final String ATTRIB_DATA = "Data";

  private static final String ATTRIB_AMOUNT = "Amount";

  private String _unitData;
  private int _amount;

  public Quantity() {
    this(UNIT_UNIT, 0);
  }

  public Quantity(int amount) {
    this(UNIT_UNIT, amount);
  }

  public Quantity(String unitData, int amount) {
    _unitData = unitData;
    _amount = amount;
  }

  /**
   * A missing Unit, Data or Amount key raises UnexpectedJsonException.
   */
  public Quantity(JSONObject inJson) {
    try {
      JSONObject unitObj = inJson.getJSONObject(ATTRIB_UNIT);
      _unitData = unitObj.getString(ATTRIB_DATA);

      _amount = inJson.getInt(ATTRIB_AMOUNT);
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }

  }

  public JSONObject toJsonObject() {
    JSONObject rep = JSONFactory.createJSONObject();
    try {
      JSONObject unitOut = JSONFactory.createJSONObject();
      unitOut.put(ATTRIB_DATA, _unitData);
      rep.put(ATTRIB_UNIT, unitOut);

      // Unlike Money, the amount is written as a JSON number, not a string.
      rep.put(ATTRIB_AMOUNT, _amount);

      return rep;
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }
  }

  public String getUnitData() {
    return _unitData;
  }

  public void setUnitData(String unitData) {
    this._unitData = unitData;
  }

  public int getAmount() {
    return _amount;
  }

  public void setAmount(int amount) {
    this._amount = amount;
  }

}
