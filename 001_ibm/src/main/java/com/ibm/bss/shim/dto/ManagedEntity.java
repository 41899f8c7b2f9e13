/*
 * Adds the Deleted, Version, Created and Modified attributes, and overrides the inherited
 * isDeleted default so it reads the stored Deleted flag.
 */
package com.ibm.bss.shim.dto;

import com.ibm.bss.json.JSONObject;

import java.util.Date;

public abstract class ManagedEntity extends PersistentEntity {

  protected ManagedEntity() {
    super();
  }

  protected ManagedEntity(JSONObject jsonIn) {
    super(jsonIn);
  }

  @Override
  public boolean isDeleted() {
    return getBooleanAttribute("Deleted");
  }

  public int getVersion() {
    return getIntAttribute("Version");
  }

  public Date getCreated() {
    return getDateAttribute("Created");
  }

  public Date getModified() {
    return getDateAttribute("Modified");
  }
}
