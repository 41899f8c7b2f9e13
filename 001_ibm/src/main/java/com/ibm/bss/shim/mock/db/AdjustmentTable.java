/*
 * Mock table of OrderAdjustment rows, loaded from fixtures on construction, with a list helper so
 * another table can embed adjustments under a named attribute.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.order.OrderAdjustment;

public class AdjustmentTable extends DbTable<OrderAdjustment> {
  public AdjustmentTable() {
    super("Adjustments", "adjustment");
    loadFixtures();
  }

  @Override
  protected OrderAdjustment newBaseEntity() throws JSONException {
    return new OrderAdjustment();
  }

  @Override
  protected OrderAdjustment newEntityFromRow(JSONObject row) throws JSONException {
    return new OrderAdjustment(row);
  }

  /**
   * The owning type S must be a PersistentEntity, and each embedded JSON object becomes an
   * OrderAdjustment through its JSON constructor.
   */
  public static class EmbeddedAdjustmentList<S extends PersistentEntity> extends EmbeddedEntityList<S, OrderAdjustment> {
    public EmbeddedAdjustmentList(String attributeName, AdjustmentTable adjustmentTable) {
      super(attributeName, adjustmentTable);
    }

    @Override
    protected OrderAdjustment newEntity(JSONObject inEmbedded) {
      return new OrderAdjustment(inEmbedded);
    }
  }
}
