/*
 * Mock table of Address rows that loads its fixtures when built, plus two helpers that let another
 * table hold addresses as an attribute, one as a list and one as a single value. Each helper
 * rebuilds an Address from embedded JSON through the Address JSON constructor.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.member.Address;

public class AddressTable extends DbTable<Address> {
  public AddressTable() {
    super("Addresses", "address");
    loadFixtures();
  }

  @Override
  protected Address newBaseEntity() throws JSONException {
    return new Address();
  }

  @Override
  protected Address newEntityFromRow(JSONObject row) throws JSONException {
    return new Address(row);
  }

  /**
   * Helper for an attribute holding many addresses on an owning PersistentEntity of type S.
   */
  public static class EmbeddedAddressList<S extends PersistentEntity> extends EmbeddedEntityList<S, Address> {
    public EmbeddedAddressList(String attributeName, AddressTable addressTable) {
      super(attributeName, addressTable);
    }

    @Override
    protected Address newEntity(JSONObject inEmbedded) {
      return new Address(inEmbedded);
    }
  }

  public static class EmbeddedAddress<S extends PersistentEntity> extends EmbeddedEntity<S, Address> {
    public EmbeddedAddress(String attributeName, AddressTable addressTable) {
      super(attributeName, addressTable);
    }

    @Override
    protected Address newEntity(JSONObject inEmbedded) {
      return new Address(inEmbedded);
    }
  }
}
