/*
 * Holds one lazily built instance of each mock data table and wires tables together by passing the
 * tables they depend on into their constructors. Every accessor is synchronized on this object and
 * creates its table on the first call, calling the accessors of its dependencies first, so later
 * callers get the same instance. The constructor does nothing; fixtureLoader fills the tables
 * through a FixtureLoader built on the shared settings config file system and then runs Fix.init.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.mock.Fix;
import com.ibm.config.shared.SharedSettings;

/**
 * Typed access to data tables
 */
public class MockDb
{
	// Data loader
	private FixtureLoader _loader;

	/**
	 * Each table field stays null until its accessor first runs, so code in this class should read
	 * tables only through the accessors.
	 */
	private PersonTable _personTable;

	private AddressTable _addressTable;

	private SeatTable _seatTable;

	private SubscriberTable _subscriberTable;

	private CreditCardTable _ccTable; 

	private OrganizationTable _orgTable;

	private CustomerTable _custTable;

	private CustomerAccountTable _custAccountTable;

	private AdjustmentTable _adjustmentTable;

	private OrderTable _orderTable;

	private OrderItemTable _orderItemTable;

	private CatalogEntryTable _catalogEntryTable;

	private CatalogTable _catalogTable;

	private OfferingTable _offeringTable;

	private OfferTable _offerTable;

	private PriceTable _priceTable;

	private SubscriptionTable _subscriptionTable;

	private OfferingFamilyTable _offeringFamilyTable;

	private OfferingAttributeTable _offeringAttributeTable;

	private SeatAttributeTable _seatAttributeTable;

	private TokenTable _tokenTable;

	private BillingDetailTable _billingDetailTable;

	private AgreementTable _agreementTable;

	private WorkflowTable _workflowTable;

	public MockDb(BssFactory mf)
	{
	}

	/**
	 * Each call builds a new loader and runs both steps again; Fix.init runs only after load
	 * returns.
	 */
	public void fixtureLoader(BssFactory mf) 
	{
		_loader = new FixtureLoader(mf, SharedSettings.getInstance().getConfigFS());
		_loader.load(this);
		
		// initialize test fixtures
		Fix.init(this);
	}

	public synchronized AddressTable addressTable()
	{
		if (_addressTable == null) {
			_addressTable = new AddressTable();
		}
		return _addressTable;
	}

	public synchronized SeatTable seatTable()
	{
		if (_seatTable == null) {
			// The nested call to seatAttributeTable takes the same monitor again, which Java
			// allows because intrinsic locks are reentrant.
			_seatTable = new SeatTable(seatAttributeTable());
		}
		return _seatTable;
	}

	public synchronized SeatAttributeTable seatAttributeTable()
	{
		if (_seatAttributeTable == null) {
			_seatAttributeTable = new SeatAttributeTable();
		}
		return _seatAttributeTable;
	}

	public synchronized CreditCardTable ccTable()
	{
		if (_ccTable == null) {
			_ccTable = new CreditCardTable();
		}
		return _ccTable;
	}

	public synchronized PersonTable personTable()
	{
		if (_personTable == null) {
			// Person and organization tables receive the same AddressTable instance, created by
			// whichever accessor runs first.
			_personTable = new PersonTable(addressTable());
		}
		return _personTable;
	}

	public synchronized OrganizationTable organizationTable()
	{
		if (_orgTable == null) {
			_orgTable = new OrganizationTable(addressTable(), personTable());
		}
		return _orgTable;
	}

	public synchronized SubscriberTable subscriberTable()
	{
		if (_subscriberTable == null) {
			_subscriberTable = new SubscriberTable(personTable(), seatTable());
		}
		return _subscriberTable;
	}

	public synchronized CustomerTable customerTable()
	{
		if (_custTable == null) {
			// Building this table also builds the organization, person, address, credit card,
			// customer account, subscription and offering attribute tables, following
			// customerAccountTable down to offeringAttributeTable.
			_custTable = new CustomerTable(organizationTable(), ccTable(), customerAccountTable());
		}
		return _custTable;
	}

