/*
 * Adapts the JSON4J library's object to the project's JSONObject interface by holding one raw
 * JSON4J object and delegating to it. get is the common read path: it rejects a null key, turns a
 * missing key into an exception and a key stored with null into the NULL sentinel, wraps nested
 * raw containers in adapters, and unescapes strings through JSON4JUtil. The typed getters build on
 * get, and each opt method calls a getter and swaps any JSONException for a default. Writes unwrap
 * adapters so the raw tree holds only JSON4J values, and a null value removes the key.
 */
package com.ibm.bss.json.json4j;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.json.java.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

public class JSON4JObjectAdapter implements JSONObject {

	private com.ibm.json.java.JSONObject json4jObj;

	/**
	 * Sentinel for keys that exist with a null value; it equals both null and itself and prints as
	 * "null".
	 */
	private static final class JSONNull {

		@Override
		protected final Object clone() {
			return this;
		}

		@Override
		public boolean equals(Object object) {
			return object == null || object == this;
		}

		@Override
		public String toString() {
			return "null";
		}
	}

	public static final Object NULL = new JSONNull();

	JSON4JObjectAdapter() {
		this.json4jObj = new com.ibm.json.java.JSONObject();
	}

	JSON4JObjectAdapter(com.ibm.json.java.JSONObject jObj) {
		this.json4jObj = jObj;
	}

	com.ibm.json.java.JSONObject getBaseObject() {
		return this.json4jObj;
	}

	@Override
	public JSONObject parse(String jsonString) throws JSONException {
		try {
			this.json4jObj = com.ibm.json.java.JSONObject.parse(jsonString);
		} catch (IOException e) {
			throw new JSONException(e);
		}
		return this;
	}

	@Override
	public JSONObject parse(InputStream paramInputStream) throws JSONException {
		try {
			this.json4jObj = com.ibm.json.java.JSONObject.parse(paramInputStream);
		} catch (IOException e) {
			throw new JSONException(e);
		}
		return this;
	}

	/**
	 * Discards current contents, then copies every map entry as is.
	 */
	@Override
	public JSONObject parse(Map<String, String> paramMap) throws JSONException {
		this.json4jObj = new com.ibm.json.java.JSONObject();
		this.json4jObj.putAll(paramMap);
		return this;
	}

	/**
	 * Copies only the listed keys that jo has, into a fresh raw object. Values come from jo.get,
	 * so strings are already slash-processed, and wrapped containers are unwrapped back to raw. A
	 * name listed twice, e.g. {"a","a"} with jo holding "a", throws on its second pass because the
	 * key is already present.
	 */
	@Override
	public JSONObject parse(JSONObject jo, String[] names) throws JSONException {
		this.json4jObj = new com.ibm.json.java.JSONObject();
		for (int i = 0; i < names.length; i++) {
			String key = names[i];
			if (jo.has(key)) {
				Object obj = jo.get(key);
				if (this.json4jObj.containsKey(key)) {
					throw new JSONException("The value for key: " + key.toString() + " is duplicated.");
				}
				try {
					if (obj instanceof JSON4JObjectAdapter || obj instanceof JSON4JArrayAdapter) {
						this.json4jObj.put(key, JSON4JArrayAdapter.unwrap(obj));
					} else {
						this.json4jObj.put(key, obj);
					}
				} catch (IllegalArgumentException e) {
					throw new JSONException(e);
				}
			}
		}
		return this;
	}

	/**
	 * Writes the raw JSON4J text without slash processing, unlike toString, and returns the same
	 * writer for chaining.
	 */
	@Override
	public Writer write(Writer writer) throws JSONException {
		try {
			writer.write(this.json4jObj.toString());
		} catch (IOException e) {
			throw new JSONException(e);
		}
		return writer;
	}

	/**
	 * A missing key throws "Value is null.", while a key present with a null value returns NULL.
	 * Nested containers are wrapped in new adapters that share the raw data.
	 */
	@Override
	public Object get(String key) throws JSONException {
		checkKey(key);
		Object obj = this.json4jObj.get(key);
		obj = checkValue(key, obj);
		if (obj instanceof com.ibm.json.java.JSONObject) {
			JSONObject jObj = new JSON4JObjectAdapter((com.ibm.json.java.JSONObject) obj);
			return jObj;
		}
		if (obj instanceof JSONArray) {
			com.ibm.bss.json.JSONArray jArrObj = new JSON4JArrayAdapter((JSONArray) obj);
			return jArrObj;
		}
		if (obj instanceof String) {
			return JSON4JUtil.doSlashProcessing((String) obj);
		}
		return obj;
	}

