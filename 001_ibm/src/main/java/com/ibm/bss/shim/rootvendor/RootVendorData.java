/*
 * Holds one root vendor's id, its URN and, for each flow type, a list of catalog names. An
 * instance is built either from one element of the root_vendor_info JSON sketched below or from a
 * Vendor plus an optional Catalog. That second path and addCatalog only ever set the dsw flow,
 * replacing its list. getCatalogList turns a flow-type string into a FlowTypes constant and
 * returns that flow's list, or null when the flow has none.
 */
package com.ibm.bss.shim.rootvendor;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.offer.Catalog;
import com.ibm.bss.shim.dto.vendor.Vendor;
import com.ibm.bss.shim.util.FlowTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RootVendorData {
	private final String vendorId;
	private String vendorUrn;
	private Map<FlowTypes, ArrayList<String>> catalogMapping = new HashMap<FlowTypes, ArrayList<String>>(1);
	
	//
	// Top level element is root_vendor_info
	// It contains an array of vendor element
	// each vendor element contains vendor_id, vendor_urn and catalog_mapping element
	// catalog_mapping has an array of catalogs for purchase, direct sales, etc.
	//	[
	//	{
	// 		"vendor_urn": "",
	// 		"vendor_id": "",
	// 		"catalog_mapping": [
	//	    {
	//   	    "dsw": []
	//		}
	//	]
	//	}
	//  ]

	public static final String 
						VENDOR_PREFIX = "root_vendor_info",
						VENDOR_ID = "vendor_id",
						CATALOG_MAPPING = "catalog_mapping",
						VENDOR_URN = "vendor_urn";

	private static final Logger LOG = LoggerFactory
			.getLogger(RootVendorData.class.getName());

	
	public RootVendorData(String vendorId) {
		this.vendorId = vendorId;
	}
	
	/**
	 * id is used as given rather than read from rootVendor. Only catalog_mapping is read, and when
	 * it is absent the mapping stays empty.
	 */
	public RootVendorData(String vUrn, String id, JSONObject rootVendor) throws JSONException {
		vendorUrn = vUrn;
		vendorId = id;
		if (rootVendor.optJSONArray(CATALOG_MAPPING) != null) {
			doCatalogMapping(rootVendor.getJSONArray(CATALOG_MAPPING));
		}
	}

	/**
	 * Id and URN come from the Vendor itself; a non-null catalog becomes a one-name dsw list, and
	 * a null one leaves the mapping empty.
	 */
	public RootVendorData(Vendor rootVendor, Catalog catalog) {
		vendorUrn = rootVendor.getURN();
		vendorId = rootVendor.getEntityId().asString();
		if (catalog != null) {
			ArrayList<String> catalogList = new ArrayList<String>(1);
			catalogList.add(catalog.getName());
			catalogMapping.put(FlowTypes.dsw, catalogList);
		}
		
	}
	
	/**
	 * Replaces the whole dsw list with a one-name list; a null catalog leaves the mapping
	 * unchanged.
	 */
	public void addCatalog(Catalog catalog) {
		if (catalog != null) {
			ArrayList<String> catalogList = new ArrayList<String>(1);
			catalogList.add(catalog.getName());
			catalogMapping.put(FlowTypes.dsw, catalogList);
		}
		
	}
	
	
	public String getVendorId() {
		return vendorId;
	}
	
	public String getVendorURN() {
		return vendorUrn;
	}
	
	/**
	 * valueOf matches constant names exactly, so an unknown or differently cased name is logged
	 * and rethrown as IllegalArgumentException.
	 */
	public ArrayList<String> getCatalogList(String flowType) {
		try {
		return catalogMapping.get(FlowTypes.valueOf(flowType));
		}
		catch (IllegalArgumentException e) {
			LOG.error("Invalid flowType-{} passed in", flowType, e);
			throw new IllegalArgumentException("Invalid flowType - {} passed in", e);
		}
	}

	/**
	 * Reads the array stored under the constant's name (FlowTypes.ppa reads key "ppa") and
	 * replaces any list already held for that flow.
	 */
	private void addToCatalogMap(FlowTypes key, JSONObject entry) throws JSONException {
		JSONArray entryCatalogs = entry.getJSONArray(key.name());
		ArrayList<String> catalogList = new ArrayList<String>(
			entryCatalogs.length());
		for (int j = 0; j < entryCatalogs.length(); j++) {
			catalogList.add(entryCatalogs.getString(j));
		}
		catalogMapping.put(key, catalogList);
	}

	private void doCatalogMapping(JSONArray catalogMappingArray)
			throws JSONException {
		// Each element is checked for the keys dsw, ppa, csrTrial, sqo and isv in that order, and
		// only the first key found is read: {"dsw":[...],"ppa":[...]} yields just the dsw list.
		// Elements with none of these keys are skipped, and a later element with the same key
		// overwrites an earlier one.
		catalogMapping = new HashMap<FlowTypes, ArrayList<String>>(catalogMappingArray.length());
		for (int i = 0; i < catalogMappingArray.length(); i++) {
			JSONObject entry = catalogMappingArray.getJSONObject(i);
			if (entry.has(FlowTypes.dsw.name())) {
				addToCatalogMap(FlowTypes.dsw, entry);
			} else if (entry.has(FlowTypes.ppa.name())) {
				addToCatalogMap(FlowTypes.ppa, entry);
			} else if (entry.has(FlowTypes.csrTrial.name())) {
				addToCatalogMap(FlowTypes.csrTrial, entry);
			} else if (entry.has(FlowTypes.sqo.name())) {
				addToCatalogMap(FlowTypes.sqo, entry);
			} else if (entry.has(FlowTypes.isv.name())) {
				addToCatalogMap(FlowTypes.isv, entry);
			}
		}

	}
	
}
