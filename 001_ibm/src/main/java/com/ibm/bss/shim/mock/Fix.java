package com.ibm.bss.shim.mock;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.Organization;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.offer.Offer;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.bss.shim.mock.db.CustomerAccountTable;
import com.ibm.bss.shim.mock.db.CustomerTable;
import com.ibm.bss.shim.mock.db.FixtureLoader;
import com.ibm.bss.shim.mock.db.MockDb;
import com.ibm.bss.shim.mock.db.OrderTable;
import com.ibm.bss.shim.mock.db.OrganizationTable;
import com.ibm.bss.shim.mock.db.SubscriberTable;
import com.ibm.bss.shim.mock.db.SubscriptionTable;

import filters.auth.AuthHelper;
import filters.auth.methods.helpers.User;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * A glob'o'codez that allows discovering stable IDs of fixture records that any test or synchronizer might need (for bootstrapping only).
 *
 */
public class Fix {

	/**
	 * Number of customers to bootstrap
	 */
	public static final int NUM_CUST = 5;
	
	/**
	 * The primary/starter customer for this tenant.
	 */
	public static EntityId CUST_PRIMARY_ENT_ID;
	/**
	 * An IBM tentant.
	 */
	public static EntityId CUST_IBM_ENT_ID;
	/**
	 * An IBM tenant not associated with a "real" organiztion
	 */
	public static EntityId CUST_IBM_HOUSE_ENT_ID;
	
	/**
	 * The trial customer.
	 */
	public static EntityId CUST_TRIAL_ENT_ID;

	/**
	 * First account returned for the primary customer at init time; any others are ignored.
	 */
	public static EntityId CUST_PRIMARY_ACCOUNT_ID;

	/**
	 * custId matches these names exactly and case-sensitively against fixture org names, so a
	 * rename here must be mirrored in the loaded fixtures or init throws.
	 */
	public static final String CUST_PRIMARY_ORG_NAME = "Primary Customer";
	public static final String CUST_TRIAL_ORG_NAME = "Trial Customer";
	/**
	 * Same address as USER_OWNER_LOGIN_NAME, so the owner subscriber is also the org contact.
	 */
	public static final String CUST_PRIMARY_ORG_CONTACT_EMAIL = "owner@funkyorg.com";
	public static final int CUST_PRIMARY_NUM_SUBSCRIPTIONS = 2;
	/**
	 * Set by init only when a subscription with the matching part number exists; otherwise it
	 * keeps its earlier value, which is null before the first init.
	 */
	public static EntityId CUST_PRIMARY_SUBSCRIPTION_15_ID;
	public static EntityId CUST_PRIMARY_SUBSCRIPTION_25_ID;
	public static EntityId CUST_TRIAL_SUBSCRIPTION_ME_TRIAL_ID;
	public static final int CUST_PRIMARY_USED_SUBSCRIPTIONS_ME15 = 8;
	public static final int CUST_PRIMARY_USED_SUBSCRIPTIONS_ME25 = 3;
	public static final int CUST_PRIMARY_TOTAL_SUBSCRIPTIONS_ME15 = 25;
	public static final int CUST_PRIMARY_TOTAL_SUBSCRIPTIONS_ME25 = 10;
	/**
	 * 8 + 3 = 11 used.
	 */
	public static final int CUST_PRIMARY_TOTAL_USED_SUBSCRIPTIONS =
			CUST_PRIMARY_USED_SUBSCRIPTIONS_ME15 + CUST_PRIMARY_USED_SUBSCRIPTIONS_ME25;
	/**
	 * 25 + 10 = 35 in total.
	 */
	public static final int CUST_PRIMARY_TOTAL_SUBSCRIPTIONS =
			CUST_PRIMARY_TOTAL_SUBSCRIPTIONS_ME15 + CUST_PRIMARY_TOTAL_SUBSCRIPTIONS_ME25;
	
	public static final String CUST_IBM_ORG_NAME = "IBM";
	public static final String CUST_IBM_ORG_CONTACT_EMAIL = "sysadmin@us.ibm.com";
	public static final int CUST_IBM_NUM_SUBSCRIPTIONS = 1;
	public static final String CUST_IBM_HOUSE_ORG_NAME = "IBM Guest House Account";
	
	/**
	 * User from the primary customer (org).
	 */
	public static EntityId SUB_USER_ENT_ID;
	/**
	 * Admin for the primary customer (org). Has specific roles in this org only
	 */
	public static EntityId SUB_ADMIN_ENT_ID;
	
	/**
	 * Admin for the primary customer org only. Has no roles in any other org.
	 */
	public static EntityId SUB_ADMIN_ONLY_ENT_ID;
	
