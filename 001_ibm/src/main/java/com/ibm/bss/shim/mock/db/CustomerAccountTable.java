/*
 * Mock table of CustomerAccount rows, indexed by the CustomerId attribute so that all accounts of
 * one customer can be found together. Each account may embed one credit card and one address. Both
 * are optional and summary-level, and neither is deleted with the account. The nested list helper
 * lets the customer table expose a customer's accounts by reference through that index.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.CustomerAccount;
import com.ibm.bss.shim.mock.db.AddressTable.EmbeddedAddress;
import com.ibm.bss.shim.mock.db.CreditCardTable.EmbeddedCreditCard;

import java.util.List;

public class CustomerAccountTable extends DbTable<CustomerAccount> {
  private static String ATTRIB_CUSTOMER_ID = "CustomerId";
  private static String ATTRIB_CC = "CreditCard";
  private static String ATTRIB_ADDRESS = "Address";

  /**
   * Position of the CustomerId list index; the nested list helper also passes it to its
   * superclass.
   */
  public static final int customerIdIndex = 0;

  public CustomerAccountTable(SubscriptionTable subscriptionTable, CreditCardTable ccTable, AddressTable addressTable) {
    super("Customers", null);

    addIndicies(new ListIndex<CustomerAccount>(getName(), ATTRIB_CUSTOMER_ID));

    EmbeddedCreditCard<CustomerAccount> cc = new EmbeddedCreditCard<CustomerAccount>(ATTRIB_CC, ccTable);
    // Cascade delete is off for the card and the address, unlike the customer table's embedded
    // organization and cards.
    cc.setCascadeDelete(false);
    cc.setOptional(true);
    cc.setIsSummary(true);

    EmbeddedAddress<CustomerAccount> address = new EmbeddedAddress<CustomerAccount>(ATTRIB_ADDRESS, addressTable);
    address.setCascadeDelete(false);
    address.setIsSummary(true);
    address.setOptional(true);

    addEmbeddedEntities(cc, address);
  }

  @Override
  protected CustomerAccount newBaseEntity() throws JSONException {
    return Factories.CustomerAccount.emptyEntity();
  }

  @Override
  protected CustomerAccount newEntityFromRow(JSONObject row) throws JSONException {
    return Factories.CustomerAccount.newEntity(row);
  }

  /**
   * Takes the customer id's string form and returns every account whose CustomerId matches,
   * prepared for the request context.
   */
  public List<CustomerAccount> findToReturnByCustomerId(EntityId custId, RequestContext context) {
    return findListToReturn(customerIdIndex, custId.asString(), context);
  }

  public static class EmbeddedCustomerAccountList<S extends PersistentEntity> extends EmbeddedEntityListByRef<S, CustomerAccount> {
    public EmbeddedCustomerAccountList(String attributeName, CustomerAccountTable accountTable) {
      super(attributeName, customerIdIndex, accountTable);
    }

    @Override
    protected CustomerAccount newEntity(JSONObject inEmbedded) {
      return new CustomerAccount(inEmbedded);
    }
  }
}
