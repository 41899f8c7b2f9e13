/*
 * Mock table of Customer rows. Each row embeds an organization, a list of credit card ids and a
 * list of accounts, and all three are cascade-deleted with the customer. Insert and update both
 * finish by giving every stored customer identifier that lacks an Id a fresh mock id. Helpers read
 * or change a stored row's identifiers, card ids or organization id through its JSON, and several
 * of them reject rows marked as from remote, whose references have already been replaced by
 * embedded content.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.CreditCard;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.CustomerIdentifier;
import com.ibm.bss.shim.dto.member.Organization;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;
import com.ibm.bss.shim.mock.db.CreditCardTable.EmbeddedCreditCardList;
import com.ibm.bss.shim.mock.db.CustomerAccountTable.EmbeddedCustomerAccountList;
import com.ibm.bss.shim.mock.db.OrganizationTable.EmbeddedOrganization;

import java.util.ArrayList;
import java.util.List;

public class CustomerTable extends DbTable<Customer> {
  /**
   * An organization with exactly this name makes insert store the customer under
   * Customer.IBM_HOUSE_ID instead of a generated id.
   */
  public static final String IBM_HOUSE_ACCOUNT_NAME = "IBM Guest House Account";

  private static final String ATTRIB_ORGANIZATION = "Organization";
  private static final String ATTRIB_CC_LIST = "CreditCardSet";
  private static final String ATTRIB_ACCOUNT_LIST = "CustomerAccountSet";

  /**
   * Card table used to resolve stored card ids into returned cards.
   */
  private CreditCardTable _ccTable;
  /**
   * Organization table used by findByName to read each customer's organization name.
   */
  private OrganizationTable _orgTable;

  public CustomerTable(OrganizationTable orgTable, CreditCardTable ccTable, CustomerAccountTable accountTable) {
    super("Customers", "customer");

    _ccTable = ccTable;
    _orgTable = orgTable;

    EmbeddedOrganization<Customer> org = new EmbeddedOrganization<Customer>(ATTRIB_ORGANIZATION, orgTable);
    org.setCascadeDelete(true);
    org.setIsSummary(true);

    EmbeddedCreditCardList<Customer> ccList = new EmbeddedCreditCardList<Customer>(ATTRIB_CC_LIST, ccTable);
    ccList.setCascadeDelete(true);
    ccList.setIsSummary(false);

    EmbeddedCustomerAccountList<Customer> accountList = new EmbeddedCustomerAccountList<Customer>(ATTRIB_ACCOUNT_LIST, accountTable);
    accountList.setCascadeDelete(true);
    accountList.setIsSummary(true);

    addEmbeddedEntities(org, ccList, accountList);
    loadFixtures();
  }

  @Override
  protected Customer newBaseEntity() throws JSONException {
    return new Customer();
  }

  @Override
  protected Customer newEntityFromRow(JSONObject row) throws JSONException {
    return new Customer(row);
  }

  @Override
  public synchronized void update(Customer in) throws BssCallException, ConcurrentModificationException {
    super.update(in);

    // Ensure the identifiers are given unique ids
    EntityId custId = in.getEntityId();
    // This runs after super.update because ensureCiIds reads the row back from the table and
    // throws if it is not there.
    ensureCiIds(custId);
  }

  @Override
  public synchronized EntityId insert(Customer in, EntityId ownerId) throws BssCallException {
    EntityId custId;

    // The customer must carry an organization with a non-null name. For example, an organization
    // named IBM Guest House Account gets IBM_HOUSE_ID through insertWithId, and any other name
    // gets the id that super.insert assigns.
    if (in.getOrganization().getOrgName().equals(IBM_HOUSE_ACCOUNT_NAME)) {
      in.overrideId(Customer.IBM_HOUSE_ID);
      custId = insertWithId(in, ownerId);
    } else {
      custId = super.insert(in, ownerId);
    }

    // Ensure the identifiers are given unique ids
    ensureCiIds(custId);
    return custId;
  }

  /**
   * Looks the customer up by id and throws IllegalArgumentException if it is absent. For each
   * identifier in the row's JSON it adds an Id only when none exists, so ids already given are
   * kept. A JSONException becomes an UnexpectedJsonException.
   */
  private void ensureCiIds(EntityId custId) {
    try {
      Customer dbCust = getDbEntity(custId);
      if (dbCust == null) {
        throw new IllegalArgumentException("Could not find dbCust with id " + custId);
      }

      for (CustomerIdentifier dbCi : identifiers(dbCust)) {
        JSONObject ciJson = dbCi.json();

        if (! ciJson.has("Id")) {
          ciJson.put("Id", EntityId.newMockId().asString());
        }
      }
    } catch (JSONException jse) {
      throw new UnexpectedJsonException(jse);
    }
  }

  /**
   * Builds a new identifier for each stored one, copying type, value, customer id and entity id,
   * so callers get separate objects rather than the row's own entries.
   */
  public synchronized List<CustomerIdentifier> getCiListToReturn(Customer dbCust) {
    if (dbCust.fromRemote()) {
      throw new IllegalArgumentException("Can't pass in a remote dbCust as the id won't be there, it will have been 'embedded' already");
    }

    List<CustomerIdentifier> customerIdentifiers = new ArrayList<CustomerIdentifier>();

    for (CustomerIdentifier dbCi : identifiers(dbCust)) {
      CustomerIdentifier ciToReturn = new CustomerIdentifier();

      ciToReturn.setType(dbCi.getType());
      ciToReturn.setValue(dbCi.getValue());
      ciToReturn.setCustomerId(dbCi.getCustomerId());
      ciToReturn.overrideId(dbCi.getEntityId());

      customerIdentifiers.add(ciToReturn);
    }

    return customerIdentifiers;
  }

  public synchronized void addCustomerIdentifier(Customer dbCust, CustomerIdentifier ci) throws BssCallException {
    // Pass in a local copy as this operation modifies the content.
    if (dbCust.fromRemote()) {
      throw new IllegalArgumentException("Can't pass in a remote dbCust as the id won't be there, it will have been 'embedded' already");
    }

    try {
      // The new identifier always gets a fresh mock id. Any id on the passed-in ci is ignored;
      // only its type, value and customer id are copied.
      CustomerIdentifier dbCi = new CustomerIdentifier();
      dbCi.json().put("Id", EntityId.newMockId().asString());

      dbCi.setType(ci.getType());
      dbCi.setValue(ci.getValue());
      dbCi.setCustomerId(ci.getCustomerId());

      dbCust.addIdentifier(dbCi);

    } catch (JSONException jse) {
      throw new UnexpectedJsonException(jse);
    }

  }

  public synchronized void removeCustomerIdentifier(EntityId identifierId) throws BssCallException {
    // Find the customer
    ManagedList<CustomerIdentifier> dbCis = null;
    CustomerIdentifier dbCi = null;

    // Scans every customer's identifiers. The break leaves only the inner loop, so if two
    // customers held the same id, the last one scanned wins. An unknown id leaves every row
    // unchanged and throws nothing.
    for (Customer tempCust : _rows.values()) {
      ManagedList<CustomerIdentifier> tempCis = identifiers(tempCust);
      for (CustomerIdentifier tempCi : tempCis) {
        if (tempCi.getEntityId().equals(identifierId)) {
          dbCis = tempCis;
          dbCi = tempCi;
          break;
        }
      }
    }

    if (dbCi != null) {
      dbCis.remove(dbCi);
    }
  }

  /**
   * The identifiers of a row, read from its JSON: the row's own list is not filled when the JSON is copied in.
   */
  private ManagedList<CustomerIdentifier> identifiers(Customer dbCust) {
    try {
      return new ManagedList<CustomerIdentifier>(Customer.CUSTOMER_IDENTIFIER_SET_ATTRIBUTE, dbCust.json(), Factories.CustomerIdentifier);
    } catch (JSONException jse) {
      throw new UnexpectedJsonException(jse);
    }
  }

  public synchronized void addCreditCardId(Customer dbCust, EntityId ccId) throws BssCallException {
    try {
      // Appends the card id as a string to the row's CreditCardSet array without checking for
      // duplicates, then calls modified on the row; a missing array surfaces as an
      // UnexpectedJsonException.
      JSONArray dbCcList = dbCust.json().getJSONArray(ATTRIB_CC_LIST);
      dbCcList.put(ccId.asString());

      modified(dbCust);

    } catch (JSONException jse) {
      throw new UnexpectedJsonException(jse);
    }
  }

  public synchronized void removeCreditCardId(Customer dbCust, EntityId ccId) {
    // Delegates to the removeRefId helper with the CreditCardSet attribute.
    removeRefId(dbCust, ATTRIB_CC_LIST, ccId);
  }

  public synchronized List<CreditCard> getCreditCardsToReturn(Customer dbCust, RequestContext context) throws BssCallException {
    if (dbCust.fromRemote()) {
      throw new IllegalArgumentException("Can't pass in a remote dbOrg as the id won't be there, it will have been 'embedded' already");
    }

    try {
      JSONArray dbCcList = dbCust.json().getJSONArray(ATTRIB_CC_LIST);

      List<CreditCard> creditCards = new ArrayList<CreditCard>(dbCcList.length());

      // Each stored id string is parsed with EntityId.n and resolved through the card table,
      // keeping the stored order; for example, ids [a, b] return the card for a, then the card for
      // b.
      for (int index = 0; index < dbCcList.length(); index++) {
        EntityId ccId = EntityId.n(dbCcList.getString(index));

        creditCards.add(_ccTable.getToReturn(ccId, context));
      }

      return creditCards;
    } catch (JSONException jse) {
      throw new UnexpectedJsonException(jse);
    }
  }

  public EntityId getOrgId(Customer dbCust) {
    if (dbCust.fromRemote()) {
      throw new IllegalArgumentException("Can't pass in a remote dbCust as the id won't be there, it will have been 'embedded' already");
    }

    try {
      // The Organization attribute of a local row holds the organization's id as a string, which
      // is parsed back into an EntityId.
      EntityId orgId = EntityId.n(dbCust.json().getString(ATTRIB_ORGANIZATION));
      return orgId;
    } catch (JSONException jse) {
      throw new UnexpectedJsonException(jse);
    }
  }

  /**
   * Walks the rows seen under a fresh empty RequestContext and resolves each customer's
   * organization through its id. It returns the first customer whose organization name equals
   * name, or null when none match.
   */
  public Customer findByName(String name) {
    RequestContext emptyContext = new RequestContext();

    for (Customer dbCust : rows(emptyContext)) {
      EntityId orgId = getOrgId(dbCust);

      Organization dbOrg = _orgTable.getDbEntity(orgId);

      if (dbOrg.getOrgName().equals(name)) {
        return dbCust;
      }
    }

    // Didn't find one, return null
    return null;
  }
}