	/**
	 * Found by USER_OWNER_LOGIN_NAME, the same address as CUST_PRIMARY_ORG_CONTACT_EMAIL.
	 */
	public static EntityId SUB_OWNER_ENT_ID;
	
	/**
	 * Admin for the primary customer (org) and propertly belongs to no other.
	 */
	public static EntityId SUB_OWNER_ONLY_ENT_ID;
	
	/**
	 * Purchaser for the primary customer (org) and property belongs to no other. Has no other roles.
	 */
	public static EntityId SUB_PURCHASER_ONLY_ENT_ID;
	
	/**
	 * Suspended user subscriber
	 */
	public static EntityId SUB_SUSPENDED_ENT_ID;
	
	/**
	 * Guest subscriber
	 */
	public static EntityId SUB_GUEST_ENT_ID;
	
	/**
	 * Has the support role
	 */
	public static EntityId SUB_SUPPORT_ENT_ID;
	
	/**
	 * Each id below is filled by init from a fixed email; init throws if any of them is absent.
	 */
	public static EntityId SUB_SYSADMIN_ENT_ID;
	public static EntityId SUB_CSG_MANAGER_ENT_ID;
	public static EntityId SUB_CSG_REP_ENT_ID;
	public static EntityId SUB_SALES_ENT_ID;
	public static EntityId SUB_SALES_MGR_ENT_ID;
	public static EntityId SUB_BA_ENT_ID;
	public static EntityId SUB_USER_FED_ID;
	
	//==========================================================================
	// Login Names for various types of subscriber
	public static final String USER_FED_LOGIN_NAME = "admin@bugsbgone.com";
	/**
	 * Same value as SUB_USER_EMAIL, so the login and the summary email always refer to one
	 * subscriber.
	 */
	public static final String USER_USER_LOGIN_NAME = "user@funkyorg.com";
	public static final String USER_USER_PASSWORD = "passw0rd";
	public static final String USER_ADMIN_LOGIN_NAME = "admin@funkyorg.com";
	public static final String USER_ADMIN_PASSWORD = "passw0rd";
	public static final String USER_ADMIN_ONLY_LOGIN_NAME = "admin_only@funkyorg.com";
	public static final String USER_ADMIN_ONLY_PASSWORD = "passw0rd";
	public static final String USER_OWNER_LOGIN_NAME = "owner@funkyorg.com";
	public static final String CSG_MANAGER_LOGIN_NAME = "csg_manager@us.ibm.com";
	
	//==========================================================================
	// Summary info for non-mil sub
	public static final String SUB_USER_EMAIL = "user@funkyorg.com";
	public static final String SUB_USER_GIVEN_NAME = "Testy";
	public static final String SUB_USER_FAMILY_NAME = "Name";
	/**
	 * Given and family name joined by one space: "Testy" + " " + "Name".
	 */
	public static final String SUB_USER_FULL_NAME = "Testy Name";
	
	//==========================================================================
	// CC numbers for payment testing
	public static final String CC_CUST_PRIMARY = "4111111111111111";
	
	//==========================================================================
	// Default entitlements for various test users.
	public static final String[] ENTS_USER = {
		"bh_filer__size",
		"unyte_meeting__num_participants",
		"bh_contacts",
		"User"
	};
	/**
	 * The same array instance as ENTS_USER, so writing an element through either name changes
	 * both.
	 */
	public static final String[] ENTS_SUSPENDED = ENTS_USER;
	
	public static final String[] ENTS_ADMIN = {
		"bh_filer__size",
		"unyte_meeting__num_participants",
		"bh_contacts",
		"User",
		"CustomerAdministrator"
	};

	/**
	 * Only the role, with none of the feature entitlements the other lists carry.
	 */
	public static final String[] ENTS_ADMIN_ONLY = {
		"CustomerAdministrator"
	};

	public static final String[] ENTS_OWNER = {
		"bh_filer__size",
		"unyte_meeting__num_participants",
		"bh_contacts",
		"User",
		"CustomerAdministrator",
		"CustomerPurchaser"
	};
	public static final String[] ENTS_OWNER_ONLY = {
		"CustomerAdministrator",
		"CustomerPurchaser"
	};
	public static final String[] ENTS_PURCHASER_ONLY = {
		"CustomerPurchaser"
	};
	
	public static final String[] ENTS_SUPPORT = {
		"bh_filer__size",
		"unyte_meeting__num_participants",
		"bh_contacts",
		"User",
		"Support"
	};
	
	public static final String[] ENTS_SYSADMIN = {
		"bh_filer__size",
		"unyte_meeting__num_participants",
		"bh_contacts",
		"User",
		"Sysadmin"
	};
	
