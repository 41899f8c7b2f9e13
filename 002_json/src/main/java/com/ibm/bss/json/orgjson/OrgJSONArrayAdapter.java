/*
 * Adapts an org.json array to the project's JSONArray interface by holding one org.json.JSONArray
 * and delegating to it, rethrowing library exceptions as the project's JSONException. Reads wrap
 * nested org.json objects and arrays in fresh adapters that share the same underlying instance, so
 * edits made through them change this array. Writes unwrap adapters back to their org.json value
 * so nested structures stay JSON containers. Each parse method replaces the wrapped array and
 * returns this adapter, so adapters obtained earlier keep pointing at the old contents.
 */
package com.ibm.bss.json.orgjson;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collection;

public class OrgJSONArrayAdapter implements JSONArray {
	/**
	 * The only state; replaced wholesale by every parse call and handed out through getBaseObject
	 * so a parent container can embed it.
	 */
	private org.json.JSONArray orgJsonArray;
	
	OrgJSONArrayAdapter() {
		this.orgJsonArray = new org.json.JSONArray();
	}
	
	/**
	 * Keeps the given reference rather than a copy, so this adapter and the caller share one
	 * array.
	 */
	OrgJSONArrayAdapter(org.json.JSONArray jArrObj) {
		this.orgJsonArray = jArrObj;
	}
	
	org.json.JSONArray getBaseObject() {
		return this.orgJsonArray;
	}
	
	@Override
	public JSONArray parse(String jsonString) throws JSONException {
		try {
			// If parsing throws, the field is not reassigned and the previous array stays in
			// place.
			this.orgJsonArray = new org.json.JSONArray(jsonString);
			return this;
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public JSONArray parse(InputStream paramInputStream) throws JSONException {
		String inputStr;
		// Decodes as UTF-8 whatever the platform default is; readLine strips line terminators, so
		// lines are joined directly, e.g. "[1," and "2]" become "[1,2]".
		BufferedReader streamReader = new BufferedReader(new InputStreamReader(paramInputStream, Charset.forName("UTF-8")));
		StringBuilder responseStrBuilder = new StringBuilder();
		try {
			while ((inputStr = streamReader.readLine()) != null)
				responseStrBuilder.append(inputStr);
			
			// Parsing starts only after the whole stream is read; a read or syntax error leaves
			// the previous array untouched.
			this.orgJsonArray = new org.json.JSONArray(responseStrBuilder.toString());
			return this;
		} catch (IOException e) {
			throw new JSONException(e);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
	
	@Override
	public JSONArray parse(Collection<?> collection) {
		this.orgJsonArray = new org.json.JSONArray(collection);
		return this;
	}

	@Override
	public Object get(int paramInt) throws JSONException {
		JSONArray jArrayObj;
		com.ibm.bss.json.JSONObject jobj;
		
		try {
			// An index with no element makes org.json throw, which surfaces as the project's
			// JSONException.
			Object obj = this.orgJsonArray.get(paramInt);
			
			// Nested containers come back as new adapters around the same org.json instance; any
			// other value is returned as stored.
			if (obj instanceof org.json.JSONObject) {
				jobj = new OrgJSONObjectAdapter((org.json.JSONObject) obj);
				return jobj;
			} else if (obj instanceof org.json.JSONArray) {
				jArrayObj = new OrgJSONArrayAdapter((org.json.JSONArray) obj);
				return jArrayObj;
			} else {
				return obj;
			}
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public String getString(int paramInt) throws JSONException {
		try {
			return this.orgJsonArray.getString(paramInt);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}
	
	@Override
	public com.ibm.bss.json.JSONObject getJSONObject(int paramInt)
			throws JSONException {
		// Goes through get so wrapping happens in one place; e.g. a string at index 0 fails the
		// check and throws "JSONArray ['0'] is not a JSONOject".
		Object obj = get(paramInt);
		if (obj instanceof com.ibm.bss.json.JSONObject) {
			return (com.ibm.bss.json.JSONObject) obj;
		} else {
			throw new JSONException("JSONArray ['" + paramInt + "'] is not a JSONOject");
		}
	}
	
	@Override
	public JSONArray getJSONArray(int paramInt) throws JSONException {
		Object obj = get(paramInt);
		if (obj instanceof JSONArray) {
			return (JSONArray) obj;
		} else {
			throw new JSONException("JSONArray ['" + paramInt + "'] is not a JSONArray");
		}
	}

	@Override
	public JSONArray put(Object value) {
		// A null value is skipped, so length does not grow.
		if (null != value) {
			if (value instanceof com.ibm.bss.json.JSONObject) {
				// Any JSONObject or JSONArray passed here must be one of this package's adapters,
				// since it is cast to reach the org.json value.
				OrgJSONObjectAdapter adapterObj = (OrgJSONObjectAdapter) value;
				this.orgJsonArray.put(adapterObj.getBaseObject());
			} else if (value instanceof JSONArray) {
				OrgJSONArrayAdapter adapterArrayObj = (OrgJSONArrayAdapter) value;
				this.orgJsonArray.put(adapterArrayObj.getBaseObject());
			} else {
				this.orgJsonArray.put(value);
			}
		}
		return this;
	}
	
	@Override
	public JSONArray put(String value) {
		// Strings take this overload and go straight to org.json, without the null check of
		// put(Object).
		this.orgJsonArray.put(value);
		return this;
	}

	@Override
	public JSONArray put(int paramInt, Object paramObject) throws JSONException {
		try {
			// unwrap lets any adapter be stored at the index as its org.json value.
			this.orgJsonArray.put(paramInt, unwrap(paramObject));
			return this;
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}	
	}

	@Override
	public int length() {
		return this.orgJsonArray.length();
	}

	@Override
	public String toString() {
		return this.orgJsonArray.toString();
	}

	@Override
	public String toString(int indentFactor) throws JSONException {
		try {
			return this.orgJsonArray.toString(indentFactor);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public com.ibm.bss.json.JSONObject optJSONObject(int paramInt) {
		// Bounds are checked first, so e.g. index 3 on a three-element array (valid 0 to 2)
		// returns null without reaching the library.
		if (paramInt < 0 || paramInt > this.orgJsonArray.length()-1) {
			return null;
		}
		Object obj = this.orgJsonArray.optJSONObject(paramInt);
		// A non-object element yields null from org.json, which fails the instanceof and also
		// returns null.
		if (obj instanceof org.json.JSONObject) {
			com.ibm.bss.json.JSONObject jobj = new OrgJSONObjectAdapter((org.json.JSONObject) obj);
			return jobj;
		} else {
			return null;
		}
	}
	
	@Override
	public long getLong(int paramInt) throws JSONException {
		try {
			return this.orgJsonArray.getLong(paramInt);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public String optString(int paramInt) {
		return this.orgJsonArray.optString(paramInt);
	}

	// the org.json value behind an adapter, so that nested values are not stored as strings
	static Object unwrap(Object value) {
		// Any other value, including null, passes through unchanged.
		if (value instanceof OrgJSONObjectAdapter) {
			return ((OrgJSONObjectAdapter) value).getBaseObject();
		}
		if (value instanceof OrgJSONArrayAdapter) {
			return ((OrgJSONArrayAdapter) value).getBaseObject();
		}
		return value;
	}
}
