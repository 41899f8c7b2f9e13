/*
 * Keeps a static cache of RootVendorData keyed by vendor URN and answers id-to-URN, URN-to-id,
 * root-vendor and catalog-list queries from it. Entries come from two sources. For the URN equal
 * to LotusLiveUrn, the bundled root_vendor_data.json resource is parsed and its matching element
 * is cached under the live vendor id. For other seller vendors, one entry is built from the Vendor
 * and the first catalog BSS returns. Constructors and lookups fill the cache through initialize,
 * which does nothing when the URN is already cached, and writes to the cache hold its monitor.
 */
package com.ibm.bss.shim.rootvendor;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.member.Customer;
import com.ibm.bss.shim.dto.member.CustomerAccount;
import com.ibm.bss.shim.dto.member.Subscriber;
import com.ibm.bss.shim.dto.offer.Catalog;
import com.ibm.bss.shim.dto.vendor.Vendor;
import com.ibm.bss.shim.exceptions.BssCallException;

import filters.auth.AuthHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RootVendorDataHandler {
	public static final String VENDOR_DATA_FILE = "root_vendor_data.json";
	public static final String VENDOR_TEST_FILE = "root_vendor_test.json";
	/**
	 * Shared by every handler instance; keys are URNs from Vendor.getURN() or the file's
	 * vendor_urn, matched case-sensitively by get and containsKey.
	 */
	private static Map<String, RootVendorData> vendorDataCache = new HashMap<String, RootVendorData>();
	private static final String LotusLiveUrn = "LL";
	
	public enum RootVendors {STER, EMM, LL, SRO, CSI, XT, CLOUDOE};

	private static final Logger LOG = LoggerFactory
			.getLogger(RootVendorDataHandler.class.getName());
	private static final BssFactory bssFactory = BssFactory.instance();
	
	/**
	 * A null subscriber id makes the two-argument constructor return at once, so this leaves the
	 * cache untouched.
	 */
	public RootVendorDataHandler() throws JSONException, IOException,
			BssCallException {
		this(null, null);
	}
	
	/**
	 * A null or empty subscriber id makes construction a no-op. Otherwise a missing rootVendor is
	 * fetched from BSS by subscriber id.
	 */
	public RootVendorDataHandler(EntityId subscriberId, Vendor rootVendor) throws JSONException,
	     IOException, BssCallException {
		if (subscriberId == null || subscriberId.asString().length() <= 0) {
			return;
		}
		if (rootVendor == null) {
			rootVendor = bssFactory.vendor().getRootVendorBySubscriberId(
				subscriberId);
		}
		String rootVendorUrn = rootVendor.getURN();
		if (vendorDataCache.containsKey(rootVendorUrn)) {
			RootVendorData data = vendorDataCache.get(rootVendorUrn);
			// An entry under this URN whose id differs (case-sensitive compare) from the vendor's
			// entity id is dropped, so initialize below rebuilds it from the current vendor.
			if (!data.getVendorId().equals(rootVendor.getEntityId().asString())) {
				LOG.error("removing vebdor " + rootVendorUrn);
				synchronized (vendorDataCache) {
					vendorDataCache.remove(rootVendorUrn);  // remove entry
				}
			}
		}
		// Only SELLER vendors are initialized here; for other types the cache is left as it is,
		// apart from the removal above.
		if (rootVendor.getVendorType().equals(Vendor.TYPE.SELLER)) {
			initialize(rootVendor);
		}
	}
	
	//test
	public RootVendorDataHandler(EntityId subscriberId, boolean isTest) throws JSONException, IOException, BssCallException {
		// With isTest false nothing is loaded. The test file is read only while the cache is
		// completely empty, and every element is cached under its own vendor_id.
		if (!isTest) {
			LOG.error("isTest argument must be true");
			return;
		}
		InputStream stream = null;
		try {
			if (vendorDataCache.isEmpty()) {
				stream = this.getClass().getResourceAsStream(
					VENDOR_TEST_FILE);
				if (stream == null) {
					throw new IllegalArgumentException(
						"Root vendor file: root_vendor_test.json must exist for system to work.");
				}
				JSONObject vendorData = loadFromStream(stream);
				// Cache the data
				cacheVendorData(vendorData, null);
			}
		}
		catch (JSONException e) {
			// Should not get a error parsing the file
			LOG.error("Error reading JSON content of the file - {}", VENDOR_TEST_FILE,
				e);
			// Only the message is carried into the new exception; the original stack trace appears
			// only in the log.
			throw new JSONException(e.getMessage());
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
		
	}

	/**
	 * With vendorId null, every element is cached under its vendor_urn with its own vendor_id.
	 * With a vendorId given, only elements whose URN equals LotusLiveUrn (ignoring case) are
	 * cached, each taking the given id instead of the file's. A blank URN aborts with
	 * IllegalArgumentException, while entries put by earlier elements stay cached.
	 */
	private void cacheVendorData(JSONObject vendorData, String vendorId) throws JSONException {
			JSONArray rootVendorInfo = vendorData
				.getJSONArray(RootVendorData.VENDOR_PREFIX);
			synchronized (vendorDataCache) {
				for (int i = 0; i < rootVendorInfo.length(); i++) {
					JSONObject rootVendor = rootVendorInfo.getJSONObject(i);
					String vendorUrn = rootVendor
						.getString(RootVendorData.VENDOR_URN);
					String vId = vendorId == null ? rootVendor
						.getString(RootVendorData.VENDOR_ID) : vendorId;
					if (vendorUrn == null || vendorUrn.trim().length() == 0) {
						throw new IllegalArgumentException(
							"Vendor URN for each entry must be specified in the JSON file");
					}
					if (vendorId == null || vendorUrn.equalsIgnoreCase(LotusLiveUrn)) {
						RootVendorData data = new RootVendorData(vendorUrn, vId,
							rootVendor);
						vendorDataCache.put(vendorUrn, data);
					}
				}
			}
	}

	// put Root Vendor info for subscriber in cache.
	// if there is an account info, it contains a vendor id; this vendor id may contain a list of catalogs
	// we need all catalogs from root vendor
	private void cacheVendorData(Vendor rootVendor) throws BssCallException {


		Catalog catalog = null;
		
		// SRO vendors, and calls made with no subscriber in the auth context, get an entry with an
		// empty catalog mapping.
		if (!rootVendor.getURN().equalsIgnoreCase(
			RootVendors.SRO.toString())
			&& AuthHelper.getSubscriberId() != null) {

			// get catalog external id list from BSS
			final List<Catalog> catalogList = bssFactory.offer()
				.getCatalogList(null);
			// Only the first catalog is kept. When there are more, a warning names the vendor
			// description, or the URN when the description is null or empty.
			if (catalogList != null && catalogList.size() > 0) {
				if (catalogList.size() > 1) {
					String vendorInfo = rootVendor.getVendorDescription();
					if (vendorInfo == null || vendorInfo.length() == 0) {
						vendorInfo = rootVendor.getURN();
					}
					LOG.warn(
						"Vendor {} has more than one catalog.",
						vendorInfo);
				}
				catalog = catalogList.get(0);
			}
		}

		// put replaces any entry already cached under the same URN.
		RootVendorData data = new RootVendorData(rootVendor, catalog);
		LOG.info("cacheVendorData " + rootVendor.getURN() + " : " + rootVendor.getEntityId().asString());
		synchronized (vendorDataCache) {
			vendorDataCache.put(rootVendor.getURN(), data);
		}
	}
	
	/**
	 * Reads the whole stream as UTF-8 line by line, rejoining lines with '\n', then parses the
	 * text. Read and parse errors are logged under VENDOR_DATA_FILE's name and rethrown as new
	 * exceptions carrying only the message.
	 */
	private JSONObject loadFromStream(InputStream stream) throws JSONException,
	IOException {
	BufferedReader in;
	StringBuffer buff;
	String line;
	JSONObject newObj;
	String asString = null;
	try {
		in = new BufferedReader(new InputStreamReader(stream,
			Charset.forName("UTF-8")));
		buff = new StringBuffer();
		while ((line = in.readLine()) != null) {
			buff.append(line);
			buff.append('\n');
		}
		in.close();
		asString = buff.toString();
		newObj = null;
	} catch (IOException e) {
		LOG.error("Exception reading file -{} content",
			VENDOR_DATA_FILE, e);
		throw new IOException(e.getMessage());
	}
	try {
		if (asString != null) {
			newObj = JSONFactory.createJSONObject().parse(asString);
		}
	} catch (JSONException e) {
		// Should not get a error parsing the file
		LOG.error(
			"Error converting file - {} content to a JSON",
			VENDOR_DATA_FILE, e);
		throw new JSONException(e.getMessage());
	}
	return newObj;

}
	
	/**
	 * Given a vendorUrn it will return the corresponding vendorId
	 * @param vendorUrn
	 * @return
	 */
	public String getRootVendorId(String vendorUrn) {
		// A plain map lookup that returns null until initialize or the test constructor has cached
		// this URN.
		RootVendorData data = null;
		data = vendorDataCache.get(vendorUrn);
		if (data != null) {
			return data.getVendorId();
		}
		return null;
	}
	
	/**
	 * Given a vendorId it will return the corresponding vendorUrn
	 * @param id
	 * @return
	 */
	private String findInCache(String id) {
		// Scans every entry and returns the URN key of the first one whose vendor id matches
		// ignoring case; if two entries share an id, HashMap iteration order decides which is
		// returned.
		String temp;
		RootVendorData data = null;
		// lets see if we have a match to what we got
		synchronized (vendorDataCache) {
			for (String temp2 : vendorDataCache.keySet()) {
				temp = temp2;
				data = vendorDataCache.get(temp);
				if (data != null && data.getVendorId().equalsIgnoreCase(id)) {
					return temp;
				}
			}
		}
		return null;
	}
	
	/**
	 * Tries the cache first, then BSS. A SELLER vendor is initialized directly. Any other vendor
	 * is resolved through its default customer, that customer's contact email, the subscriber with
	 * that email, and that subscriber's root vendor, which is then initialized. Any exception, an
	 * unknown vendor or no root vendor gives null.
	 */
	public String getRootVendorUrn(String id) {
		String urn = findInCache(id);
		if (urn != null)
			return urn;
		try {
			
			Vendor rootVendor = bssFactory.vendor().getVendor(EntityId.n(id));
			if (rootVendor != null) {
				if (rootVendor.getVendorType().equals(Vendor.TYPE.SELLER)) {
					return initialize(rootVendor);
				}
				EntityId vendorId = rootVendor.getEntityId();
				EntityId customerId = bssFactory.customer().getDefaultCustomerIdForVendor(vendorId);
				Customer customer = bssFactory.customer().getCustomer(customerId, null);
				rootVendor = getRootVendorByCustomer(customer);
				if (rootVendor != null) {
					return initialize(rootVendor);
				}
			}
		}
		catch (Exception e) {
			LOG.error(e.getMessage() + " root vendor " + id + " subscriber is " + AuthHelper.getSubscriberId());
		}
		LOG.error("returning null for subscriber id " + AuthHelper.getSubscriberId() + " root id " + id);
		return null;
	}
	
	/**
	 * Fills the cache for this URN only if it is absent, and returns the URN either way. For
	 * LotusLiveUrn the resource file must exist or IllegalArgumentException is raised. Entries are
	 * keyed by the file's vendor_urn, so nothing is cached when the file has no element with that
	 * URN.
	 */
	private String initialize(Vendor rootVendor) throws JSONException, IOException, BssCallException {
		String rootVendorUrn = rootVendor.getURN();
		if (!vendorDataCache.containsKey(rootVendorUrn)) {
			InputStream stream = null;
		
		 
		try {
			if (rootVendorUrn.equalsIgnoreCase(LotusLiveUrn)) {
				stream = this.getClass().getResourceAsStream(
					VENDOR_DATA_FILE);
				if (stream == null) {
					throw new IllegalArgumentException(
						"Root vendor file: root_vendor_data.json must exist for system to work.");
				}
				JSONObject vendorData = loadFromStream(stream);
				// Cache the data
				cacheVendorData(vendorData, rootVendor.getEntityId().asString());
			}
			else {
				cacheVendorData(rootVendor);
			}

		} catch (JSONException e) {
			// Should not get a error parsing the file
			LOG.error("Error reading JSON content of the file - {}", VENDOR_DATA_FILE,
				e);
			throw new JSONException(e.getMessage());
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
		
		}
		return rootVendorUrn;
	}





	/**
	 * Needs a customer with a contact; returns null when no subscriber has the contact's email.
	 */
	private Vendor getRootVendorByCustomer(Customer customer) throws BssCallException {
		Vendor rootVendor = null;
		Subscriber subscriber = bssFactory.subscriber().getSubscriberByEmail(customer.getContact().getEmailAddress() );
		if (subscriber != null) {
			rootVendor = bssFactory.vendor().getRootVendorBySubscriberId(
				subscriber.getEntityId());
		}
		return rootVendor;
	}
	
	/**
	 * Returns true at once for the first account that has no vendor id or whose vendor id is
	 * already cached. Otherwise BSS decides: the account's vendor counts as root when it equals
	 * the customer's root vendor or, when none is found, when the vendor itself is a SELLER.
	 * Initialize failures are only logged, while BssCallException from the email lookup
	 * propagates. The loop goes on through later accounts, and no accounts gives false.
	 */
	public boolean isRootVendorCustomer(Customer customer) throws BssCallException {
		// Check every entry in the account list for vendor id
		List<CustomerAccount> accounts = customer.accounts();
		boolean isRootVendor = false;
		for (CustomerAccount account : accounts) {
			EntityId vendorId = account.getVendorId();
			if (vendorId == null) {
				return true; // if vendor is not set, then assume everyone is root vendor.
			}
			// find if this vendorId is in cache
			String urn = findInCache(vendorId.asString());
			if (urn != null) {
				return true;
			}
			// If the cache does not exist, then we need to check subscriber
			Vendor rootVendor = getRootVendorByCustomer(customer);
			if (rootVendor != null) {
				// check if vendor id for this subscriber and vendorId is same
				if (rootVendor.getEntityId().equals(vendorId)) {
					isRootVendor = true;
					try {
						initialize(rootVendor);
					}
					catch (Exception ioe) {
						LOG.error("isRootVendorCustomer: Error initializing vendor {}", rootVendor.getURN());
					}
				}
			}
			else {
				// need to go one more step to get root vendor--  last restort
				try {
					// Only reached when no root vendor was found by email, so the account's own
					// vendor is checked for SELLER type.
					Vendor vendor = bssFactory.vendor().getVendor(vendorId);
					if (vendor != null && vendor.getVendorType().equals(Vendor.TYPE.SELLER)) {
						isRootVendor = true;
						initialize(vendor);
					}
				}
				catch (BssCallException bce) {
					LOG.error("not able to retrive vendor {}", vendorId);
				}
				catch (Exception e) {
					LOG.error("not able to initialize vendor {}", vendorId);
				}
			}
						
		}
		return isRootVendor;
	}
	
	/**
	 * Returns the flowType list of the first cached entry whose vendor id matches ignoring case.
	 * An unknown flowType raises IllegalArgumentException, and no matching entry gives null
	 * without calling BSS.
	 */
	public ArrayList<String> getCatalogList(String id, String flowType) {
		String temp;
		ArrayList<String> catalogList = null;
		RootVendorData data = null;
		// lets see if we have a match to what we got
		synchronized (vendorDataCache) {
			for (String temp2 : vendorDataCache.keySet()) {
				temp = temp2;
				data = vendorDataCache.get(temp);
				if (data.getVendorId().equalsIgnoreCase(id)) {
					catalogList = data.getCatalogList(flowType);
					break;
				}
				// Cleared for each non-matching entry, so after the loop data is non-null only on
				// a match, which the miss branch below relies on.
				data = null;
			}
		}
		// Suppose an entry was built with no catalog. getCatalogList(id, "ppa") stores BSS's first
		// catalog as the dsw list and returns it, so later "dsw" calls hit the cache while "ppa"
		// calls keep fetching.
		if (catalogList == null && data != null) { // cache miss
			// no cached catalogs, fetch them from BSS
			Catalog catalog = null;
			List<Catalog> catalogs = null;
			String rootVendorURN = data.getVendorURN();

		
			if (!rootVendorURN.equalsIgnoreCase(RootVendors.SRO
					.toString())) {
		
				if (rootVendorURN.equalsIgnoreCase(LotusLiveUrn)) {
					LOG.error("Uncached LotusLive catalogs");
				}
				// Without a subscriber in the auth context no BSS call is made and null is
				// returned.
				if (AuthHelper.getSubscriberId() != null) {
					try {
						// get catalog external id list from BSS
						catalogs = bssFactory.offer()
									.getCatalogList(null);
					}
					catch (BssCallException bce) {
						// A BSS failure is only logged; catalogs stays null and the method returns
						// null.
						LOG.error("error getting vendor {} catalogs", rootVendorURN);
					}
					if (catalogs != null && catalogs.size() > 0) {
						if (catalogs.size() > 1) {
							LOG.warn(
								"Vendor {} has more than one catalog.",
								rootVendorURN);
						}
						catalog = catalogs.get(0);
						synchronized (vendorDataCache) { // now we have catalog cache again
							data.addCatalog(catalog);
						}
						catalogList = new ArrayList<String>(1);
						catalogList.add(catalog.getName());
					}
				}
			}
		}
		return catalogList;
	}

}