	/**
	 * Unlike the other user lists, this one has no unyte_meeting__num_participants.
	 */
	public static final String[] ENTS_GUEST = {
		"bh_filer__size",
		"bh_contacts",
		"User",
		"Guest"
	};

	public static final String[] ENTS_CSG_MANAGER = {
		"bh_filer__size",
		"unyte_meeting__num_participants",
		"bh_contacts",
		"User",
		"CSRManager"
	};
	
	public static final String[] ENTS_CSG_REP = {
		"bh_filer__size",
		"unyte_meeting__num_participants",
		"bh_contacts",
		"User",
		"CSR"
	};

	public static final String[] ENTS_SALES = {
		"bh_filer__size",
		"unyte_meeting__num_participants",
		"bh_contacts",
		"User",
		"InternalSales"
	};

	public static final String[] ENTS_SALES_MGR = {
		"bh_filer__size",
		"unyte_meeting__num_participants",
		"bh_contacts",
		"User",
		"InternalSalesManager"
	};

	public static final String[] ENTS_BA = {
		"bh_filer__size",
		"unyte_meeting__num_participants",
		"bh_contacts",
		"User",
		"BusinessAnalyst"
	};

	//==========================================================================
	// Orders
	public static EntityId ORDER_EMPTY_ID; // no item
	public static EntityId ORDER_WITH_STUFF_ID; // 2 items
	
	/**
	 * Taken from positions 0 and 1 of the order's OrderItemSet, in array order.
	 */
	public static EntityId ORDER_ITEM_WITH_STUFF_1_ID;
	public static EntityId ORDER_ITEM_WITH_STUFF_2_ID;
	
	
	//==========================================================================
	// ME 15 number constants
	public static final int NUM_BASE = 4;
	public static final int NUM_STORAGE = 3;
	
	//==========================================================================
	// Amounts of money now used by ME 15 purchases

	// The monthly charge for an ME 15
	public static final BigDecimal AMOUNT_ME_15_M = new BigDecimal("0.00");
	
	// The charge for 10 months
	public static final BigDecimal AMOUNT_ME_15_M_X_10 =
			AMOUNT_ME_15_M.multiply(BigDecimal.TEN);
	
	// The charge for 4 months
	public static final BigDecimal AMOUNT_ME_15_M_X_4 =
			AMOUNT_ME_15_M.multiply(new BigDecimal(4));
	
	// Monthly charge for storage for basic ME. 
	public static final BigDecimal AMOUNT_STORAGE_M = new BigDecimal("0.00");
	
	/**
	 * Scale stays 2 because BigDecimal.multiply adds scales: 0.00 x 3 = 0.00. BigDecimal.equals
	 * compares scale, so compare against these with compareTo.
	 */
	public static final BigDecimal AMOUNT_STORAGE_M_X_3 =
			AMOUNT_STORAGE_M.multiply(new BigDecimal(3));
	
	public static final BigDecimal AMOUNT_STORAGE_M_X_12 =
				AMOUNT_STORAGE_M.multiply(new BigDecimal(12));
	
	// Sumation of ME 15 and extra storage purchases for ME
	public static final BigDecimal AMOUNT_ME_15_M_STORAGE_X_3 =
			AMOUNT_ME_15_M.add(AMOUNT_STORAGE_M_X_3);
	// Multiply that by a subscription quantity of 4
	public static final BigDecimal AMOUNT_ME_15_M_STORAGE_X_3_X_4 =
			AMOUNT_ME_15_M_STORAGE_X_3.multiply(new BigDecimal(4));

	//==========================================================================
	// IBM test account info
	
	public static final String BILLING_COUNTRY = "United States of America";
	public static final String BILLING_CARD_TYPE = "VISA";
	public static final String BILLING_PRIMARY_PHONE = "33445";
	public static final String BILLING_FAX = "4567890";
	public static final String STREET_ADDRESS1 = "Sample Street1";
	public static final String STREET_ADDRESS2 = "Sample Street2";
	public static final String BILLING_ADDRESS1 = "Sample Billing address1";
	public static final String BILLING_ADDRESS2 = "Sample Billing address2";
	public static final String CARD_NUMBER = "2345678912345612";
	public static final String EXP_MONTH = "January";
	public static final String EXP_YEAR = "2009";

