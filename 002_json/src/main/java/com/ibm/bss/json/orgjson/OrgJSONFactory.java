/*
 * Creates empty object and array adapters for callers outside this package, whose constructors are
 * package-private.
 */
package com.ibm.bss.json.orgjson;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONObject;

public class OrgJSONFactory {
	public static JSONObject getJSONObject() {
		return new OrgJSONObjectAdapter();
	}
	
	public static JSONArray getJSONArray() {
		return new OrgJSONArrayAdapter();
	}
}
