/*
 * Reads JSON fixture files from a "bss.shim" folder under a config base directory and fills a mock
 * backend with catalog data, customers, subscribers and carts. The catalog pass writes straight
 * into the MockDb tables in this order: offering families, offerings with their prices and
 * attributes, a master catalog holding every offering, one offer per catalog and price, feature
 * associations between offerings, and then the named catalogs with their own offers. The customer
 * pass works only through the factory's services. It registers each customer, creates and
 * activates an admin subscriber, makes that admin the current subscriber, and then adds accounts,
 * bills, orders, subscribers and seat entitlements. load runs the catalog pass first, because
 * orders and seats look up offers and offerings that the catalog creates. Cart IDs are recorded by
 * fixture reference in the static s_orderMap.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.AuthenticationService;
import com.ibm.bss.shim.BssCoordinator;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.CartService;
import com.ibm.bss.shim.CustomerService;
import com.ibm.bss.shim.OfferService;
import com.ibm.bss.shim.SubscriberService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.JSONHelper;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.authentication.UserCredential;
import com.ibm.bss.shim.dto.member.Address;
import com.ibm.bss.shim.dto.member.BillingDetail;
import com.ibm.bss.shim.dto.member.CreditCard;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.CustomerAccount;
import com.ibm.bss.shim.dto.member.CustomerIdentifier;
import com.ibm.bss.shim.dto.member.Organization;
import com.ibm.bss.shim.dto.member.Person;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.offer.Catalog;
import com.ibm.bss.shim.dto.offer.CatalogEntry;
import com.ibm.bss.shim.dto.offer.Offer;
import com.ibm.bss.shim.dto.offer.OfferingAssociation;
import com.ibm.bss.shim.dto.offer.OfferingFamily;
import com.ibm.bss.shim.dto.offer.OfferingPrice;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.dto.order.Order;
import com.ibm.bss.shim.dto.subscription.Seat;
import com.ibm.bss.shim.dto.subscription.Subscription;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.ConcurrentModificationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FixtureLoader
{
    /**
     * Values for the includeIBMInternal argument of loadCustomers: false skips customers marked
     * with the internal CustRef and leaves out account bills, and true loads both.
     */
    public static final boolean SKIP_IBM_INTERNAL = false;
    public static final boolean INCLUDE_IBM_INTERNAL = true;
    /**
     * Supplies every service used by the customer pass, and is also passed on to
     * setCurrentSubscriber's class through static state.
     */
    private BssFactory m_factory;
    /**
     * Built once from the same factory, and used by fillOrder to resolve offer references and to
     * add items to carts.
     */
    private BssCoordinator m_coordinator;
    /**
     * Resolved as configBase/bss.shim. Both public loaders check that it exists and is a directory
     * before they open any file.
     */
    private File m_baseDir;
    /**
     * Base names only; the loaders append ".json" to them.
     */
    private String m_catalogFileName = "catalog";
    private String m_customersFileName = "customers";
    /**
     * Static, so it is shared by every loader instance and every load. It maps a fixture "Ref" to
     * the ID of the cart created for it, and a later cart with the same Ref replaces the earlier
     * entry.
     */
    public static final Map<String,EntityId> s_orderMap = new HashMap<String,EntityId>();

    /**
     * No file access happens here; a missing directory only shows up when a load method runs.
     */
    public FixtureLoader(BssFactory factory, String configBase)
    {
        m_factory = factory;
        m_coordinator = new BssCoordinator(m_factory);
        m_baseDir = new File(configBase, "bss.shim");
    }
    
    /**
     * Reads the whole file as UTF-8 line by line, puts a '\n' back after each line, and parses the
     * text as a single JSON object. A missing file surfaces as FileNotFoundException from the
     * stream constructor, which the callers report separately from other read errors.
     */
    private JSONObject loadJson(File file) throws IOException, JSONException
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

        StringBuffer buff = new StringBuffer();
        String line;
        while ((line = in.readLine()) != null)
        {
            buff.append(line).append('\n');
        }
        in.close();

        // The text must hold one JSON object. A top-level array or malformed text raises
        // JSONException.
        return JSONFactory.createJSONObject().parse(buff.toString());
    }

    /**
     * Order matters: the customer fixtures refer to offers and offerings by name and part number,
     * and those exist only after the catalog is loaded. Customers come from the default
     * "customers" file with internal data included, and they go through the factory services, not
     * through db.
     */
    public void load(MockDb db)
    {
        loadCatalog(db);
        loadCustomers(true, m_customersFileName);
    }

    /**
     * Turns every checked failure into an IllegalStateException that names the absolute path of
     * the fixture. FileNotFoundException has to be caught before IOException because it is a
     * subclass, and the other order would not compile.
     */
    public void loadCatalog(MockDb db)
    {
        if (m_baseDir.exists() && m_baseDir.isDirectory())
        {
            // Replaced by the real path before any call that can throw, so each message names the
            // file.
            String fileName = "<none>";
            File f = new File(m_baseDir, m_catalogFileName + ".json");
            try
            {
                fileName = f.getAbsolutePath();
                JSONObject catalogsJson = loadJson(f);
                loadCatalog(db, catalogsJson);
            }
            catch (FileNotFoundException e)
            {
                throw new IllegalStateException("Fixture dir is not set up right, no file for fixture " + fileName, e);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Fixture dir is not set up right, unreadable fixture " + fileName, e);
            }
            catch (JSONException e)
            {
            	e.printStackTrace();
                throw new IllegalStateException("Fixture dir is not set up right, unparsable fixture " + fileName, e);
            }
            catch (BssCallException e)
            {
                e.printStackTrace();
                throw new IllegalStateException("Fixture dir is not set up right, exception creating fixture " + fileName, e);
            }
            catch (ConcurrentModificationException e)
            {
                e.printStackTrace();
                throw new IllegalStateException("Fixture dir is not set up right, exception creating fixture " + fileName, e);
            }
        }
        else
        {
            // A missing base directory, or a plain file in its place, fails at once and never
            // tries the fixture file.
            throw new IllegalStateException("Config dir is not set up right, missing config dir " + m_baseDir.getAbsolutePath());
        }        
    }

    /**
     * Same wrapping as loadCatalog, but the caller picks the file's base name. This lets tests
     * load another customer file into the same backend; loading a name twice fails on the
     * duplicate-organization check.
     */
    public void loadCustomers(boolean includeIBMInternal, String customerFileName)
    {
        if (m_baseDir.exists() && m_baseDir.isDirectory())
        {
            String fileName = "<none>";
            File f = new File(m_baseDir, customerFileName + ".json");
            try
            {
                fileName = f.getAbsolutePath();
                JSONObject customersJson = loadJson(f);
                loadCustomers(includeIBMInternal, customersJson);
            }
            catch (FileNotFoundException e)
            {
                throw new IllegalStateException("Fixture dir is not set up right, no file for fixture " + fileName, e);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Fixture dir is not set up right, unreadable fixture " + fileName, e);
            }
            catch (JSONException e)
            {
            	e.printStackTrace();
                throw new IllegalStateException("Fixture dir is not set up right, unparsable fixture " + fileName, e);
            }
            catch (BssCallException e)
            {
                e.printStackTrace();
                throw new IllegalStateException("Fixture dir is not set up right, exception creating fixture " + fileName, e);
            }
            catch (ConcurrentModificationException e)
            {
                e.printStackTrace();
                throw new IllegalStateException("Fixture dir is not set up right, exception creating fixture " + fileName, e);
            }
        }
        else
        {
            throw new IllegalStateException("Config dir is not set up right, missing config dir " + m_baseDir.getAbsolutePath());
        }        
    }
    
    /**
     * Fills the tables in dependency order. Offerings get their IDs on insert. The master catalog
     * then lists them all, offers are generated for it, associations are added once every part
     * number can be found, and named catalogs are resolved last against the loaded offerings.
     */
    private void loadCatalog(MockDb db, JSONObject catalogsJson)
            throws JSONException, BssCallException, ConcurrentModificationException
    {
        CatalogTable catalogTable = db.catalogTable();
        OfferingFamilyTable offeringFamilyTable = db.offeringFamilyTable();
        OfferingTable offeringTable = db.offeringTable();
        OfferTable offerTable = db.offerTable();
        
        JSONObject quotas;
        JSONObject emptyQuota = JSONFactory.createJSONObject();
        
        // The master catalog receives every offering
        Catalog catalog = new Catalog(Catalog.MASTER_ID);
        // Uses the fixed master ID, and is later stored with insertWithId so that ID is kept
        // instead of a generated one.
        catalog.setShortName("Master");
        catalog.setDisplayName("Master");
        catalog.setDescription("Master");

        // "ServiceProducts" is required. The loop only fetches each element as an object and keeps
        // nothing, so in effect it just fails with JSONException if the key is missing or an
        // element is not an object.
        JSONArray serviceProductList = catalogsJson.getJSONArray("ServiceProducts");
        for (int ii=0; ii<serviceProductList.length(); ++ii)
        {
            serviceProductList.getJSONObject(ii);
        }

        JSONArray familyList = catalogsJson.getJSONArray("OfferingFamilies");
        for (int familyIndex=0; familyIndex<familyList.length(); ++familyIndex)
        {
            JSONObject familyJson = familyList.getJSONObject(familyIndex);
            
            OfferingFamily family = new OfferingFamily();
            // "FamilyName" is required, and it is the fallback for both the display name and the
            // description when those are absent.
            String shortName = familyJson.getString("FamilyName");
            family.setShortName(shortName);
            family.setDisplayName(familyJson.optString("FamilyDisplayName", shortName));
            family.setDescription(familyJson.optString("FamilyDescription", shortName));
            // NO_OWNER inserts the row without an owning customer. The returned ID is what each
            // offering in this family refers to.
            EntityId familyId = offeringFamilyTable.insert(family, DbTable.NO_OWNER);
            family = offeringFamilyTable.getToReturn(familyId, null);
        
            JSONArray offeringsList = familyJson.getJSONArray("Offerings");
            for (int offeringIndex=0; offeringIndex<offeringsList.length(); ++offeringIndex)
            {
                JSONObject offeringJson = offeringsList.getJSONObject(offeringIndex);
                
                ProductOffering offering = new ProductOffering();
                    
                // The part number is the key that later passes use to find this offering through
                // findToReturnByPartNumber, so part numbers must be unique across all families.
                String internalPartNumber = offeringJson.getString("PartNumber");
                String partNumber = internalPartNumber;
                String displayName = offeringJson.getString("DisplayName");
                // The term fields, "VendorId" and "VendorURN" are all required; getInt and
                // getString throw JSONException when they are missing.
                int termDurationLength = offeringJson.getInt("TermDurationLength");
                String termDurationUnits = offeringJson.getString("TermDurationUnits");
                
                offering.setPartNumber(partNumber);
                offering.setShortDescription(displayName);
                offering.setOfferingFamilyId(familyId);
                offering.setTermDurationLength(termDurationLength);
                offering.setTermDurationUnits(termDurationUnits);
                offering.setVendorId(EntityId.n(offeringJson.getString("VendorId")));
                offering.setVendorURN(offeringJson.getString("VendorURN"));
                
                // Prices
                JSONArray priceList = offeringJson.getJSONArray("OfferingPriceList");
                // Prices keep their array order. The first price gets precedence 10, the second
                // 11, the third 12, and so on.
                for (int priceIdx=0; priceIdx<priceList.length(); ++priceIdx)
                {
                	JSONObject priceJson = priceList.getJSONObject(priceIdx);
                    OfferingPrice price = new OfferingPrice();
                    
                    String type = priceJson.getString("Type");
                    String priceType = priceJson.getString("PriceType");

                    price.setPriceRecordType(type);
                    price.setPriceType(priceType);
                    price.setPrecedence(priceIdx+10);
                    // Currency defaults to USD. The amount is read as text and parsed into a
                    // BigDecimal, which defaults to zero. Text that is not a number throws
                    // NumberFormatException, which none of the catch blocks in loadCatalog(MockDb)
                    // handle.
                    price.setCurrency(priceJson.optString("CurrencyCode", "USD"));
                    BigDecimal amount = new BigDecimal(priceJson.optString("Amount", "0"));
                    price.setAmount(amount);
                    offering.addPrice(price);
                }

                // Defaults when the keys are absent: the long description falls back to the
                // display name, the type to BASE, the unit to Seat and the units per offering to
                // 1.
                offering.setLongDescription(offeringJson.optString("Description", displayName));

                offering.setOfferingType(offeringJson.optString("OfferingType", "BASE"));
                offering.setUnitName(offeringJson.optString("UnitName", "Seat"));
                offering.setUnitsPerOffering(offeringJson.optInt("UnitsPerOffering", 1));
                
                // Offering attributes
                quotas = offeringJson.optJSONObject("OfferingAttributeValues");
                if (quotas == null)
                {
                    quotas = emptyQuota;
                }
                // Attributes are set before the insert, so the stored offering already carries
                // them.
                fillOfferingQuotas(offering, quotas);
            
                // The offering must be inserted first, because the catalog entry below needs its
                // generated ID.
                EntityId offeringId = offeringTable.insert(offering, DbTable.NO_OWNER);
            
                // Add the offering to the master catalog
                CatalogEntry catalogEntry = new CatalogEntry();
                catalogEntry.setOfferingId(offeringId);
                catalog.addEntry(catalogEntry);
            }
        
        }
        
        // Make the master catalog
        EntityId masterCatalogId = catalogTable.insertWithId(catalog, DbTable.NO_OWNER);
        
        // Ensure that offers are created and associated with the master catalog
        fillOffers(masterCatalogId, catalogTable, offeringTable, offerTable);
        
        // Construct the offering associations now that all the offerings are created
        for (int familyIndex=0; familyIndex<familyList.length(); ++familyIndex)
        {
            // A second pass over the same families. A feature can name an offering that appears
            // later in the file, so associations can only be built once every offering has been
            // inserted.
            JSONObject familyJson = familyList.getJSONObject(familyIndex);
           
            JSONArray offeringsList = familyJson.getJSONArray("Offerings");
            for (int offeringIndex=0; offeringIndex<offeringsList.length(); ++offeringIndex)
            {
                JSONObject offeringJson = offeringsList.getJSONObject(offeringIndex);
                
                String baseOfferingPartNumber = offeringJson.getString("PartNumber");
                // The base offering is re-read from the table so the association is added to the
                // stored copy. A miss raises IllegalStateException, which is unchecked and leaves
                // loadCatalog(MockDb) without being wrapped.
                ProductOffering baseOffering = offeringTable.findToReturnByPartNumber(baseOfferingPartNumber, null);
                if (baseOffering == null)
                {
                    throw new IllegalStateException("Should have found base offering " + baseOfferingPartNumber);
                }
                
                // "Features" is optional and lists part numbers. For example, base "A" with ["F"]
                // gets one ENHANCES association from F to A.
                JSONArray featuresList = offeringJson.optJSONArray("Features");
                if (featuresList != null)
                {
                    for (int featureIndex=0; featureIndex<featuresList.length(); ++featureIndex)
                    {
                        String featureOfferingPartNumber = featuresList.getString(featureIndex);
                        ProductOffering featureOffering = offeringTable.findToReturnByPartNumber(featureOfferingPartNumber, null);
                        if (featureOffering == null)
                        {
                            throw new IllegalStateException("Should have found feature offering " + featureOfferingPartNumber);
                        }
                        // The feature is the source and the base offering is the target, and the
                        // association is kept on the base offering.
                        OfferingAssociation assoc = new OfferingAssociation();
                        assoc.setOfferingRelationshipType("ENHANCES");
                        assoc.setSourceOfferingId(featureOffering.getEntityId());
                        assoc.setTargetOfferingId(baseOffering.getEntityId());
                        baseOffering.addAssociation(assoc);
                    }
                    
                    // Written back once per base offering, after all its features are added, and
                    // only when the offering lists features.
                    offeringTable.update(baseOffering);
                }
            }
        }
        
        // Now look through all of the catalogs and resolve the references to the now-loaded catalog entries
        JSONArray catalogList = catalogsJson.getJSONArray("Catalogs");
        // Named catalogs come last because their entries are resolved by part number against
        // offerings that are already stored. "Id", "ShortName" and "LongDescription" are required,
        // and the display name defaults to the short name.
        for (int catalogIdx=0; catalogIdx<catalogList.length(); ++catalogIdx)
        {
            JSONObject catalogJson = catalogList.getJSONObject(catalogIdx);
            EntityId catalogId = JSONHelper.getIdAttribute(catalogJson, "Id");
            // Reuses the local that held the master catalog. The master is already inserted, so
            // that instance is no longer needed.
            catalog = new Catalog(catalogId);
            
            String shortName = catalogJson.getString("ShortName"); 
            catalog.setShortName(shortName);
            catalog.setDisplayName(catalogJson.optString("DisplayName", shortName));
            catalog.setDescription(catalogJson.getString("LongDescription"));

            // Build up the entries
            JSONArray entriesList = catalogJson.getJSONArray("Entries");
            for (int entryIdx=0; entryIdx<entriesList.length(); ++entryIdx)
            {
                // An entry that names an unknown part number raises JSONException, so the public
                // loader reports it as an unparsable fixture rather than a missing offering.
                String partNumber = entriesList.getString(entryIdx);
                ProductOffering offering = offeringTable.findToReturnByPartNumber(partNumber,  null);
                if (offering == null)
                {
                    throw new JSONException("REFERENCE ERROR: Could not locate offering with partNumber " + partNumber);
                }
                CatalogEntry catalogEntry = new CatalogEntry();
                catalogEntry.setOfferingId(offering.getEntityId());
                
                catalog.addEntry(catalogEntry);
            }

            // Insert the catalog
            EntityId catalogID = catalogTable.insertWithId(catalog, DbTable.NO_OWNER);

            // Fill offers for the catalog
            fillOffers(catalogID, catalogTable, offeringTable, offerTable);
        }
    }

    /**
     * Copies each attribute onto the offering under a key cut at the first '$', so "maxUsers$2" is
     * stored as "maxUsers". When two keys share that prefix, whichever the iterator reaches last
     * overwrites the other.
     */
    private void fillOfferingQuotas(ProductOffering offering, JSONObject quotas) throws JSONException
    {
        Iterator<String> iter = quotas.keys();
        while (iter.hasNext())
        {
            String key = iter.next();
            
            // Keys may carry a suffix after '$'; only the part before it is stored.
            String storeKey = key;
            int dollarIndex = storeKey.indexOf('$');
            if (dollarIndex != -1)
            {
                storeKey = key.substring(0, dollarIndex);
            }
            
            // Store the attribute with the type the JSON value has
            Object value = quotas.get(key);
            // Integer and Long values are both stored through getInt and reach the offering as
            // int. Booleans keep their type, and every other value, decimals included, is read
            // with getString.
            if (value instanceof Integer || value instanceof Long)
            {
                offering.setOfferingAttributeValue(storeKey, quotas.getInt(key));
            }
            else if (value instanceof Boolean)
            {
                offering.setOfferingAttributeValue(storeKey, quotas.getBoolean(key));
            }
            else
            {
                offering.setOfferingAttributeValue(storeKey, quotas.getString(key));
            }
        }
    }

    /**
     * Reads the stored catalog back and creates one Offer for each pair of entry and price. A
     * catalog with two offerings that have three prices and one price gets four offers. It runs
     * once for the master and once for each named catalog, so an offering listed in both gets
     * offers in each, and each offer carries the price's ID as held by the stored offering.
     */
    private void fillOffers(EntityId catalogId, CatalogTable catalogTable, OfferingTable offeringTable, OfferTable offerTable)
            throws BssCallException
    {
        Catalog catalog = catalogTable.getToReturn(catalogId, null);
        
        for (CatalogEntry catalogEntry : catalog.entries())
        {
            ProductOffering offering = offeringTable.getToReturn(catalogEntry.getOfferingId(), null);
            
            for (OfferingPrice price : offering.prices())
            {
                Offer offer = new Offer();
        
                offer.setCatalogId(catalogId);
                offer.setOfferingId(offering.getEntityId());
                offer.setOfferingPriceId(price.getEntityId());
                
                offerTable.insert(offer, DbTable.NO_OWNER);
            }
        }
    }

    /**
     * Pretends the subscriber followed the "accept link in the email": validates
     * a token, accepts the terms of use of all seats, sets the password and
     * activates the subscriber if needed.
     */
    public void pretendAcceptEmail(EntityId subscriberId)
            throws BssCallException, ConcurrentModificationException
    {
        SubscriberService subscriberSvc = m_factory.subscriber();
        AuthenticationService authSvc = m_factory.authentication();
        // A fresh coordinator over the same factory. It is only used here to create the token.
        BssCoordinator coordinator = new BssCoordinator(m_factory);
        
        Subscriber sub = subscriberSvc.getSubscriber(subscriberId, null);
        
        // Round-trip through the token validation
        String emailToken = coordinator.createToken(sub);
        // The token must lead back to the same subscriber. Any other ID aborts with
        // IllegalStateException before terms or password are touched.
        EntityId validatedSubId = authSvc.validateToken(emailToken);
        if (!validatedSubId.equals(subscriberId))
        {
            throw new IllegalStateException("We did the token dance and did not get back the same subscriber...");
        }
        Subscriber validatedSub = subscriberSvc.getSubscriber(validatedSubId, null);
        
        // Accept the terms of use for every seat that has not accepted them yet
        for (Seat seat : validatedSub.seats())
        {
            // Seats that already accepted are skipped, so calling this again after a new seat is
            // added only accepts that new seat.
            if (!seat.getHasAcceptedTermsOfUse())
            {
                subscriberSvc.acceptTermsOfUse(seat.getSubscriptionId(), seat.getEntityId());
            }
        }
        
        // The login name is the subscriber's email address, and the new and confirm fields carry
        // the same fixed value so the change passes confirmation.
        UserCredential chgPwd = new UserCredential();
        chgPwd.setLoginName(validatedSub.getPerson().getEmailAddress());
        chgPwd.setNewPassword("passw0rd");
        chgPwd.setConfirmPassword("passw0rd");
        
        authSvc.setPassword(chgPwd);
        
        // Re-read after the password change because the stored state may have changed. Activation
        // is requested only when the state is not "ACTIVE", so a subscriber that is already active
        // is left alone.
        validatedSub = subscriberSvc.getSubscriber(validatedSubId, null); 
        if (!validatedSub.getState().equals("ACTIVE"))
        {
            subscriberSvc.activateSubscriber(validatedSubId);
        }
    }
    
    /**
     * The service query is narrowed further here: only a customer that is not deleted and whose
     * organization name is exactly equal is returned. The first such customer wins, and null means
     * none matched.
     */
    private Customer findCustomer(String name) throws BssCallException
    {
        RequestContext rc = RequestContext.n()
                .queryCustomersByOrgName(name);
        List<Customer> custList = m_factory.customer().getCustomerList(rc);
        if (custList.size() > 0)
        {
            for (Customer cust: custList)
            {
                if (!cust.isDeleted() && cust.getOrganization().getOrgName().equals(name))
                {
                    return cust;
                }
            }
        }
        return null;
    }

    /**
     * For each customer it registers the customer, creates an admin from the stored contact,
     * activates the admin, and makes the admin the current subscriber. It then adds accounts with
     * bills and orders, and finally adds or updates subscribers and entitles their seats.
     * Top-level carts are created after all customers. Every service call after registration
     * therefore runs with some customer's admin set as current.
     */
    public void loadCustomers(boolean includeIBMInternal, JSONObject customersJson)
            throws JSONException, BssCallException, ConcurrentModificationException
    {
        CartService cartSvc = m_factory.cart();
        CustomerService custSvc = m_factory.customer();
        SubscriberService subscriberSvc = m_factory.subscriber();
        OfferService offerSvc = m_factory.offer();

        JSONArray customerList = customersJson.getJSONArray("Customers");
        for (int customerIdx=0; customerIdx<customerList.length(); ++customerIdx)
        {
            JSONObject customerData = customerList.getJSONObject(customerIdx);
            JSONObject organizationData = customerData.getJSONObject("Organization");
            JSONObject contact = organizationData.getJSONObject("Contact");

            // When the flag is false, a customer whose organization "CustRef" equals this literal
            // is skipped entirely. A missing CustRef never matches.
            if (!includeIBMInternal && organizationData.optString("CustRef").equals("ibm-house"))
            {
                continue;
            }
            
            // Required here, although fillOrg later reads the same key as optional.
            String orgName = organizationData.getString("orgName");
            
            // A duplicate organization stops the whole load. Customers registered earlier in the
            // same run stay registered.
            Customer newCust = findCustomer(orgName);
            if (newCust != null)
            {
            	throw new IllegalStateException("Organization " + orgName + " already exists.");
            }

            // Customer
            Customer cust = new Customer();

            // A new Customer already holds an organization and a first contact, and both are
            // filled in place rather than replaced.
            Organization org = cust.getOrganization();
            Person person = org.getFirstContact();
            fillPerson(person, contact);
            fillOrg(org, organizationData);
            
            JSONArray addressArray = organizationData.optJSONArray("MailingAddress");
            if (addressArray != null)
            {
                for (int addrIdx=0; addrIdx<addressArray.length(); ++addrIdx)
                {
                    JSONObject addressData = addressArray.getJSONObject(addrIdx);
                    
                    Address address = new Address();
                    fillAddress(address, "MAILING", addressData);
                    org.addAddress(address);
                }
            }
            
            // Credit cards
            JSONArray creditCardArray = customerData.getJSONArray("CreditCards");
            // "CreditCards" and "CustomerIdentifiers" are required arrays, though they may be
            // empty.
            for (int ccIdx=0; ccIdx<creditCardArray.length(); ++ccIdx)
            {
                JSONObject ccData = creditCardArray.getJSONObject(ccIdx);

                CreditCard cc = new CreditCard();
                fillCreditCard(cc, ccData);

                cust.addCreditCard(cc);
            }
            
            // Any identifiers
            JSONArray identifiers = customerData.getJSONArray("CustomerIdentifiers");
            for (int identIdx=0; identIdx<identifiers.length(); ++identIdx)
            {
                JSONObject identData = identifiers.getJSONObject(identIdx);

                CustomerIdentifier ci = new CustomerIdentifier();
                ci.setType(identData.getString("type"));
                ci.setValue(identData.getString("value"));

                cust.addIdentifier(ci);
            }
                        
            // Register the customer
            EntityId custId = custSvc.registerCustomer(cust);
            // Re-read after registration so the contact, credit cards and accounts used below are
            // the ones the service stored.
            newCust = custSvc.getCustomer(custId, null);

            Person customer = newCust.getOrganization().getContact();
            
            Subscriber admin = new Subscriber();
            admin.setCustomerId(custId);
            admin.setPerson(customer);
            // The admin's person is the stored organization contact, not a separate fixture entry.
            EntityId adminId = subscriberSvc.addSubscriber(admin, null);
            
            // Activates the admin and sets its password, which must happen before it becomes the
            // current subscriber.
            pretendAcceptEmail(adminId);
            
            admin = subscriberSvc.getSubscriber(adminId, null);
            
            // Every account, cart and subscriber call below runs as this admin, with the admin's
            // roles. The next customer's iteration replaces it.
            BssFactory.setCurrentSubscriber(custId, admin, new HashSet<>(admin.getPerson().roles()));
            
            // Billing address
            JSONObject billingAddressData = customerData.getJSONObject("BillingAddress");
            Address billingAddress = new Address();
            fillAddress(billingAddress, "BILLING", billingAddressData);

            // Record the account
            JSONArray accountList = customerData.optJSONArray("Accounts");
            // Accounts are added only when the fixture lists them and the stored customer has none
            // yet. A customer that already has an account gets no accounts, bills or orders from
            // the file.
            if (accountList != null && newCust.accounts().size() == 0)
            {
                for (int acctIdx=0; acctIdx<accountList.length(); ++acctIdx)
                {
                    JSONObject accountData = accountList.getJSONObject(acctIdx);
                    
                    CustomerAccount account = new CustomerAccount();
                    account.setCustomerId(custId);
                    // A missing billing cycle date or last invoice date defaults to the current
                    // time.
                    account.setBillingCycleDate(JSONHelper.optDateAttribute(accountData, "billingCycleDate", new Date()));
                    account.setLastInvoiceDate(JSONHelper.optDateAttribute(accountData, "lastInvoiceDate", new Date()));
                    account.setInvoiceSiteUrl(accountData.optString("invoiceSiteUrl"));
                    account.setPaymentMethodType(accountData.optString("paymentMethodType", "CREDIT_CARD"));
                    // The payment method defaults to CREDIT_CARD, and then the first stored card
                    // is attached. A customer with an empty "CreditCards" list makes get(0) throw
                    // IndexOutOfBoundsException.
                    if (account.getPaymentMethodType().equals("CREDIT_CARD"))
                    {
                        CreditCard cc = newCust.creditCards().get(0);
                        account.setCreditCard(cc);
                    }
                    EntityId accountId = custSvc.addAccount(custId, account);

                    JSONArray billList = accountData.optJSONArray("Bills");
                    // Bills are loaded only when the flag is true.
                    if (billList != null && includeIBMInternal)
                    {
                        for (int billIdx=0; billIdx<billList.length(); ++billIdx)
                        {
                            JSONObject billData = billList.getJSONObject(billIdx);
                            
                            BillingDetail bill = new BillingDetail();

                            bill.setBillingDate(JSONHelper.getDateAttribute(billData, "date"));
                            // The URI is built from both IDs plus the fixture's "uri", appended
                            // with no separator. Customer "c1", account "a1" and uri "/jan.pdf"
                            // give "/bssbills/c1/a1/jan.pdf".
                            bill.setBillingDetailURI("/bssbills/" + custId.asString() + "/" + accountId.asString() + billData.getString("uri"));
                            
                            custSvc.addBillingDetail(custId, accountId, bill);
                        }
                    }
                    
                    // "Orders" is required on every account. Each order becomes a cart tied to
                    // this customer and account.
                    JSONArray orderList = accountData.getJSONArray("Orders");
                    for (int ordIdx=0; ordIdx<orderList.length(); ++ordIdx)
                    {
                        JSONObject orderData = orderList.getJSONObject(ordIdx);
                        
                        Order cart = new Order();
                        cart.setCustomerId(custId);
                        cart.setCustomerAccountId(accountId);
                        EntityId cartId = cartSvc.createCart(cart);
                        fillOrder(cartSvc, cartId, orderData);
                        
                        // "Ref" is required for account orders, and it is recorded before any
                        // submit so the map holds the cart even if submitting fails.
                        s_orderMap.put(orderData.getString("Ref"), cartId);
                        
                        // Carts stay open unless the fixture sets "submit" to true.
                        if (orderData.optBoolean("submit", false))
                        {
                            cartSvc.submitCart(cartId);
                        }
                    }
                }
            }
            
            // Add the subscribers
            JSONArray subscribers = customerData.getJSONArray("Subscribers");
            // "Subscribers" is required for every customer, though it may be empty.
            for (int subIdx=0; subIdx<subscribers.length(); ++subIdx)
            {
                JSONObject subData = subscribers.getJSONObject(subIdx);
                JSONObject subPersonData = subData.getJSONObject("Person");
                
                Subscriber subscriber; 
                
                String email = subPersonData.getString("emailAddress");
                // An existing subscriber with this email that is not deleted is reused, and only
                // its roles are extended from the fixture. Otherwise a new subscriber is filled
                // from the fixture and added under this customer.
                subscriber = subscriberSvc.getSubscriberByEmail(email);
                EntityId subscriberId;
                if (subscriber == null || subscriber.isDeleted())
                {
                    subscriber = new Subscriber();
                    subscriber.setCustomerId(custId);
                    Person subPerson = subscriber.getPerson();
                    fillPerson(subPerson, subPersonData);
                    subscriberId = subscriberSvc.addSubscriber(subscriber, null);
                }
                else
                {
                    subscriberId = subscriber.getEntityId();
                    fillRoles(subscriber.getPerson(), subPersonData);
                    subscriberSvc.updateSubscriber(subscriber);
                }

                JSONArray seatsData = subData.optJSONArray("Seats");
                // Seats are added only when the subscriber object held here has no seats. A reused
                // subscriber that already has seats keeps them and gets none from the file.
                if (seatsData != null &&
                    subscriber.seats().size() == 0)
                {
                    for (int seatIdx=0; seatIdx<seatsData.length(); ++seatIdx)
                    {
                        JSONObject seatData = seatsData.getJSONObject(seatIdx);

                        // "OrderRef" is matched as a part number against the offering behind each
                        // of the customer's subscriptions, and the first subscription that matches
                        // is used.
                        String subscriptionRef = seatData.optString("OrderRef", null);
                        if (subscriptionRef != null)
                        {
                            EntityId subscriptionId = null;
                            // Tells "customer has no subscriptions at all" apart from "none
                            // matched", so each case gets its own error.
                            boolean hadSubscriptions = false;
                            // Re-fetched for every seat, so subscriptions created by an order
                            // submitted earlier in this run are visible.
                            List<Subscription> subscriptions = custSvc.getSubscriptionListByCustomer(custId, null);
                            for (Subscription subscription : subscriptions)
                            {
                                hadSubscriptions = true;
                                Offer offer = offerSvc.getOffer(subscription.getOfferId());
                                ProductOffering offering = offerSvc.getOffering(offer.getOfferingId(), null);
                                if (offering.getPartNumber().equals(subscriptionRef))
                                {
                                    subscriptionId = subscription.getEntityId();
                                    break;
                                }
                            }
                            if (!hadSubscriptions)
                            {
                                throw new IllegalStateException("No subscriptions for customer for = " + subscriptionRef);
                            }
                            if (subscriptionId == null)
                            {
                                throw new IllegalStateException("Did not find expected subscription for = " + subscriptionRef);
                            }
                            subscriberSvc.entitleSubscriber(subscriberId, subscriptionId, null);
                        }
                        else
                        {
                            // Without an OrderRef the subscriber is entitled with a null
                            // subscription ID, and the choice of subscription is left to the
                            // service.
                            subscriberSvc.entitleSubscriber(subscriberId, (EntityId) null, null);
                        }

                        // Runs after every seat so the new seat's terms get accepted. Seats
                        // accepted earlier are skipped inside, but the token check and password
                        // change repeat each time.
                        pretendAcceptEmail(subscriberId);
                    }
                }
            }
        }
        
        // Top-level carts are optional and have no customer or account set. Their "Ref" is
        // optional too, so a cart without one is created but not recorded.
        JSONArray cartList = customersJson.optJSONArray("Carts");
        if (cartList != null)
        {
            for (int cartIdx=0; cartIdx<cartList.length(); ++cartIdx)
            {
                JSONObject cartData = cartList.getJSONObject(cartIdx);
                
                Order cart = new Order();
                EntityId cartId = cartSvc.createCart(cart);
                fillOrder(cartSvc, cartId, cartData);
                
                String ref = cartData.optString("Ref", null);
                if (ref != null)
                {
                    s_orderMap.put(ref, cartId);
                }
            }
            
        }
    }
    
    
    /**
     * Every field is optional and read with optString. Key casing must match what is written here,
     * such as "securityrealm" and "websiteAddress".
     */
    private void fillOrg(Organization org, JSONObject json) throws JSONException
    {
        org.setDn(json.optString("dn"));
        org.setOrgName(json.optString("orgName"));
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
       
        org.setEmailAddress(json.optString("emailAddress"));
        org.setWebSiteAddress(json.optString("websiteAddress"));
        org.setTaxPayerNumber(json.optString("taxPayerNumber"));
    }
    
    /**
     * Terms of use count as accepted unless the fixture says otherwise. "SeatAttributeValues" is
     * required, and only Integer values are stored as int here; Long values fall through to
     * getString, unlike the offering attributes.
     */
    private void fillSeat(Seat seat, JSONObject seatJson) throws JSONException
    {
        seat.setHasAcceptedTermsOfUse(seatJson.optBoolean("HasAcceptedTermsOfUse", true));
        JSONObject seatAttributes = seatJson.getJSONObject("SeatAttributeValues");
        Iterator<String> iter = seatAttributes.keys();
        while (iter.hasNext())
        {
            String key = iter.next();
            Object value = seatAttributes.get(key);
            if (value instanceof Integer)
            {
                seat.setSeatAttributeValue(key, seatAttributes.getInt(key));
            }
            else if (value instanceof Boolean)
            {
                seat.setSeatAttributeValue(key, seatAttributes.getBoolean(key));
            }
            else
            {
                seat.setSeatAttributeValue(key, seatAttributes.getString(key));
            }
        }
    }

    /**
     * Each item needs "partQuantity" and "OfferName". The coordinator turns the name into an offer
     * and adds that quantity to the cart, so the catalog must already be loaded.
     */
    private void fillOrder(CartService cartSvc, EntityId cartId, JSONObject ordJson)
            throws JSONException, BssCallException
    {
        JSONArray items = ordJson.getJSONArray("Items");
        for (int itemIdx=0; itemIdx<items.length(); ++itemIdx)
        {
            JSONObject itemJson = items.getJSONObject(itemIdx);
            
            int baseQuantity = itemJson.getInt("partQuantity");
            String offerRef = itemJson.getString("OfferName");
            Offer offer = m_coordinator.getOfferFromRef(offerRef);

            m_coordinator.addToCart(cartId, offer.getEntityId(), baseQuantity);
        }
    }

    private void fillSubscription(Subscription subscription, JSONObject subscrJson, EntityId accountId, Offer offer) throws JSONException
    {
        // A new subscription starts with every seat available, so the available count equals the
        // total.
        int numSeats = subscrJson.getInt("NumberOfSeats");
        subscription.setNumberOfSeats(numSeats);
        subscription.setNumberOfAvailableSeats(numSeats);
        subscription.setCustomerAccountId(accountId);
        subscription.setOfferId(offer.getEntityId());
        // Defaults: service agreement accepted, effective from now, a one-year term, not
        // cancelable. The fixture's "Ref" is required and kept in the subscription's JSON.
        subscription.setHasAcceptedServiceAgreement(subscrJson.optBoolean("hasAcceptedTermsOfUse", true));
        subscription.setEffectiveDate(JSONHelper.optDateAttribute(subscrJson, "termStartDate", new Date()));
        subscription.setDurationLength(subscrJson.optInt("termDurationLength", 1));
        subscription.setDurationUnits(subscrJson.optString("termDurationUnits", "YEARS"));
        subscription.setIsCancelable(subscrJson.optBoolean("isCancelable", false));
        subscription.setPromoCode(subscrJson.optString("promoCode"));
        
        // Keep the fixture reference in the subscription's JSON
        subscription.json().put("Ref", subscrJson.getString("Ref"));
    }

    /**
     * Adds roles to whatever the person already has and never removes any, so an existing
     * subscriber only ever gains roles from the fixture. A missing "roles" array changes nothing.
     */
    private void fillRoles(Person person, JSONObject personJSON) throws JSONException {
        JSONArray roles = personJSON.optJSONArray("roles");
        if (roles != null)
        {
            for (int roleIdx=0; roleIdx<roles.length(); ++roleIdx)
            {
                String roleId = roles.getString(roleIdx);
                person.addRole(roleId);
            }
        }
    }
    
    private void fillPerson(Person person, JSONObject personJSON) throws JSONException
    {
        // Every fixture person starts with the same initial password
        person.setInitialPassword("initialPassw0rd");
        // Only "emailAddress" is required, because it is the login name and the lookup key for
        // existing subscribers. Everything else is optional, with lower-case keys such as
        // "orgname" and "languagepreference".
        person.setDn(personJSON.optString("dn"));
        person.setGivenName(personJSON.optString("givenName"));
        person.setFamilyName(personJSON.optString("familyName"));
        person.setNamePrefix(personJSON.optString("namePrefix"));
        person.setNameSuffix(personJSON.optString("nameSuffix"));
        person.setEmailAddress(personJSON.getString("emailAddress"));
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
        // People are marked as restricted use unless the fixture says otherwise, and the opt-in
        // flag is an int that defaults to 0.
        person.setIsRestrictedUse(personJSON.optBoolean("isrestricteduse", true));
        person.setHasOptedIn(personJSON.optInt("hasoptedin", 0));   
        
        fillRoles(person, personJSON);

        // Person mailing addresses are optional and are all typed MAILING, just like the
        // organization's.
        JSONArray addressArray = personJSON.optJSONArray("MailingAddress");
        if (addressArray != null)
        {
            for (int addrIdx=0; addrIdx<addressArray.length(); ++addrIdx)
            {
                JSONObject addressData = addressArray.getJSONObject(addrIdx);
                
                Address address = new Address();
                fillAddress(address, "MAILING", addressData);
                
                person.addAddress(address);
            }
        }
    }
    
    /**
     * The address type comes from the caller and not from the JSON. All fields are optional, so an
     * empty object gives an address of that type with default values.
     */
    private void fillAddress(Address address, String type, JSONObject addrJson)
    {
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
     * Every field is required, and each key must match exactly as written here. A missing key
     * throws JSONException, which stops the load for that customer file.
     */
    private void fillCreditCard(CreditCard cc, JSONObject json) throws JSONException
    {
        cc.setCreditCardType(json.getString("type"));
        cc.setCardNumber(json.getString("cardNumber"));
        cc.setVerificationNumber(json.getString("verfication"));
        cc.setExpirationMonth(json.getString("expiryMonth"));
        cc.setExpirationYear(json.getString("expiryYear"));
        cc.setNameOnCard(json.getString("nameOnCard"));
    }
}
