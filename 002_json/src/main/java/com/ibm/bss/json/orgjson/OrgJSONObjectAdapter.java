/*
 * Adapts an org.json object to the project's JSONObject interface, delegating to one wrapped
 * org.json.JSONObject and rethrowing library exceptions as the project's JSONException. Nested
 * objects and arrays read through get, getJSONObject, optJSONObject and optJSONArray come back as
 * new adapters sharing the underlying org.json instance, so changes through them show up here.
 * Values that are put in are unwrapped to their org.json form, which lets this class and
 * OrgJSONArrayAdapter nest inside each other. Each parse overload replaces the wrapped object and
 * returns this adapter.
 */
package com.ibm.bss.json.orgjson;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class OrgJSONObjectAdapter implements JSONObject {
	/**
	 * Sole state; swapped by every parse call and exposed through getBaseObject for embedding in a
	 * parent container.
	 */
	private org.json.JSONObject orgJsonObj;
	
	OrgJSONObjectAdapter() {
		this.orgJsonObj = new org.json.JSONObject();
	}
	
	/**
	 * Stores the reference, not a copy, so edits are shared with the caller's object.
	 */
	OrgJSONObjectAdapter(org.json.JSONObject jObj) {
		this.orgJsonObj = jObj;
	}
	
	org.json.JSONObject getBaseObject() {
		return this.orgJsonObj;
	}

	@Override
	public JSONObject parse(String jsonString) throws JSONException {
		try {
			// If parsing throws, the field is not reassigned and the earlier object stays.
			this.orgJsonObj = new org.json.JSONObject(jsonString);
			return this;
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		
	}

	@Override
	public JSONObject parse(InputStream paramInputStream) throws JSONException {
		String inputStr;
		// Reads like the array adapter: UTF-8, line terminators dropped, whole text parsed at
		// once, and a read or syntax error leaves the previous object in place.
		BufferedReader streamReader = new BufferedReader(new InputStreamReader(paramInputStream, Charset.forName("UTF-8")));
		StringBuilder responseStrBuilder = new StringBuilder();
		try {
			while ((inputStr = streamReader.readLine()) != null)
				responseStrBuilder.append(inputStr);
			
			this.orgJsonObj = new org.json.JSONObject(responseStrBuilder.toString());
			return this;
		} catch (IOException e) {
			throw new JSONException(e);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public JSONObject parse(Map<String, String> paramMap) throws JSONException {
		this.orgJsonObj = new org.json.JSONObject(paramMap);
		return this;
	}

	@Override
	public JSONObject parse(JSONObject jo, String[] names) throws JSONException {
		// Builds a fresh org.json object from the keys in names; whatever this adapter held before
		// is dropped.
		if (jo instanceof OrgJSONObjectAdapter) {
			// copy the named keys from the wrapped object rather than reflecting on the adapter
			OrgJSONObjectAdapter orgJsonModelAdapter = (OrgJSONObjectAdapter) jo;
			this.orgJsonObj = new org.json.JSONObject(orgJsonModelAdapter.getBaseObject(), names);
		} else {
			this.orgJsonObj = new org.json.JSONObject(jo, names);
		}
		return this;
	}

	@Override
	public Writer write(Writer writer) throws JSONException {
		try {
			// Streams the wrapped object into writer and returns what org.json returns, which is
			// that writer.
			return this.orgJsonObj.write(writer);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public Object get(String key) throws JSONException {
		JSONObject jobj;
		// In this file the bare name JSONArray means org.json.JSONArray, imported above, so the
		// project's array type is always written fully qualified.
		com.ibm.bss.json.JSONArray jArrObj;
		try {
			// A missing key makes org.json throw, which surfaces as JSONException; nested
			// containers are wrapped in fresh adapters sharing the same instance, and other values
			// are returned as stored.
			Object obj = this.orgJsonObj.get(key);
			if (obj instanceof org.json.JSONObject) {
				jobj = new OrgJSONObjectAdapter((org.json.JSONObject) obj);
				return jobj;
			} else if (obj instanceof org.json.JSONArray) {
				jArrObj = new OrgJSONArrayAdapter((JSONArray) obj);
				return jArrObj;
			} else {
				return obj;
			}
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public int getInt(String key) throws JSONException {
		try {
			return this.orgJsonObj.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
	
	@Override
	public int optInt(String key, int defaultValue) {
		return this.orgJsonObj.optInt(key, defaultValue);
	}

	@Override
	public long getLong(String key) throws JSONException {
		try {
			return this.orgJsonObj.getLong(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
	
	@Override
	public double getDouble(String key) throws JSONException {
		try {
			return this.orgJsonObj.getDouble(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
	
	@Override
	public boolean getBoolean(String key) throws JSONException {
		try {
			return this.orgJsonObj.getBoolean(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public String getString(String key) throws JSONException {
		try {
			return this.orgJsonObj.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public JSONObject getJSONObject(String key) throws JSONException {
		// Goes through get so nested objects arrive already wrapped; e.g. a string under "name"
		// fails the check and throws "JSONObject ['name'] is not a JSONOject".
		Object obj = get(key);
		if (obj instanceof JSONObject) {
			return (JSONObject) obj;
		} else {
			throw new JSONException("JSONObject ['" + key + "'] is not a JSONOject");
		}
	}

	@Override
	public com.ibm.bss.json.JSONArray getJSONArray(String key) throws JSONException {
		// Same pattern as getJSONObject, but checks for the project's array type.
		Object obj = get(key);
		if (obj instanceof com.ibm.bss.json.JSONArray) {
			return (com.ibm.bss.json.JSONArray) obj;
		} else {
			throw new JSONException("JSONObject ['" + key + "'] is not a JSONArray");
		}
	}

	@Override
	public long optLong(String key) {
		return this.orgJsonObj.optLong(key);
	}

	@Override
	public boolean optBoolean(String key) {
		return this.orgJsonObj.optBoolean(key);
	}
	
	@Override
	public boolean optBoolean(String key, boolean defaultValue) {
		return this.orgJsonObj.optBoolean(key, defaultValue);
	}
	
	@Override
	public String optString(String key) {
		return this.orgJsonObj.optString(key);
	}
	
	@Override
	public String optString(String key, String defaultValue) {
		return this.orgJsonObj.optString(key, defaultValue);
	}

	@Override
	public JSONObject optJSONObject(String key) {
		// org.json yields null for a missing or non-object value, which fails the instanceof and
		// returns null.
		Object obj = this.orgJsonObj.optJSONObject(key);
		if (obj instanceof org.json.JSONObject) {
			JSONObject jobj = new OrgJSONObjectAdapter((org.json.JSONObject) obj);
			return jobj;
		} else {
			return null;
		}
	}

	@Override
	public com.ibm.bss.json.JSONArray optJSONArray(String key) {
		Object obj = this.orgJsonObj.optJSONArray(key);
		// The check is against org.json's array type, testing the library result before wrapping
		// it.
		if(obj instanceof JSONArray) {
			com.ibm.bss.json.JSONArray jArrObj = new OrgJSONArrayAdapter((JSONArray) obj);
			return jArrObj;
		} else {
			return null;
		}
	}

	@Override
	public JSONObject put(String key, Object value) throws JSONException {
		try {
			// Any JSONObject or project JSONArray value must be one of this package's adapters,
			// since it is cast to reach the wrapped org.json value.
			if (value instanceof JSONObject) {
				OrgJSONObjectAdapter adapterObj = (OrgJSONObjectAdapter) value;
				this.orgJsonObj.put(key, adapterObj.getBaseObject());
			} else if (value instanceof com.ibm.bss.json.JSONArray) {
				OrgJSONArrayAdapter adapterObj = (OrgJSONArrayAdapter) value;
				this.orgJsonObj.put(key, adapterObj.getBaseObject());
			} else {
				// All other values go to org.json unchanged.
				this.orgJsonObj.put(key, value);
			}
			return this;
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
	
	@Override
	public JSONObject put(String key, Map value) throws JSONException {
		// The raw map is turned into a nested org.json object before insertion; unlike put(String,
		// Object), no adapter inside the map is unwrapped here.
		org.json.JSONObject valueOrgJsonObj = new org.json.JSONObject(value);
		try {
			this.orgJsonObj.put(key, valueOrgJsonObj);
			return this;
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public JSONObject putOpt(String key, Object value) throws JSONException {
		// A null key or null value returns this unchanged, so putOpt never passes null on to put.
		if (null == key || null == value) {
			return this;
		} else {
			return put(key, value);
		}
	}

	@Override
	public Object remove(String key) {
		// Returns the library's removed value as stored, so a nested container comes back as raw
		// org.json rather than as an adapter.
		return this.orgJsonObj.remove(key);
	}

	@Override
	public boolean has(String key) {
		return this.orgJsonObj.has(key);
	}

	@Override
	public Iterator<String> keys() {
		// Keys come straight from the wrapped object; unlike get, nothing here is wrapped.
		return this.orgJsonObj.keys();
	}

	@Override
	public int length() {
		return this.orgJsonObj.length();
	}

	@Override
	public String toString() {
		return this.orgJsonObj.toString();
	}

	@Override
	public String toString(int indentFactor) throws JSONException {
		try {
			return this.orgJsonObj.toString(indentFactor);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public int optInt(String key) {
		return this.orgJsonObj.optInt(key);
	}

	@Override
	public com.ibm.bss.json.JSONArray names() {
		// The null check passes through a null from org.json instead of wrapping it.
		JSONArray names = this.orgJsonObj.names();
		return names == null ? null : new OrgJSONArrayAdapter(names);
	}

	@Override
	public void accumulate(String key, Object value) throws JSONException {
		try {
			// The value is unwrapped first with the array adapter's helper, so an adapter is
			// stored in its org.json form; org.json turns a repeated key into an array, e.g.
			// accumulating 1 then 2 under "a" gives [1,2].
			this.orgJsonObj.accumulate(key, OrgJSONArrayAdapter.unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
}