	/**
	 * Numbers are narrowed with intValue. Anything else goes through getDouble, so "3.7" gives 3
	 * and a non-numeric string throws.
	 */
	@Override
	public int getInt(String key) throws JSONException {
		Object o = get(key);
		Integer value = null;
		if ((o instanceof Number)) {
			value = Integer.valueOf(((Number) o).intValue());
		} else {
			value = Integer.valueOf((int) getDouble(key));
		}
		return value.intValue();
	}

	@Override
	public int optInt(String key) {
		return optInt(key, 0);
	}

	/**
	 * Every failure in get or getDouble falls back to defaultValue, including a missing key and a
	 * non-numeric string.
	 */
	@Override
	public int optInt(String key, int defaultValue) {
		Object o;
		try {
			o = get(key);
		} catch (JSONException e) {
			return defaultValue;
		}
		Integer value = null;
		if ((o instanceof Number)) {
			value = Integer.valueOf(((Number) o).intValue());
		} else
			try {
				value = Integer.valueOf((int) getDouble(key));
			} catch (JSONException e) {
				return defaultValue;
			}
		return value.intValue();
	}

	@Override
	public long getLong(String key) throws JSONException {
		Object o = get(key);
		Long value = null;
		if ((o instanceof Number)) {
			value = Long.valueOf(((Number) o).longValue());
		} else {
			value = Long.valueOf((long) getDouble(key));
		}
		return value.longValue();
	}

	/**
	 * Strings are parsed with Double.valueOf. Any other non-number, including the NULL sentinel,
	 * fails the String cast, which the catch turns into "not a number".
	 */
	@Override
	public double getDouble(String key) throws JSONException {
		Object o = get(key);
		try {
			if ((o instanceof Number)) {
				return ((Number) o).doubleValue();
			}
			return Double.valueOf((String) o).doubleValue();
		} catch (Exception e) {
			throw new JSONException("The value for key: " + key.toString() + " is not a number.");
		}
	}

	/**
	 * Accepts Boolean values or strings equal to "true" or "false" in any case, so "FALSE" gives
	 * false. Any other value reaches the final throw.
	 */
	@Override
	public boolean getBoolean(String key) throws JSONException {
		Object o = get(key);
		try {
			if (((o instanceof Boolean)) && (o.equals(Boolean.FALSE))) {
				return false;
			}
			if (o.toString().equalsIgnoreCase("false")) {
				return false;
			}
			if (((o instanceof Boolean)) && (o.equals(Boolean.TRUE))) {
				return true;
			}
			if (o.toString().equalsIgnoreCase("true")) {
				return true;
			}
		} catch (NullPointerException e) {
			throw new JSONException(e);
		}
		throw new JSONException("the value for key:" + key.toString() + "is not a Boolean.");
	}

	/**
	 * A key stored with null returns "null", because get hands back the NULL sentinel.
	 */
	@Override
	public String getString(String key) throws JSONException {
		return get(key).toString();
	}

	@Override
	public JSONObject getJSONObject(String key) throws JSONException {
		Object obj = get(key);
		if (obj instanceof JSONObject) {
			return (JSONObject) obj;
		} else
			throw new JSONException("JSONObject ['" + key + "'] is not a JSONOject");
	}

	@Override
	public com.ibm.bss.json.JSONArray getJSONArray(String key) throws JSONException {
		Object obj = get(key);
		if (obj instanceof com.ibm.bss.json.JSONArray) {
			return (com.ibm.bss.json.JSONArray) obj;
		} else
			throw new JSONException("JSONObject ['" + key + "'] is not a JSONArray");
	}

	/**
	 * A missing key, a non-numeric value or a null key all give 0.
	 */
	@Override
	public long optLong(String key) {
		if (key == null) {
			return 0L;
		}
		try {
			return getLong(key);
		} catch (JSONException e) {
		}
		return 0L;
	}

	@Override
	public boolean optBoolean(String key) {
		if (key == null) {
			return false;
		}
		try {
			return getBoolean(key);
		} catch (JSONException e) {
		}
		return false;
	}

	@Override
	public boolean optBoolean(String key, boolean defaultValue) {
		if (key == null) {
			return defaultValue;
		}
		try {
			return getBoolean(key);
		} catch (JSONException e) {
		}
		return defaultValue;
	}

	@Override
	public String optString(String key) {
		return optString(key, "");
	}

	@Override
	public String optString(String key, String defaultValue) {
		if (key == null) {
			return defaultValue;
		}
		try {
			return getString(key);
		} catch (JSONException e) {
		}
		return defaultValue;
	}

