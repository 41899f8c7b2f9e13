/*
 * Models a named offering family whose JSON carries two lists, ServiceOfferingSet for product
 * offerings and CatalogEntrySet for catalog entries, each exposed through a ManagedList bound to
 * the same JSONObject. A locally created family binds both lists inside getEmptyEntity. A family
 * built from a JSONObject binds them in validateAndCreateIndex, which passes the Offering and
 * CatalogEntry factories only when fromRemote() is true. Add and remove calls go through the
 * lists, while the accessors return their contents().
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.dto.NamedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.List;

public class OfferingFamily extends NamedEntity {
  public static final String OFFERING_LIST_ATTRIBUTE = "ServiceOfferingSet";
  public static final String CATALOG_ENTRY_LIST_ATTRIBUTE = "CatalogEntrySet";

  private ManagedList<ProductOffering> _offerings;
  /**
   * Both lists wrap keys of this entity's JSON and are assigned either in getEmptyEntity or in
   * validateAndCreateIndex.
   */
  private ManagedList<CatalogEntry> _catalogEntries;

  @Override
  public String getBssObjectName() {
    return "OfferingFamily";
  }

  public OfferingFamily() {
    setEmptyRepresentation(getEmptyEntity());
  }

  public OfferingFamily(JSONObject representation) {
    super(representation);
    // Must run after the base constructor so that json() and fromRemote() reflect the given
    // representation.
    validateAndCreateIndex();
  }

  private void validateAndCreateIndex() {
    try {
      // For remote JSON the factories are supplied to both lists; locally sourced JSON uses the
      // two-argument constructor for both.
      if (fromRemote()) {
        _offerings = new ManagedList<ProductOffering>(OFFERING_LIST_ATTRIBUTE, json(), Factories.Offering);
        _catalogEntries = new ManagedList<CatalogEntry>(CATALOG_ENTRY_LIST_ATTRIBUTE, json(), Factories.CatalogEntry);
      } else {
        _offerings = new ManagedList<ProductOffering>(OFFERING_LIST_ATTRIBUTE, json());
        _catalogEntries = new ManagedList<CatalogEntry>(CATALOG_ENTRY_LIST_ATTRIBUTE, json());
      }
    } catch (JSONException e) {
      invalidStructure(json(), "OfferingFamily", e);
    }
  }

  @Override
  protected JSONObject getEmptyEntity() {
    JSONObject newEntity = super.getEmptyEntity();

    try {
      newEntity
          .put("Name", "")
          .put("DisplayName", "")
          .put("DisplayPrecedence", 1);
    } catch (JSONException e) {
      throw new UnexpectedJsonException(e);
    }

    // Runs during construction through setEmptyRepresentation(getEmptyEntity()), binding both
    // lists to the new JSONObject before it becomes the representation.
    _offerings = new ManagedList<ProductOffering>(OFFERING_LIST_ATTRIBUTE, newEntity);
    _catalogEntries = new ManagedList<CatalogEntry>(CATALOG_ENTRY_LIST_ATTRIBUTE, newEntity);

    return newEntity;
  }

  public List<ProductOffering> offerings() {
    // Returns the list's contents() as a List, whereas catalogEntries exposes its contents only as
    // an Iterable.
    return _offerings.contents();
  }

  public void addOffering(ProductOffering entry) {
    _offerings.add(entry);
  }
  public void removeOffering(ProductOffering entry) {
    _offerings.remove(entry);
  }


  public Iterable<CatalogEntry> catalogEntries() {
    return _catalogEntries.contents();
  }

  public void addCatalogEntry(CatalogEntry entry) {
    _catalogEntries.add(entry);
  }
  public void removeCatalogEntry(CatalogEntry entry) {
    _catalogEntries.remove(entry);
  }
}
