/*
 * Caches a mapping from vendor id to vendor URN and resolves either direction, filling the map
 * from BSS on a miss: a URN comes from the offering for a part number, and an id from the vendor
 * service-provider code. One shared instance holds the map. The factory passed to the first
 * getInstance call is kept, and arguments to later calls are ignored.
 */
package com.ibm.bss.shim.rootvendor;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.offer.ProductOffering;
import com.ibm.bss.shim.exceptions.BssCallException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CavVendorManager {

	// cache of vendor id and offer vendor urn
	private final Map<String, String> vendorURNCache = new HashMap<>();

	private static CavVendorManager instance;
	private static BssFactory _bssFactory;

	public static CavVendorManager getInstance(BssFactory bssFactory) {
		if (instance == null) {
			instance = new CavVendorManager();
			_bssFactory = bssFactory;
		}

		return instance;
	}

	/**
	 * On a miss the URN comes from the offering for partNumber and is stored under vendorId. When
	 * no offering is found nothing is stored and null is returned, so the next call asks BSS
	 * again.
	 */
	public String getVendorURN(final String vendorId,
			final String partNumber) throws BssCallException {
		if (!vendorURNCache.containsKey(vendorId)) {
			addVendorByURN(vendorId, partNumber);
		}

		return vendorURNCache.get(vendorId);
	}

	public String getVendorId(final String vendorUrn)
			throws BssCallException {

		if (!vendorURNCache.containsValue(vendorUrn))
			addVendorById(vendorUrn);
		// The reverse lookup scans every entry, both here and in containsValue above; it returns
		// null when BSS gives no id.
		return findVendorId(vendorUrn);
	}


	private String findVendorId(final String vendorUrn) {
		Iterator<Map.Entry<String, String>> iter = vendorURNCache.entrySet()
				.iterator();

		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			if (entry.getValue().equals(vendorUrn)) {
				return entry.getKey();
			}
		}
		return null;
	}

	private void addVendorByURN(final String vendorId,
			final String partNumber) throws BssCallException {

		final ProductOffering offering = _bssFactory.offer()
				.getOfferingByPartNumber(partNumber);

		if (offering != null) {
			synchronized (vendorURNCache) {
				vendorURNCache.put(vendorId, offering.getVendorURN());
			}
		}
	}

	private void addVendorById(final String vendorUrn) throws BssCallException {

		final EntityId vendorId = _bssFactory.vendor()
				.getVendorIdByServiceProviderCode(vendorUrn);

		if (vendorId != null) {
			synchronized (vendorURNCache) {
				vendorURNCache.put(vendorId.asString(), vendorUrn);
			}
		}
	}

}
