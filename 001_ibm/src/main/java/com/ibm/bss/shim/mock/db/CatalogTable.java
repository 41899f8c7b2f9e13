/*
 * Mock table of Catalog rows, looked up by an optional unique Name and owning a list of catalog
 * entries embedded under CatalogEntrySet.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.offer.Catalog;
import com.ibm.bss.shim.mock.db.CatalogEntryTable.EmbeddedCatalogEntryList;

public class CatalogTable extends DbTable<Catalog> {
  private static final String ATTRIB_ENTRIES = "CatalogEntrySet";
  /**
   * Position of the Name index, the first and only index added in the constructor.
   */
  private static final int nameIndex = 0;


  public CatalogTable(CatalogEntryTable catalogEntryTable) {
    super("Catalogs", null);
    UniqueIndex<Catalog> names = new UniqueIndex<Catalog>(getName(), "Name");
    names.setOptional(true);
    addIndicies(names);

    EmbeddedCatalogEntryList<Catalog> entriesList = new EmbeddedCatalogEntryList<Catalog>(ATTRIB_ENTRIES, catalogEntryTable);

    // Entries are marked for cascade delete, tying their removal to the catalog's.
    entriesList.setCascadeDelete(true);

    addEmbeddedEntities(entriesList);
  }

  @Override
  protected Catalog newBaseEntity() throws JSONException {
    return Factories.Catalog.emptyEntity();
  }

  @Override
  protected Catalog newEntityFromRow(JSONObject row) throws JSONException {
    return Factories.Catalog.newEntity(row);
  }

  /**
   * Both lookups use the Name index: findByName returns the table's own entity, and
   * findToReturnByName returns the version prepared for the caller's request context.
   */
  public Catalog findByName(String name) {
    return findDbEntity(nameIndex, name);
  }

  public Catalog findToReturnByName(String name, RequestContext context) {
    return findToReturn(nameIndex, name, context);
  }
}
