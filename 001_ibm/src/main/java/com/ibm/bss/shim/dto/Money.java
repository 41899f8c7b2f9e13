/*
 * Holds an amount of money as a Currency and a BigDecimal, and converts it to and from a JSON
 * object that has a Unit object with a Currency code and a string Amount. accumulate and extend
 * return new objects and leave this one unchanged.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.math.BigDecimal;
import java.util.Currency;

public class Money {

  private static final String DEFAULT_CURRENCY = "USD";

  private static final String ATTRIB_UNIT = "Unit";
  private static final String ATTRIB_CURRENCY = "Currency";

  private static final String ATTRIB_AMOUNT = "Amount";

  private Currency _unit;
  private BigDecimal _amount;

  public Money() {
    _unit = Currency.getInstance(DEFAULT_CURRENCY);
    _amount = BigDecimal.ZERO;
  }

  public Money(Currency unit, BigDecimal amount) {
    _unit = unit;
    _amount = amount;
  }

  public Money(String unitCode, String amountStr) {
    _unit = Currency.getInstance(unitCode);
    _amount = new BigDecimal(amountStr);
  }

  public Money(JSONObject inJson) {
    try {
      JSONObject unitObj = inJson.getJSONObject(ATTRIB_UNIT);
      String unitCode = unitObj.getString(ATTRIB_CURRENCY);
      // Currency.getInstance throws IllegalArgumentException for an unknown currency code.
      _unit = Currency.getInstance(unitCode);

      String amountStr = inJson.getString(ATTRIB_AMOUNT);
      // Grouping commas are dropped before parsing, so "1,234.50" becomes 1234.50.
      if (amountStr.indexOf(',') != -1) {
        amountStr = amountStr.replaceAll(",", "");
      }

      _amount = new BigDecimal(amountStr);
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }

  }

  public JSONObject toJsonObject() {
    JSONObject rep = JSONFactory.createJSONObject();
    try {
      JSONObject unitOut = JSONFactory.createJSONObject();
      unitOut.put(ATTRIB_CURRENCY, _unit.getCurrencyCode());
      rep.put(ATTRIB_UNIT, unitOut);

      // toPlainString avoids exponent form, so an amount of 1E+3 is written as "1000".
      rep.put(ATTRIB_AMOUNT, _amount.toPlainString());

      return rep;
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }
  }

  public Currency getUnit() {
    return _unit;
  }

  public void setUnit(Currency unit) {
    this._unit = unit;
  }

  public BigDecimal getAmount() {
    return _amount;
  }

  public void setAmount(BigDecimal amount) {
    this._amount = amount;
  }

  /**
   * Units must match, otherwise IllegalArgumentException is thrown; the sum is returned as a new
   * object.
   */
  public Money accumulate(Money from) {
    if (_unit != from.getUnit()) {
      throw new IllegalArgumentException("Incompatible units, this:" + _unit.getCurrencyCode() + " from:" + from.getUnit()
        .getCurrencyCode());
    }
    return new Money(_unit, _amount.add(from.getAmount()));
  }

  /**
   * Example: 2.50 extended by 3 gives 7.50 in the same unit.
   */
  public Money extend(int quantity) {
    return new Money(_unit, _amount.multiply(new BigDecimal(quantity)));
  }

  @Override
  public String toString() {
    return (_amount + " " + _unit.getCurrencyCode());
  }

  //must be consistent with hashCode
  @Override
  public boolean equals(Object thatObj) {
    if (thatObj instanceof Money) {
      Money that = (Money)thatObj;
      if (this.getUnit().equals(that.getUnit())) {
        // BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal here.
        return this.getAmount().equals(that.getAmount());
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    return (40); //TODO use a hash-compliant algorithm to reflect in this.equals
  }
}
