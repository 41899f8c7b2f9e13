/*
 * Models a named catalog whose JSON keeps its entries under the CatalogEntrySet key, exposed
 * through a ManagedList bound to that same JSONObject so that adding or removing entries goes
 * through the list. A catalog built from a JSONObject binds the list in validateAndCreateIndex,
 * passing the CatalogEntry factory only when fromRemote() is true. A catalog built locally binds
 * the list inside getEmptyEntity. Static helpers translate between well-known catalog names and
 * fixed numeric ids, each covering a different subset of the constants.
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.dto.NamedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class Catalog extends NamedEntity {
  public static final String TYPE_OFFERING_CATALOG = "OFFERING_CATALOG";
  public static final String TYPE_OFFER_CATALOG = "OFFER_CATALOG";
  public static final String TYPE_SERVICE_CATALOG = "SERVICE_CATALOG";
  public static final String TYPE_PRODUCT_CATALOG = "PRODUCT_CATALOG";

  public static final String ENTRIES_ATTRIBUTE = "CatalogEntrySet";
  public static final String TYPE_ATTRIBUTE = "CatalogType";

  public static final String MASTER = "Master";
  public static final String E_COMMERCE = "eCommerce";
  public static final String DSW = "SmartCloud Catalog";
  public static final String INSIDE_SALES = "InsideSales";
  public static final String NEW_PPA = "NEW_PPA";

  public static final String ISV = "ISV";
  public static final String RESELLER = "Reseller Catalog";

  /**
   * Fixed ids paired with the names above; mapNameToId and mapIdToName each map only part of these
   * pairs.
   */
  public static final EntityId MASTER_ID = EntityId.n(1);
  public static final EntityId E_COMMERCE_ID = EntityId.n(2);
  public static final EntityId INSIDE_SALES_ID = EntityId.n(3);
  public static final EntityId NEW_PPA_ID = EntityId.n(5);

  public static final EntityId ISV_ID = EntityId.n(11);
  public static final EntityId DSW_ID = EntityId.n(1101);
  public static final EntityId RESELLER_ID = EntityId.n(1102);

  /**
   * Bound to the CatalogEntrySet key of this entity's JSON, either in getEmptyEntity or in
   * validateAndCreateIndex, depending on the constructor.
   */
  private ManagedList<CatalogEntry> _entries;

  @Override
  public String getBssObjectName() {
    return "Catalog";
  }

  public Catalog(EntityId fixedId) {
    // The empty catalog is built first and its id is then replaced, so the fixed id wins over
    // whatever the empty representation holds.
    this();
    overrideId(fixedId);
  }

  public Catalog() {
    setEmptyRepresentation(getEmptyEntity());
  }

  public Catalog(JSONObject jsonIn) {
    super(jsonIn);
    // Runs after the base constructor so that json() and fromRemote() reflect the object that was
    // passed in.
    validateAndCreateIndex();
  }

  private void validateAndCreateIndex() {
    try {
      // Only remote JSON gets Factories.CatalogEntry; locally sourced JSON uses the two-argument
      // ManagedList constructor.
      if (fromRemote()) {
        _entries = new ManagedList<CatalogEntry>(ENTRIES_ATTRIBUTE, json(), Factories.CatalogEntry);
      } else {
        _entries = new ManagedList<CatalogEntry>(ENTRIES_ATTRIBUTE, json());
      }
    } catch (JSONException e) {
      // A structural problem is reported through invalidStructure, labelled with the Catalog name.
      invalidStructure(json(), "Catalog", e);
    }
  }

  @Override
  protected JSONObject getEmptyEntity() {
    JSONObject newEntity = super.getEmptyEntity();

    try {
      newEntity.put(TYPE_ATTRIBUTE, TYPE_OFFERING_CATALOG);
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }

    // Runs during construction through setEmptyRepresentation(getEmptyEntity()), so the list is
    // bound to the same new JSONObject that becomes the representation.
    _entries = new ManagedList<CatalogEntry>(ENTRIES_ATTRIBUTE, newEntity);

    return newEntity;
  }

  public String getType() {
    return getAttribute(TYPE_ATTRIBUTE);
  }

  public void setType(String value) {
    setAttribute(TYPE_ATTRIBUTE, value);
  }

  @Override
  public String getDisplayName() {
    return getAttribute("DisplayName");
  }

  @Override
  public void setDisplayName(String value) {
    setAttribute("DisplayName", value);
  }

  /**
   * Reads the Id key as a String, unlike CatalogEntry, whose catalog id getter returns an
   * EntityId.
   */
  public String getCatalogId() {
    return getAttribute("Id");
  }

  public void setCatalogId(String value) {
    setAttribute("Id", value);
  }

  /**
   * Only creates an entry through the factory; it is not part of this catalog until passed to
   * addEntry.
   */
  public CatalogEntry newEntry() {
    return Factories.CatalogEntry.emptyEntity();
  }

  public Iterable<CatalogEntry> entries() {
    return _entries;
  }

  public void addEntry(CatalogEntry entry) {
    _entries.add(entry);
  }

  public void removeEntry(CatalogEntry entry) {
    _entries.remove(entry);
  }

  /**
   * Uses an exact, case-sensitive match on five names; for example, "SmartCloud Catalog" gives id
   * 1101, while "eCommerce" or "InsideSales" reach the IllegalArgumentException. A null name fails
   * at name.equals with a NullPointerException.
   */
  public static EntityId mapNameToId(String name) {
    if (name.equals(Catalog.MASTER)) {
      return Catalog.MASTER_ID;
    } else if (name.equals(Catalog.NEW_PPA)) {
      return Catalog.NEW_PPA_ID;
    } else if (name.equals(Catalog.ISV)) {
      return Catalog.ISV_ID;
    } else if (name.equals(Catalog.DSW)) {
      return Catalog.DSW_ID;
    } else if (name.equals(Catalog.RESELLER)) {
      return Catalog.RESELLER_ID;
    }

    throw new IllegalArgumentException("Unknown catalog name " + name);
  }

  /**
   * Maps only ids 1, 2, 3 and 5; any other id, such as 11, returns a descriptive placeholder
   * string instead of throwing.
   */
  public static String mapIdToName(EntityId catalogId) {
    if (catalogId.equals(MASTER_ID)) {
      return Catalog.MASTER;
    } else if (catalogId.equals(E_COMMERCE_ID)) {
      return Catalog.E_COMMERCE;
    } else if (catalogId.equals(INSIDE_SALES_ID)) {
      return Catalog.INSIDE_SALES;
    } else if (catalogId.equals(NEW_PPA_ID)) {
      return Catalog.NEW_PPA;
    }

    return "<unknown id " + catalogId + " >";
  }
}
