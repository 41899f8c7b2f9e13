/*
 * Reads JSON fixture files from a base directory and registers their customers, administrator and
 * ordinary subscribers, accounts, carts and seat entitlements through the services of a
 * BssFactory. The file-name entry points read a file with loadJson and turn every failure into an
 * IllegalStateException. They then hand the parsed object to the JSON overloads, which build DTOs
 * with the fill helpers and register them in a fixed order: customer, admin, accounts and orders,
 * then subscribers and seats. State is shared in three places: a static id counter persisted in a
 * file under the data file system, a static map from fixture Ref to cart id, and a static flag
 * that switches the faked email acceptance. The instance's _uniqueId, set by makeUnique, alters
 * organisation names, family names and emails, so call makeUnique before loading if names must not
 * clash.
 */
package com.ibm.bss.shim;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.JSONHelper;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.authentication.UserCredential;
import com.ibm.bss.shim.dto.member.Address;
import com.ibm.bss.shim.dto.member.CreditCard;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.CustomerAccount;
import com.ibm.bss.shim.dto.member.CustomerIdentifier;
import com.ibm.bss.shim.dto.member.Organization;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.offer.Offer;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.subscription.Seat;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;
import com.ibm.config.shared.SharedSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads customers, subscribers, accounts and orders from JSON fixture files.
 * In general you should try to set up your customers, subscriptions, accounts, and orders using the API instead of via files
 */
public class CustomerFixtureLoader {
    private static final Logger LOG = LoggerFactory.getLogger(CustomerFixtureLoader.class.getName());

    /**
     * Counter behind nextId; each call overwrites it from the id file when that file can be read,
     * so the in-memory value only matters when the file is missing or unreadable.
     */
    private static int internalId = 0;
    /**
     * Appended to the data file system root, so the counter survives restarts and is shared by
     * every loader using the same root.
     */
    private final static String ID_FILE_PATH = "/genid.txt";

    public static String devPrefix() {
        return SharedSettings.getInstance().getProperty("dev_prefix");
    }