	/**
	 * Returns the first customer, in rows(null) order, whose org name equals name; duplicates
	 * after that are never seen. Throws if none match.
	 */
	private static EntityId custId(MockDb db, String name) {
		CustomerTable custTable = db.customerTable();
		OrganizationTable orgTable = db.organizationTable();
		// Linear search over all customers, matching on the org name
		for (Customer dbCust : custTable.rows(null)) {
			EntityId orgId = custTable.getOrgId(dbCust);
			Organization org = orgTable.getDbEntity(orgId);
			if (org.getOrgName().equals(name)) {
				return dbCust.getEntityId();
			}
		}
		throw new IllegalStateException("Did not find expected customer with name " + name);
	}
	
	/**
	 * A null lookup is turned into an exception so that init fails at once and no id field is left
	 * null.
	 */
	private static EntityId subId(SubscriberTable subTable, String email) {
		Subscriber dbSubscriber = subTable.findByEmailAddress(email);
		if (dbSubscriber != null) {
			return dbSubscriber.getEntityId();
		}
		throw new IllegalStateException("Did not find expected subscriber with email " + email);
	}

	/**
	 * Scan the mock db looking for the correct entity ids of important values for IBM.
	 * Expects {@link FixtureLoader} to have run.
	 * 
	 * @param db the mock DB
	 * @throws IllegalStateException if something expected is not found.
	 */
	public static void init(MockDb db) {
		// The primary customer goes first because the account lookup below needs its id.
		CUST_PRIMARY_ENT_ID = custId(db, CUST_PRIMARY_ORG_NAME);
		CUST_IBM_ENT_ID = custId(db, CUST_IBM_ORG_NAME);
		CUST_IBM_HOUSE_ENT_ID = custId(db, CUST_IBM_HOUSE_ORG_NAME);
		CUST_TRIAL_ENT_ID = custId(db, CUST_TRIAL_ORG_NAME);
		CustomerAccountTable accountTable = db.customerAccountTable();
		// The account collection must be non-empty; calling next() on an empty iterator throws
		// NoSuchElementException.
		CUST_PRIMARY_ACCOUNT_ID = accountTable.findToReturnByCustomerId(CUST_PRIMARY_ENT_ID, null).iterator().next().getEntityId();
		
		// Ensure the primary account's subscriptions are not suspended, and pick out the ME 15/25 ones
		SubscriptionTable subscriptionTable = db.subscriptionTable();
		// Every subscription on the primary account is unsuspended and stored, not just the two
		// recognised by part number.
		for (Subscription sub : subscriptionTable.findToReturnByAccountId(CUST_PRIMARY_ACCOUNT_ID, null)) {
			EntityId offerId = sub.getOfferId();
			Offer offer = db.offerTable().getToReturn(offerId, null);
			ProductOffering offering = db.offeringTable().getToReturn(offer.getOfferingId(), null);
			String partNumber = offering.getPartNumber();
			if (partNumber.equals("D08SMLL")) {
				CUST_PRIMARY_SUBSCRIPTION_15_ID = sub.getEntityId();
			} else if (partNumber.equals("D08SNLL")) {
				CUST_PRIMARY_SUBSCRIPTION_25_ID = sub.getEntityId();
			}
			sub.setIsSuspended(false);
			// Both update failures become IllegalStateException, the one exception type init
			// declares.
			try {
				subscriptionTable.update(sub);
			} catch (BssCallException bce) {
				throw new IllegalStateException("Update to " + sub.getEntityId().asString() + " failed", bce);
			} catch (ConcurrentModificationException cme) {
				throw new IllegalStateException("Update to " + sub.getEntityId().asString() + " failed", cme);
				
			}
		}
		
		// Ids are assigned one by one, so if a lookup throws, the earlier fields already hold new
		// ids and the later ones keep their old values.
		SubscriberTable subTable = db.subscriberTable();
		SUB_USER_ENT_ID = subId(subTable, USER_USER_LOGIN_NAME);
		SUB_ADMIN_ENT_ID = subId(subTable, USER_ADMIN_LOGIN_NAME);
		SUB_ADMIN_ONLY_ENT_ID = subId(subTable, USER_ADMIN_ONLY_LOGIN_NAME);
		SUB_OWNER_ENT_ID = subId(subTable, USER_OWNER_LOGIN_NAME);
		SUB_OWNER_ONLY_ENT_ID = subId(subTable, "owner_only@funkyorg.com");
		SUB_PURCHASER_ONLY_ENT_ID = subId(subTable, "purchaser_only@funkyorg.com");
		SUB_SUSPENDED_ENT_ID = subId(subTable, "suspended@funkyorg.com");
		SUB_GUEST_ENT_ID = subId(subTable, "guest@myown.com");
		SUB_SUPPORT_ENT_ID = subId(subTable, "support@us.ibm.com");
		SUB_SYSADMIN_ENT_ID = subId(subTable, "sysadmin@us.ibm.com");
		SUB_CSG_MANAGER_ENT_ID = subId(subTable, CSG_MANAGER_LOGIN_NAME);
		SUB_CSG_REP_ENT_ID = subId(subTable, "csg_rep@us.ibm.com");
		SUB_SALES_ENT_ID = subId(subTable, "sales@us.ibm.com");
		SUB_SALES_MGR_ENT_ID = subId(subTable, "sales_mgr@us.ibm.com");
		SUB_BA_ENT_ID = subId(subTable, "ba@us.ibm.com");
		SUB_USER_FED_ID = subId(subTable, USER_FED_LOGIN_NAME);		
		
		// These come from the map FixtureLoader filled, not from a table scan, so FixtureLoader
		// must have run with these keys.
		ORDER_EMPTY_ID = FixtureLoader.s_orderMap.get("order-empty");
		ORDER_WITH_STUFF_ID = FixtureLoader.s_orderMap.get("order-with-stuff");
		
		OrderTable orderTable = db.orderTable();
		Order dbOrder = orderTable.getDbEntity(ORDER_WITH_STUFF_ID);
		
		// The item ids of the order with stuff, in order
		JSONArray itemIdsJson = dbOrder.json().optJSONArray("OrderItemSet");
		// Only the first two entries are read; further items are ignored.
		ORDER_ITEM_WITH_STUFF_1_ID = EntityId.n(itemIdsJson.optString(0));
		ORDER_ITEM_WITH_STUFF_2_ID = EntityId.n(itemIdsJson.optString(1));
	}
	
