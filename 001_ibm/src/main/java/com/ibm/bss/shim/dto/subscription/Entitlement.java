package com.ibm.bss.shim.dto.subscription;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.AttributeEntity;

/**
 * Adds no fields of its own. It only names the BSS object type on top of AttributeEntity.
 */
public class Entitlement extends AttributeEntity {
  
  @Override
  public String getBssObjectName() {
    return "Entitlement";
  }
	
  /** Constructor for in-memory-only (shim) definition. */
  public Entitlement() {}
  
  /**
   * Constructor for wrapping a {@link JSONObject} returned from BSS.
   * 
   * @param json JSONObject
   */
  public Entitlement(JSONObject json) {
    super(json);
  }
}
