/*
 * Mock table of BillingDetail rows indexed by their AccountId attribute, so a caller can fetch
 * every billing detail for one account in one lookup.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.BillingDetail;

import java.util.List;

public class BillingDetailTable extends DbTable<BillingDetail> {
  private static String ATTRIB_ACCOUNT_ID = "AccountId";
  /**
   * Position of the AccountId list index, the only index the constructor adds.
   */
  public static final int accountIdIndex = 0;

  public BillingDetailTable() {
    super("BillingDetails", null);
    addIndicies(new ListIndex<BillingDetail>(getName(), ATTRIB_ACCOUNT_ID));
  }

  @Override
  protected BillingDetail newBaseEntity() throws JSONException {
    return new BillingDetail();
  }

  @Override
  protected BillingDetail newEntityFromRow(JSONObject row) throws JSONException {
    return new BillingDetail(row);
  }

  /**
   * Looks up the account id's string form in that non-unique index and returns every match,
   * prepared for the given request context.
   */
  public List<BillingDetail> findToReturnByCustomerId(EntityId accountId, RequestContext context) {
    return findListToReturn(accountIdIndex, accountId.asString(), context);
  }
}
