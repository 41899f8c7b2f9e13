/*
 * Mock table of Agreement rows that builds empty or row-backed agreements and, unlike several
 * sibling tables, does not call loadFixtures in its constructor.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.agreement.Agreement;

public class AgreementTable extends DbTable<Agreement> {
  public AgreementTable() {
    super("Agreements", null);
  }

  @Override
  protected Agreement newBaseEntity() throws JSONException {
    return new Agreement();
  }

  @Override
  protected Agreement newEntityFromRow(JSONObject row) throws JSONException {
    return new Agreement(row);
  }
}
