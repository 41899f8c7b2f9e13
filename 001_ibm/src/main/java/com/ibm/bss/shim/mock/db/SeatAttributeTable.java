/*
 * Stores seat attributes, loading fixture rows when built, and provides EmbeddedSeatAttributeList
 * so another table can embed a list of them, each built from its embedded JSON.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.member.SeatAttribute;

public class SeatAttributeTable extends DbTable<SeatAttribute>
{
    public SeatAttributeTable()
    {
        super("SeatAttributes", null);
        loadFixtures();
    }
    
    @Override
    protected SeatAttribute newBaseEntity() throws JSONException
    {
        return new SeatAttribute();
    }

    @Override
    protected SeatAttribute newEntityFromRow(JSONObject row) throws JSONException
    {
        return new SeatAttribute(row);
    }

  /**
   * The seat table uses this for its SeatServiceProductAttributeSet attribute.
   */
  public static class EmbeddedSeatAttributeList<S extends PersistentEntity> extends EmbeddedEntityList<S, SeatAttribute> {

    public EmbeddedSeatAttributeList(String attributeName, SeatAttributeTable seatAttributeTable) {
      super(attributeName, seatAttributeTable);
    }

    @Override
    protected SeatAttribute newEntity(JSONObject inEmbedded) {
      return new SeatAttribute(inEmbedded);
    }

  }
}