    /**
     * Reads the last number from the id file, adds one, writes it back and returns the dev prefix
     * plus that number; for example a file holding 41 with prefix dev becomes 42 and the call
     * returns dev42.
     */
    public static String nextId() {
        String devPrefix = devPrefix();
        String dataFS = SharedSettings.getInstance().getDataFS();

        File idFile = new File(dataFS + ID_FILE_PATH);
        // With no file yet, counting carries on from the in-memory value, so the very first id in
        // a fresh process is 1.
        if (idFile.exists()) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(
                        idFile), "UTF-8"));
                String line = in.readLine();
                in.close();

                // An empty file leaves the counter unchanged; a non-numeric first line throws
                // NumberFormatException, which the catch below reports without stopping.
                if (line != null) {
                    internalId = Integer.parseInt(line);
                }
            } catch (Exception e) {
                // Read failures are only printed, so an id is still handed out from whatever the
                // counter holds.
                e.printStackTrace();
            }
        }

        internalId++;

        try {
            // FileOutputStream truncates the file, so it only ever holds the latest number; a
            // write failure is printed and the returned id is then not persisted.
            PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(idFile),
                    "UTF-8"));
            out.println(internalId);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devPrefix + internalId;
    }

    private BssFactory _factory;
    private BssCoordinator _coordinator;
    private File _baseDir;
    /**
     * Empty until makeUnique runs; while empty, ensureUniqueName and ensureUniqueEmail return
     * their input unchanged.
     */
    private String _uniqueId = "";

    public CustomerFixtureLoader(BssFactory factory, File baseDir) {
        _factory = factory;
        // Built from the same factory; fillOrder uses it to resolve offer references and add items
        // to carts.
        _coordinator = new BssCoordinator(_factory);
        _baseDir = baseDir;
    }

    /**
     * Consumes a new id from nextId and applies it to every later load by this instance; calling
     * it again switches later loads to a fresh id.
     */
    public String makeUnique() {
        _uniqueId = nextId();
        return _uniqueId;
    }

    /**
     * Reads the whole file as UTF-8, keeping line breaks, and parses the text as one JSON object.
     */
    private JSONObject loadJson(File file) throws IOException, JSONException {
        BufferedReader in = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), "UTF-8"));
        StringBuffer buff = new StringBuffer();

        String line;
        while ((line = in.readLine()) != null) {
            buff.append(line);
            buff.append('\n');
        }
        in.close();
        return JSONFactory.createJSONObject().parse(buff.toString());
    }

    /**
     * Resolves the name to name.json under the base directory, so acme becomes baseDir/acme.json,
     * and loads every customer and cart in it. Each failure becomes an IllegalStateException
     * carrying the absolute path.
     */
    public void loadCustomers(String customerFileName) {
        if (_baseDir.exists() && _baseDir.isDirectory()) {
            String fileName = "<none>";
            File customerFixture = new File(_baseDir, customerFileName + ".json");
            try {
                fileName = customerFixture.getAbsolutePath();
                JSONObject customers = loadJson(customerFixture);
                loadCustomers(customers);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(
                        "Fixture dir is not set up right, no file for fixture " + fileName, e);
            } catch (IOException e) {
                throw new IllegalStateException(
                        "Fixture dir is not set up right, unreadable fixture "
                                + fileName,
                        e);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new IllegalStateException(
                        "Fixture dir is not set up right, unparsable fixture "
                                + fileName,
                        e);
            } catch (com.ibm.bss.shim.exceptions.BssCallException e) {
                e.printStackTrace();
                throw new IllegalStateException(
                        "Fixture dir is not set up right, exception creating fixture "
                                + fileName,
                        e);
            } catch (com.ibm.bss.shim.exceptions.ConcurrentModificationException e) {
                e.printStackTrace();
                throw new IllegalStateException(
                        "Fixture dir is not set up right, exception creating fixture "
                                + fileName,
                        e);
            }
        } else {
            // A base directory that is missing or is a plain file fails before any file is opened.
            throw new IllegalStateException("Config dir is not set up right, missing config dir "
                    + _baseDir.getAbsolutePath());
        }
    }

    /**
     * Same file resolution and error wrapping as loadCustomers, but the file holds a single
     * customer object, and the registered customer is returned.
     */
    public Customer loadCustomer(String customerFileName) {
        if (_baseDir.exists() && _baseDir.isDirectory()) {
            String fileName = "<none>";
            File customerFixture = new File(_baseDir, customerFileName + ".json");
            try {
                fileName = customerFixture.getAbsolutePath();
                JSONObject customerJson = loadJson(customerFixture);
                return loadCustomer(customerJson);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(
                        "Fixture dir is not set up right, no file for fixture " + fileName, e);
            } catch (IOException e) {
                throw new IllegalStateException(
                        "Fixture dir is not set up right, unreadable fixture "
                                + fileName,
                        e);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new IllegalStateException(
                        "Fixture dir is not set up right, unparsable fixture "
                                + fileName,
                        e);
            } catch (com.ibm.bss.shim.exceptions.BssCallException e) {
                e.printStackTrace();
                throw new IllegalStateException(
                        "Fixture dir is not set up right, exception creating fixture "
                                + fileName,
                        e);
            } catch (com.ibm.bss.shim.exceptions.ConcurrentModificationException e) {
                e.printStackTrace();
                throw new IllegalStateException(
                        "Fixture dir is not set up right, exception creating fixture "
                                + fileName,
                        e);
            }

        } else {
            throw new IllegalStateException(
                    "Fixture dir is not set up right, missing dir " + _baseDir.getAbsolutePath());
        }
    }

    /**
     * Static, so it affects every loader in the process; when false, pretendAcceptEmail returns at
     * once and subscribers are left as registered.
     */
    static private boolean s_doPretendAcceptEmail = true;

    static public void setDoPretendAcceptEmail(boolean newDoPretend) {
        s_doPretendAcceptEmail = newDoPretend;
    }

    /**
     * Waits only against live services, so runs against other factories skip the delays; an
     * interrupt ends the wait early and is ignored.
     */
    private static void sleep(BssFactory bssFactory, int time) {
        if (bssFactory.isLiveServices()) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException ie) {
            }
        }
    }

    /**
     * Walks a subscriber through email confirmation: it creates and validates a token, accepts
     * terms of use on each seat not yet accepted, sets a password for the email login and
     * activates the subscriber if it is not ACTIVE. With live services the three ten-second waits
     * add about thirty seconds per call.
     */
    static public void pretendAcceptEmail(BssFactory bssFactory, EntityId subscriberId)
            throws BssCallException, ConcurrentModificationException {
        if (!s_doPretendAcceptEmail) {
            return;
        }
        // Fake up email acceptance
        sleep(bssFactory, 10000);

        BssCoordinator coordinator = new BssCoordinator(bssFactory);
        // Fetched from the service so the token is built from the stored subscriber, not a local
        // copy.
        Subscriber sub = bssFactory.subscriber().getSubscriber(subscriberId, null);
        String emailToken = coordinator.createToken(sub);
        EntityId validatedSubId = bssFactory.authentication().validateToken(emailToken);
        // Validation must map the token back to the same id; any other id aborts with
        // IllegalStateException before seats or password are touched.
        if (!validatedSubId.equals(subscriberId)) {
            throw new IllegalStateException(
                    "We did the token dance and did not get back the same subscriber...");
        }

        sleep(bssFactory, 10000);

        Subscriber validatedSub = bssFactory.subscriber().getSubscriber(validatedSubId, null);
        // Seats come from the subscriber re-read after validation, so seats added by earlier steps
        // are included.
        for (Seat seat : validatedSub.seats()) {
            if (!seat.getHasAcceptedTermsOfUse()) {
                bssFactory.subscriber().acceptTermsOfUse(seat.getSubscriptionId(),
                        seat.getEntityId());
            } else {
                LOG.trace("Seat was already accepted\n {}", seat);
            }
        }
        UserCredential setPwd = new UserCredential();
        // The login name is the subscriber's email address, already made unique when the person
        // was filled.
        setPwd.setLoginName(validatedSub.getPerson().getEmailAddress());
        setPwd.setNewPassword("passw0rd");
        setPwd.setConfirmPassword("passw0rd");
        bssFactory.authentication().setPassword(setPwd);
        sleep(bssFactory, 10000);
        // Re-read after setting the password because the state can change; activation is requested
        // only when the state is not ACTIVE.
        validatedSub = bssFactory.subscriber().getSubscriber(validatedSubId, null);
        if (!validatedSub.getState().equals("ACTIVE")) {
            bssFactory.subscriber().activateSubscriber(validatedSub.getEntityId());
        }
    }

    /**
     * Queries customers by organisation name, then returns the first non-deleted one whose name
     * equals the argument exactly; returns null when there is no such customer.
     */
    private Customer findCustomer(String name) throws BssCallException {
        RequestContext context = RequestContext.n().queryCustomersByOrgName(name);
        List<Customer> custList = _factory.customer().getCustomerList(context);
        if (custList.size() > 0) {
            for (Customer cust : custList) {
                if (cust.isDeleted()) {
                    continue;
                }
                // The exact comparison drops any query results that are not a full match for the
                // name.
                if (cust.getOrganization().getOrgName().equals(name)) {
                    return cust;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Loads the required Customers array in order, so the current subscriber ends up as the last
     * customer's admin. Then it creates one cart per entry of the optional Carts array. Those
     * carts get no customer or account id and are never submitted here.
     */
    public void loadCustomers(JSONObject customersJson) throws JSONException,
            BssCallException, ConcurrentModificationException {
        CartService cartSvc = _factory.cart();

        JSONArray customers = customersJson.getJSONArray("Customers");
        for (int index = 0; index < customers.length(); index++) {
            JSONObject custJson = customers.getJSONObject(index);
            loadCustomer(custJson);
        }

        JSONArray orders = customersJson.optJSONArray("Carts");
        if (orders != null) {
            for (int ordIdx = 0; ordIdx < orders.length(); ordIdx++) {
                JSONObject ordJson = orders.getJSONObject(ordIdx);
                Order cart = new Order();
                EntityId cartId = cartSvc.createCart(cart);
                fillOrder(cartSvc, cartId, ordJson);

                // Put the cart into the map
                String ref = ordJson.optString("Ref", null);
                // A cart without Ref is still created and filled but cannot be looked up later
                // through s_orderMap.
                if (ref != null) {
                    s_orderMap.put(ref, cartId);
                }
            }
        }
    }

    /**
     * Static and shared by all loaders; maps each fixture Ref to its cart id. A repeated Ref
     * overwrites the earlier entry, and nothing here clears the map.
     */
    public static final Map<String, EntityId> s_orderMap = new HashMap<String, EntityId>();

    /**
     * Load a customer into BSS
     * 
     * Note this method sets the current subscriber to the new customer's administrator
     * 
     * @param custJson the customer fixture
     * @return the registered customer
     */
    public Customer loadCustomer(JSONObject custJson) throws JSONException,
            BssCallException, ConcurrentModificationException {
        CartService cartSvc = _factory.cart();
        CustomerService custSvc = _factory.customer();
        SubscriberService subscriberSvc = _factory.subscriber();
        OfferService offerSvc = _factory.offer();

        JSONObject orgJson = custJson.getJSONObject("Organization");
        JSONObject contactJson = orgJson.getJSONObject("Contact");

        // The name is made unique before the lookup; with _uniqueId dev42, Acme becomes Acme
        // dev42. An existing non-deleted organisation with that exact name aborts the load.
        String orgName = ensureUniqueName(orgJson.getString("orgName"));
        Customer newCust = findCustomer(orgName);
        if (newCust != null) {
            throw new IllegalStateException("Organization " + orgName + " already exists.");
        }

        Customer cust = new Customer();
        Organization org = cust.getOrganization();

        Person contact = org.getContact();
        // The contact's family name and email are made unique too, so one fixture can be loaded
        // repeatedly after each makeUnique.
        fillPerson(contact, contactJson);
        fillOrg(org, orgName, orgJson);

        JSONArray mailingAddresses = orgJson.optJSONArray("MailingAddress");
        if (mailingAddresses != null) {
            for (int mailingIdx = 0; mailingIdx < mailingAddresses.length(); mailingIdx++) {
                JSONObject addrJson = mailingAddresses.getJSONObject(mailingIdx);
                Address address = new Address();
                fillAddress(address, "MAILING", addrJson);
                org.addAddress(address);

            }
        }
        // CreditCards and CustomerIdentifiers are read with getJSONArray, unlike MailingAddress,
        // so both keys must be present even if the arrays are empty.
        JSONArray creditCards = custJson.getJSONArray("CreditCards");
        for (int ccIdx = 0; ccIdx < creditCards.length(); ccIdx++) {
            JSONObject ccJson = creditCards.getJSONObject(ccIdx);
            CreditCard cc = new CreditCard();
            fillCreditCard(cc, ccJson);
            cust.addCreditCard(cc);
        }
        JSONArray custIdentifiers = custJson.getJSONArray("CustomerIdentifiers");
        for (int identIdx = 0; identIdx < custIdentifiers.length(); identIdx++) {
            JSONObject identJson = custIdentifiers.getJSONObject(identIdx);
            CustomerIdentifier ci = new CustomerIdentifier();
            ci.setType(identJson.getString("type"));
            ci.setValue(identJson.getString("value"));
            cust.addIdentifier(ci);
        }

        // Time to actually register things

        EntityId custId = custSvc.registerCustomer(cust);

        // Set the administrator account into the context
        newCust = custSvc.getCustomer(custId, null);
        // The customer is read back so the admin is built from the contact as the service stored
        // it, and so later steps see its accounts and cards.
        contact = newCust.getOrganization().getContact();
        Subscriber adminSub = new Subscriber();
        adminSub.setCustomerId(custId);
        adminSub.setPerson(contact);
        // The admin is added, then taken through faked email acceptance before being read back
        // with its final state and roles.
        EntityId adminId = subscriberSvc.addSubscriber(adminSub, null);
        pretendAcceptEmail(_factory, adminId);
        Subscriber admin = subscriberSvc.getSubscriber(adminId, null);

        // From here on, the current subscriber is this customer's admin with the admin's roles, so
        // the account, cart and subscriber calls below run as that admin.
        BssFactory.setCurrentSubscriber(custId, admin, new HashSet<String>(admin.getPerson().roles()));

        // Build the billing address from the JSON
        JSONObject billingAddressJson = custJson.getJSONObject("BillingAddress");
        Address billingAddress = new Address();
        fillAddress(billingAddress, "BILLING", billingAddressJson);

        // Now, let us create the customer's accounts and their orders
        JSONArray accounts = custJson.optJSONArray("Accounts");

        // Accounts are created only when the registered customer has none yet; otherwise the whole
        // Accounts section, including its orders, is skipped.
        if (accounts != null && newCust.accounts().size() == 0) {
            for (int acctIdx = 0; acctIdx < accounts.length(); acctIdx++) {
                JSONObject acctJson = accounts.getJSONObject(acctIdx);
                CustomerAccount account = new CustomerAccount();
                account.setCustomerId(custId);
                account.setBillingCycleDate(
                        JSONHelper.optDateAttribute(acctJson, "billingCycleDate", new Date()));
                account.setLastInvoiceDate(
                        JSONHelper.optDateAttribute(acctJson, "lastInvoiceDate", new Date()));
                account.setInvoiceSiteUrl(acctJson.optString("invoiceSiteUrl"));
                // CREDIT_CARD is the default, and it attaches the registered customer's first
                // card, so at least one entry in CreditCards is needed or get(0) fails.
                account.setPaymentMethodType(acctJson.optString("paymentMethodType", "CREDIT_CARD"));
                if (account.getPaymentMethodType().equals("CREDIT_CARD")) {
                    CreditCard cc = newCust.creditCards().get(0);
                    account.setCreditCard(cc);
                }
                EntityId accountId = custSvc.addAccount(custId, account);

                // Every account needs an Orders array and every order a Ref; both are read with
                // get methods that do not allow them to be absent.
                JSONArray orders = acctJson.getJSONArray("Orders");
                for (int ordIdx = 0; ordIdx < orders.length(); ordIdx++) {
                    JSONObject ordJson = orders.getJSONObject(ordIdx);
                    Order cart = new Order();
                    cart.setCustomerId(custId);
                    cart.setCustomerAccountId(accountId);
                    EntityId cartId = cartSvc.createCart(cart);
                    fillOrder(cartSvc, cartId, ordJson);
                    s_orderMap.put(ordJson.getString("Ref"), cartId);
                    // Carts stay open unless the order sets submit to true.
                    if (ordJson.optBoolean("submit", false)) {
                        cartSvc.submitCart(cartId);
                    }
                }

            }
        }

        JSONArray subscribers = custJson.getJSONArray("Subscribers");

        for (int subIdx = 0; subIdx < subscribers.length(); subIdx++) {
            JSONObject subJson = subscribers.getJSONObject(subIdx);

            JSONObject subPersonJson = subJson.getJSONObject("Person");
            // The email gets the same unique prefix as at fill time; a live subscriber with that
            // email is reused and only gains the fixture's roles, while a missing or deleted one
            // is created from the full Person.
            String email = ensureUniqueEmail(subPersonJson.getString("emailAddress"));
            Subscriber subscriber = subscriberSvc.getSubscriberByEmail(email);

            EntityId subscriberId;
            if (subscriber == null || subscriber.isDeleted()) {
                subscriber = new Subscriber();
                subscriber.setCustomerId(custId);

                Person person = subscriber.getPerson();
                fillPerson(person, subPersonJson);
                subscriberId = subscriberSvc.addSubscriber(subscriber, null);
            } else {
                subscriberId = subscriber.getEntityId();
                fillRoles(subscriber.getPerson(), subPersonJson);
                subscriberSvc.updateSubscriber(subscriber);
            }
            JSONArray seats = subJson.optJSONArray("Seats");
            // Seats are processed only when the subscriber has none, so a reused subscriber that
            // already holds seats keeps them as they are.
            if (seats != null && subscriber.seats().size() == 0) {
                for (int seatIdx = 0; seatIdx < seats.length(); seatIdx++) {
                    JSONObject seatJson = seats.getJSONObject(seatIdx);
                    // OrderRef is matched against the part number of the offering behind each
                    // subscription, not against s_orderMap.
                    String subscriptionRef = seatJson.optString("OrderRef", null);
                    if (subscriptionRef != null) {
                        // Find the subscription whose offering part number matches the reference
                        boolean hadSubscriptions = false;
                        EntityId subscriptionId = null;
                        // Each subscription costs one offer and one offering lookup until the
                        // first match, which wins.
                        for (Subscription subscription :
                                custSvc.getSubscriptionListByCustomer(custId, null)) {
                            hadSubscriptions = true;
                            Offer offer = offerSvc.getOffer(subscription.getOfferId());
                            ProductOffering offering = offerSvc.getOffering(offer.getOfferingId(), null);
                            if (offering.getPartNumber().equals(subscriptionRef)) {
                                subscriptionId = subscription.getEntityId();
                                break;
                            }
                        }
                        // An empty subscription list and a list without a match are reported
                        // separately so the fixture error is clear.
                        if (!hadSubscriptions) {
                            throw new IllegalStateException(
                                    "No subscriptions for customer for = " + subscriptionRef);
                        }
                        if (subscriptionId == null) {
                            throw new IllegalStateException(
                                    "Did not find expected subscription for = " + subscriptionRef);
                        }
                        subscriberSvc.entitleSubscriber(subscriberId, subscriptionId, null);
                    } else {
                        // No order reference: entitle without a subscription id
                        subscriberSvc.entitleSubscriber(subscriberId, (EntityId) null, null);
                    }
                    // Runs once per seat, so with live services each seat adds about thirty
                    // seconds of waiting.
                    pretendAcceptEmail(_factory, subscriberId);
                }
            }
        }
        // This is the customer as read right after registration, so it does not show the accounts
        // or subscribers added later in this method.
        return newCust;
    }

    /**
     * Copies the organisation fields from the JSON; the name comes in already made unique, and the
     * email address is made unique here.
     */
    private void fillOrg(Organization org, String orgName, JSONObject json) throws JSONException {
        org.setDn(json.optString("dn"));
        org.setOrgName(orgName);
        org.setDunsNumber(json.optString("dunsNumber"));
        org.setLocation(json.optString("location"));
        org.setTaxCode(json.optString("taxCode"));
        org.setIndustry(json.optString("industry"));
        org.setPhone(json.optString("phone"));
        org.setFax(json.optString("fax"));
        org.setDeptNumber(json.optString("deptNumber"));
        org.setSecurityRealm(json.optString("securityrealm"));
        org.setPhoto(json.optString("photo"));
        org.setSearchableName(json.optString("searchableName"));
        org.setEmailAddress(ensureUniqueEmail(json.optString("emailAddress")));
        org.setWebSiteAddress(json.optString("websiteAddress"));
        org.setTaxPayerNumber(json.optString("taxPayerNumber"));

    }

    private String ensureUniqueEmail(String baseEmail) {
        if (_uniqueId.length() > 0 && baseEmail != null) {
            return _uniqueId + baseEmail;
        }
        return baseEmail;
    }

    /**
     * Appends a space and the unique id, so Smith with dev42 becomes Smith dev42; null or an empty
     * _uniqueId leaves the input as it is.
     */
    private String ensureUniqueName(String baseName) {
        if (_uniqueId.length() > 0 && baseName != null) {
            return baseName + " " + _uniqueId;
        }
        return baseName;
    }

    private void fillSeat(Seat seat, JSONObject seatJson) throws JSONException {
        seat.setHasAcceptedTermsOfUse(seatJson.optBoolean("HasAcceptedTermsOfUse", true));
        JSONObject seatAttributes = seatJson.getJSONObject("SeatAttributeValues");
        Iterator<String> iter = seatAttributes.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = seatAttributes.get(key);
            if (value instanceof Integer) {
                seat.setSeatAttributeValue(key, seatAttributes.getInt(key));
            } else if (value instanceof Boolean) {
                seat.setSeatAttributeValue(key, seatAttributes.getBoolean(key));
            } else {
                seat.setSeatAttributeValue(key, seatAttributes.getString(key));
            }
        }
    }

    /**
     * Items is required; each item's OfferName is resolved to an offer through the coordinator and
     * added to the cart with its partQuantity.
     */
    private void fillOrder(CartService cartSvc, EntityId cartId, JSONObject ordJson) throws JSONException, BssCallException {
        JSONArray items = ordJson.getJSONArray("Items");
        for (int itemIdx = 0; itemIdx < items.length(); itemIdx++) {
            JSONObject itemJson = items.getJSONObject(itemIdx);
            int baseQuantity = itemJson.getInt("partQuantity");
            String offerRef = itemJson.getString("OfferName");
            Offer offer = _coordinator.getOfferFromRef(offerRef);
            _coordinator.addToCart(cartId, offer.getEntityId(), baseQuantity);
        }
    }

    private void fillSubscription(Subscription subscription, JSONObject subscrJson,
                                  EntityId accountId, Offer offer) throws JSONException {
        int numSeats = subscrJson.getInt("NumberOfSeats");
        subscription.setNumberOfSeats(numSeats);
        subscription.setNumberOfAvailableSeats(numSeats);
        subscription.setCustomerAccountId(accountId);
        subscription.setOfferId(offer.getEntityId());

        subscription.setHasAcceptedServiceAgreement(subscrJson.optBoolean("hasAcceptedTermsOfUse", true));
        subscription.setEffectiveDate(JSONHelper.optDateAttribute(subscrJson, "termStartDate",
                new Date()));
        subscription.setDurationLength(subscrJson.optInt("termDurationLength", 1));
        subscription.setDurationUnits(subscrJson.optString("termDurationUnits", "YEARS"));
        subscription.setIsCancelable(subscrJson.optBoolean("isCancelable", false));
        subscription.setPromoCode(subscrJson.optString("promoCode"));

        subscription.json().put("Ref", subscrJson.getString("Ref"));
    }

    /**
     * Adds each entry of the optional roles array to the person; whether duplicates are kept is up
     * to Person.
     */
    private void fillRoles(Person person, JSONObject personJSON) throws JSONException {
        JSONArray roles = personJSON.optJSONArray("roles");
        if (roles != null) {
            for (int roleIdx = 0; roleIdx < roles.length(); roleIdx++) {
                String roleId = roles.getString(roleIdx);
                person.addRole(roleId);
            }
        }
    }

    /**
     * Sets the same fixed initial password for everyone, and makes the family name and the
     * required emailAddress unique. isrestricteduse defaults to true and hasoptedin to 0; roles
     * and optional mailing addresses are added last.
     */
    private void fillPerson(Person person, JSONObject personJSON) throws JSONException {
        person.setInitialPassword("initialPassw0rd");
        person.setDn(personJSON.optString("dn"));
        person.setGivenName(personJSON.optString("givenName"));
        person.setFamilyName(ensureUniqueName(personJSON.optString("familyName")));
        person.setNamePrefix(personJSON.optString("namePrefix"));
        person.setNameSuffix(personJSON.optString("nameSuffix"));
        person.setEmailAddress(ensureUniqueEmail(personJSON.getString("emailAddress")));
        person.setPhoto(personJSON.optString("photo"));
        person.setSearchableName(personJSON.optString("searchableName"));
        person.setWebSiteAddress(personJSON.optString("websiteAddress"));
        person.setJobTitle(personJSON.optString("jobTitle"));
        person.setWorkPhone(personJSON.optString("workPhone"));
        person.setHomePhone(personJSON.optString("homePhone"));
        person.setMobilePhone(personJSON.optString("mobilePhone"));
        person.setFax(personJSON.optString("fax"));
        person.setOrgName(personJSON.optString("orgname"));
        person.setEmployeeNumber(personJSON.optString("employeenumber"));
        person.setLanguagePreference(personJSON.optString("languagepreference"));
        person.setIsRestrictedUse(personJSON.optBoolean("isrestricteduse", true));
        person.setHasOptedIn(personJSON.optInt("hasoptedin", 0));

        fillRoles(person, personJSON);

        JSONArray mailingAddresses = personJSON.optJSONArray("MailingAddress");
        if (mailingAddresses != null) {
            for (int mailingIdx = 0; mailingIdx < mailingAddresses.length(); mailingIdx++) {
                JSONObject addrJson = mailingAddresses.getJSONObject(mailingIdx);
                Address address = new Address();
                fillAddress(address, "MAILING", addrJson);
                person.addAddress(address);
            }
        }
    }

    /**
     * The type comes from the caller, MAILING or BILLING, not from the JSON.
     */
    private void fillAddress(Address address, String type, JSONObject addrJson) {
        address.setAddressType(type);
        address.setAddressLine1(addrJson.optString("addressLine1"));
        address.setAddressLine2(addrJson.optString("addressLine2"));
        address.setCity(addrJson.optString("city"));
        address.setState(addrJson.optString("state"));
        address.setStateCode(addrJson.optString("stateCode"));
        address.setPostalCode(addrJson.optString("postalCode"));
        address.setCountry(addrJson.optString("country"));
        address.setCountryCode(addrJson.optString("countryCode"));
    }

    /**
     * All six card fields are read with getString, so each key must be present in the fixture.
     */
    private void fillCreditCard(CreditCard cc, JSONObject json) throws JSONException {
        cc.setCreditCardType(json.getString("type"));
        cc.setCardNumber(json.getString("cardNumber"));
        cc.setVerificationNumber(json.getString("verfication"));
        cc.setExpirationMonth(json.getString("expiryMonth"));
        cc.setExpirationYear(json.getString("expiryYear"));
        cc.setNameOnCard(json.getString("nameOnCard"));
    }
}