	public synchronized CustomerAccountTable customerAccountTable()
	{
		if (_custAccountTable == null) {
			// No accessor chain loops back on itself; a cycle would recurse without end because
			// each field is assigned only after its constructor returns.
			_custAccountTable = new CustomerAccountTable(subscriptionTable(), ccTable(), addressTable());
		}
		return _custAccountTable;
	}

	public synchronized AdjustmentTable adjustmentTable()
	{
		if (_adjustmentTable == null) {
			_adjustmentTable = new AdjustmentTable();
		}
		return _adjustmentTable;
	}

	public synchronized OrderItemTable orderItemTable()
	{
		if (_orderItemTable == null) {
			// Order items pull in the offer table, which in turn builds the offering table, so
			// order items, offers and offerings share one PriceTable.
			_orderItemTable = new OrderItemTable(adjustmentTable(), priceTable(), offerTable());
		}
		return _orderItemTable;
	}

	public synchronized OrderTable orderTable()
	{
		if (_orderTable == null) {
			_orderTable = new OrderTable(orderItemTable(), adjustmentTable());
		}
		return _orderTable;
	}

	public synchronized CatalogEntryTable catalogEntryTable()
	{
		if (_catalogEntryTable == null) {
			// Catalog entries, offers and offering families all receive the one OfferingTable
			// instance.
			_catalogEntryTable = new CatalogEntryTable(offeringTable());
		}
		return _catalogEntryTable;
	}

	public synchronized CatalogTable catalogTable()
	{
		if (_catalogTable == null) {
			_catalogTable = new CatalogTable(catalogEntryTable());
		}
		return _catalogTable;
	}

	public synchronized OfferingTable offeringTable()
	{
		if (_offeringTable == null) {
			_offeringTable = new OfferingTable(priceTable(), offeringAttributeTable());
		}
		return _offeringTable;
	}

	public synchronized OfferTable offerTable()
	{
		if (_offerTable == null) {
			_offerTable = new OfferTable(priceTable(), offeringTable());
		}
		return _offerTable;
	}

	public synchronized PriceTable priceTable()
	{
		if (_priceTable == null) {
			_priceTable = new PriceTable();
		}
		return _priceTable;
	}

	public synchronized SubscriptionTable subscriptionTable()
	{
		if (_subscriptionTable == null) {
			// Subscriptions and offerings share one OfferingAttributeTable, which loads its
			// fixtures when first built.
			_subscriptionTable = new SubscriptionTable(offeringAttributeTable());
		}
		return _subscriptionTable;
	}

	public synchronized OfferingFamilyTable offeringFamilyTable()
	{
		if (_offeringFamilyTable == null) {
			_offeringFamilyTable = new OfferingFamilyTable(offeringTable(), catalogEntryTable());
		}
		return _offeringFamilyTable;
	}

	public synchronized OfferingAttributeTable offeringAttributeTable()
	{
		if (_offeringAttributeTable == null) {
			_offeringAttributeTable = new OfferingAttributeTable();
		}
		return _offeringAttributeTable;
	}

	public synchronized TokenTable tokenTable()
	{
		if (_tokenTable == null) {
			_tokenTable = new TokenTable();
		}
		return _tokenTable;
	}

	public synchronized BillingDetailTable billingDetailTable()
	{
		if (_billingDetailTable == null) {
			_billingDetailTable = new BillingDetailTable();
		}
		return _billingDetailTable;
	}

	public synchronized AgreementTable agreementTable()
	{
		if (_agreementTable == null) {
			_agreementTable = new AgreementTable();
		}
		return _agreementTable;
	}

	public synchronized WorkflowTable workflowTable()
	{
		if (_workflowTable == null) {
			_workflowTable = new WorkflowTable();
		}
		return _workflowTable;
	}
}
