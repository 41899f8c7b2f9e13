/*
 * Mock table of CatalogEntry rows whose entities are all built through the shared
 * Factories.CatalogEntry factory, including entries embedded in a parent through the list helper.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.offer.CatalogEntry;

public class CatalogEntryTable extends DbTable<CatalogEntry> {
  public CatalogEntryTable(OfferingTable offeringTable) {
    super("CatalogEntries", null);
  }

  @Override
  protected CatalogEntry newBaseEntity() throws JSONException {
    return Factories.CatalogEntry.emptyEntity();
  }

  @Override
  protected CatalogEntry newEntityFromRow(JSONObject row) throws JSONException {
    return Factories.CatalogEntry.newEntity(row);
  }

  /**
   * Lets a parent, such as a catalog, keep a named list of entries; each embedded JSON object is
   * turned into an entry by the same factory the table uses.
   */
  public static class EmbeddedCatalogEntryList<S extends PersistentEntity> extends EmbeddedEntityList<S,CatalogEntry> {
    public EmbeddedCatalogEntryList(String attributeName, CatalogEntryTable catalogEntryTable) {
      super(attributeName, catalogEntryTable);
    }

    @Override
    protected CatalogEntry newEntity(JSONObject inEmbedded) {
      return Factories.CatalogEntry.newEntity(inEmbedded);
    }
  }
}
