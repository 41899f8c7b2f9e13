/*
 * Holds an OAuth2 client secret as a ManagedEntity whose JSON gains one ClientSecret key, empty
 * for a locally built instance and taken as given for one built from a JSONObject.
 */
package com.ibm.bss.shim.dto.oauth2;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class OAuth2Credentials extends ManagedEntity {
  /**
   * Also returned by getBssObjectName, so the object name and this public constant cannot drift
   * apart.
   */
  public static final String OAUTH_CREDENTIAL_BASENAME = "Credentials";

  @Override
  public String getBssObjectName() {
    return OAUTH_CREDENTIAL_BASENAME;
  }

  public OAuth2Credentials() {
    super();
    // Without this call a locally created instance would have no ClientSecret key to read.
    setEmptyRepresentation(getEmptyEntity());
  }

  public OAuth2Credentials(JSONObject jsonIn) {
    super(jsonIn);
  }

  @Override
  protected JSONObject getEmptyEntity() {
    JSONObject newEntity = super.getEmptyEntity();

    try {
      newEntity.put("ClientSecret", "");
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }

    return newEntity;
  }

  public String getClientSecret() {
    return getAttribute("ClientSecret");
  }

  public void setClientSecret(String ClientSecret) {
    setAttribute("ClientSecret", ClientSecret);
  }
}