	@Override
	public JSONObject optJSONObject(String key) {
		if (key == null) {
			return null;
		}
		try {
			return getJSONObject(key);
		} catch (JSONException e) {
		}
		return null;
	}

	@Override
	public com.ibm.bss.json.JSONArray optJSONArray(String key) {
		if (key == null) {
			return null;
		}
		try {
			return getJSONArray(key);
		} catch (JSONException e) {
		}
		return null;
	}

	/**
	 * A null value removes the key instead of storing null. Adapter values are stored as their raw
	 * JSON4J objects, and other JSONObject or JSONArray implementations fail the cast. Library
	 * IllegalArgumentExceptions become JSONException.
	 */
	@Override
	public JSONObject put(String key, Object value) throws JSONException {
		if (value != null) {
			checkKey(key);
			try {
				if ((value instanceof JSONObject)) {
					JSON4JObjectAdapter adapterObj = (JSON4JObjectAdapter) value;
					this.json4jObj.put(key, adapterObj.getBaseObject());
				} else if ((value instanceof com.ibm.bss.json.JSONArray)) {
					JSON4JArrayAdapter adapterObj = (JSON4JArrayAdapter) value;
					this.json4jObj.put(key, adapterObj.getBaseObject());
				} else {
					this.json4jObj.put(key, value);
				}
			} catch (IllegalArgumentException e) {
				throw new JSONException(e);
			}
		} else {
			remove(key);
		}
		return this;
	}

	/**
	 * Builds a new raw JSON4J object from the map's entries, storing keys and values without
	 * conversion, and nests it under key.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public JSONObject put(String key, Map value) throws JSONException {
		if (value != null) {
			checkKey(key);
			try {
				com.ibm.json.java.JSONObject valueJSON4JObj = new com.ibm.json.java.JSONObject();
				Iterator entries = value.entrySet().iterator();
				while (entries.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry entry = (Map.Entry) entries.next();
					valueJSON4JObj.put(entry.getKey(), entry.getValue());
				}
				this.json4jObj.put(key, valueJSON4JObj);
			} catch (IllegalArgumentException e) {
				throw new JSONException(e);
			}
		} else {
			remove(key);
		}
		return this;
	}

	/**
	 * Unlike put, a null value leaves any existing entry in place rather than removing it.
	 */
	@Override
	public JSONObject putOpt(String key, Object value) throws JSONException {
		if ((key != null) && (value != null)) {
			return put(key, value);
		}
		return this;
	}

	@Override
	public Object remove(String key) {
		return this.json4jObj.remove(key);
	}

	@Override
	public boolean has(String key) {
		return this.json4jObj.containsKey(key);
	}

	@Override
	public Iterator<String> keys() {
		return this.json4jObj.keySet().iterator();
	}

	@Override
	public int length() {
		return this.json4jObj.size();
	}

	@Override
	public String toString() {
		return JSON4JUtil.doSlashProcessing(this.json4jObj.toString());
	}

	@Override
	public String toString(int indentFactor) {
		return toString();
	}

	private void checkKey(String key) throws JSONException {
		if (null == key)
			throw new JSONException("Key is null.");
	}

	private Object checkValue(String key, Object value) throws JSONException {
		if (null == value) {
			if (this.json4jObj.containsKey(key)) {
				return NULL;
			}
			throw new JSONException("Value is null.");
		}
		return value;
	}

	/**
	 * An empty object gives null, not an empty array. Otherwise the keys are copied in the raw key
	 * set's iteration order.
	 */
	@Override
	public com.ibm.bss.json.JSONArray names() {
		if (this.json4jObj.isEmpty()) {
			return null;
		}

		return new JSON4JArrayAdapter().parse(this.json4jObj.keySet());
	}

	/**
	 * A missing key, or one stored with null, is set directly. An existing raw array gets the
	 * value appended in place, and put stores the same raw array back. Any other existing value
	 * becomes the first element of a new array, so "a":1 then accumulate("a", 2) gives "a":[1,2].
	 */
	@Override
	public void accumulate(String key, Object value) throws JSONException {
		checkKey(key);
		Object obj = this.json4jObj.get(key);
		if (obj == null) {
			put(key, value);
		} else if ((obj instanceof JSONArray)) {
			com.ibm.bss.json.JSONArray jArrObj = new JSON4JArrayAdapter((JSONArray) obj);
			jArrObj.put(value);
			put(key, jArrObj);
		} else {
			com.ibm.bss.json.JSONArray jArrObj = new JSON4JArrayAdapter();
			jArrObj.put(obj);
			jArrObj.put(value);
			put(key, jArrObj);
		}
	}
}