	/**
	 * Set a new current subscriber (by id) for the BssFactory.
	 * 
	 * @param factory the factory
	 * @param customerId the customerId (not used)
	 * @param subscriberId the new subscriber id
	 */
	public static void setCurrSubscriber(BssFactory factory, EntityId customerId, EntityId subscriberId) {
		try {
			if (subscriberId != null) {
				Subscriber sub = factory.subscriber().getSubscriber(subscriberId, null);
				setCurrSubscriber(factory, sub);
			} else {
				setCurrSubscriber(factory, (Subscriber) null);
			}
		} catch (BssCallException bce) {
			// Lookup failures are rethrown unchecked so test setup stops right away.
			throw new IllegalStateException("Expected subscriber id " + subscriberId + " to exist", bce);
		}
	}
	
	/**
	 * Set a new current subscriber (by email) for the BssFactory.
	 * 
	 * @param factory the factory
	 * @param email the new subscriber email
	 */
	public static void setCurrSubscriber(BssFactory factory, String email) {
		try {
			if (email != null) {
				Subscriber sub = factory.subscriber().getSubscriberByEmail(email);
				setCurrSubscriber(factory, sub);
			} else {
				setCurrSubscriber(factory, (Subscriber) null);
			}
		} catch (BssCallException bce) {
			throw new IllegalStateException("Expected subscriber " + email + " to exist", bce);
		}
	}
	
	/**
	 * Must send in a proper subscriber
	 * @param factory the factory
	 * @param subscriber the sub
	 */
	public static void setCurrSubscriber(BssFactory factory, Subscriber subscriber) {
		EntityId custId = null;

		try {
			Set<String> roles;
			if (subscriber != null) {
				// The customer is fetched before any state changes, so a failed lookup leaves both
				// the auth user and the factory subscriber untouched.
				Customer cust = factory.customer().getCustomer(subscriber.getCustomerId(), null);
				custId = cust.getEntityId();
				// A copy of the person's roles; this one set goes to both the auth user and the
				// factory.
				roles = new HashSet<String>(subscriber.getPerson().roles());
				
				// The customer id comes from the subscriber, while the org id and name come from
				// the fetched customer.
				User authUser = new User(
						subscriber.getEntityId().asString(),
						subscriber.getPerson().getEntityId().asString(),
						subscriber.getPerson().getEmailAddress(),
						subscriber.getPerson().getDisplayName(),
						subscriber.getCustomerId().asString(),
						cust.getOrganization().getEntityId().asString(),
						cust.getOrganization().getOrgName());

				authUser.addRoles(roles);
				AuthHelper.setCurrentUser(authUser);
				
			} else {
				subscriber = null;
				roles = null;
				AuthHelper.setCurrentUser(null);
			}
			
			BssFactory.setCurrentSubscriber(custId, subscriber, roles);

		} catch (BssCallException bce) {
			// Builds the message from the subscriber object's string form, not its id.
			throw new IllegalStateException("Expected subscriber id " + subscriber + " to exist", bce);
		}
	}
	
}
