/*
 * Mock table of CreditCard rows, loaded from fixtures on construction, with helpers that let
 * another table embed cards either as a list attribute or as a single attribute.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.member.CreditCard;

public class CreditCardTable extends DbTable<CreditCard> {
  public CreditCardTable() {
    super("CreditCards", "cc");
    loadFixtures();
  }

  @Override
  protected CreditCard newBaseEntity() throws JSONException {
    return new CreditCard();
  }

  @Override
  protected CreditCard newEntityFromRow(JSONObject row) throws JSONException {
    return new CreditCard(row);
  }

  /**
   * List form, used by the customer table for its CreditCardSet attribute.
   */
  public static class EmbeddedCreditCardList<S extends PersistentEntity> extends EmbeddedEntityList<S, CreditCard> {
    public EmbeddedCreditCardList(String attributeName, CreditCardTable ccTable) {
      super(attributeName, ccTable);
    }

    @Override
    protected CreditCard newEntity(JSONObject inEmbedded) {
      return new CreditCard(inEmbedded);
    }
  }

  /**
   * Single-card form, used by the customer account table for its optional CreditCard attribute;
   * both forms rebuild cards from JSON the same way.
   */
  public static class EmbeddedCreditCard<S extends PersistentEntity> extends EmbeddedEntity<S, CreditCard> {
    public EmbeddedCreditCard(String attributeName, CreditCardTable ccTable) {
      super(attributeName, ccTable);
    }

    @Override
    protected CreditCard newEntity(JSONObject inEmbedded) {
      return new CreditCard(inEmbedded);
    }
  }
}
