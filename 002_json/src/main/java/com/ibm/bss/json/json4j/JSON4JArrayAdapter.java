/*
 * Adapts the JSON4J library's array to the project's JSONArray interface by holding one raw JSON4J
 * array and delegating to it. Reads wrap nested raw objects and arrays in new adapters that share
 * the same raw container, so changes made through a returned adapter show up in this array. Writes
 * strip adapters back to their raw values, so the raw tree never holds adapters. Strings returned
 * by get and toString pass through JSON4JUtil.doSlashProcessing, which unescapes front slashes
 * according to the configured flags.
 */
package com.ibm.bss.json.json4j;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public class JSON4JArrayAdapter implements JSONArray{
	
	private com.ibm.json.java.JSONArray json4jArray;
	
	JSON4JArrayAdapter(){
		json4jArray = new com.ibm.json.java.JSONArray();
	}
	
	JSON4JArrayAdapter(com.ibm.json.java.JSONArray jArrObj) {
		this.json4jArray = jArrObj;
	}
	
	com.ibm.json.java.JSONArray getBaseObject(){
		return this.json4jArray;
	}

	/**
	 * Replaces the held array with a freshly parsed one instead of merging, and rethrows parse
	 * IOExceptions as JSONException.
	 */
	@Override
	public JSONArray parse(String jsonString) throws JSONException {
		try {
			this.json4jArray = com.ibm.json.java.JSONArray.parse(jsonString);
		} catch (IOException e) {
			throw new JSONException(e);
		}
		return this;
	}

	@Override
	public JSONArray parse(InputStream paramInputStream) throws JSONException {
		try {
			this.json4jArray = com.ibm.json.java.JSONArray.parse(paramInputStream);
		} catch (IOException e) {
			throw new JSONException(e);
		}
		return this;
	}
	
	@Override
	public JSONArray parse(Collection<?> collection) {
		// A new raw array is made first, so earlier contents are dropped rather than appended to.
		this.json4jArray = new com.ibm.json.java.JSONArray();
		this.json4jArray.addAll(collection);
		return this;
	}

	/**
	 * A null element throws JSONException, so a slot padded with null by put(int, Object) reads as
	 * not found. Each call builds a new wrapper around the nested raw container, never a copy of
	 * it.
	 */
	@Override
	public Object get(int paramInt) throws JSONException{
		Object obj = this.json4jArray.get(paramInt);
		if (obj != null){
			if (obj instanceof JSONObject){
				com.ibm.bss.json.JSONObject jobj = new JSON4JObjectAdapter((JSONObject)obj);
				return jobj;
			}else if ( obj instanceof com.ibm.json.java.JSONArray){
				JSONArray jArrObj = new JSON4JArrayAdapter((com.ibm.json.java.JSONArray)obj);
				return jArrObj;
			}else if (obj instanceof String){
				return JSON4JUtil.doSlashProcessing((String)obj);
			}else 
				return obj;
		}else{
			throw new JSONException("JSONArray[" + paramInt  + "] not found.");
		}
	}

	@Override
	public String getString(int paramInt) throws JSONException {
		Object obj = get(paramInt);
		if (obj != null)
			return obj.toString();
		else
			throw new JSONException("JSONArray[" + paramInt  + "] not found.");
	}

	@Override
	public com.ibm.bss.json.JSONObject getJSONObject(int paramInt) throws JSONException {
		Object obj = get(paramInt);
		if( obj instanceof com.ibm.bss.json.JSONObject)
			return (com.ibm.bss.json.JSONObject)obj;
		else
			throw new JSONException("JSONArray ['" + paramInt + "'] is not a JSONOject");
	}

	@Override
	public JSONArray getJSONArray(int paramInt) throws JSONException {
		Object obj = get(paramInt);
		if( obj instanceof JSONArray)
			return (JSONArray)obj;
		else
			throw new JSONException("JSONArray ['" + paramInt + "'] is not a JSONArray");
	}

	/**
	 * A null value is silently ignored. JSONObject and JSONArray values are cast to this package's
	 * adapters, so other implementations of those interfaces fail with ClassCastException.
	 */
	@Override
	public JSONArray put(Object value) {
		if (null != value){
			if (value instanceof com.ibm.bss.json.JSONObject){
				JSON4JObjectAdapter adapterObj = (JSON4JObjectAdapter)value;
				this.json4jArray.add(adapterObj.getBaseObject());
			}else if(value instanceof JSONArray){
				JSON4JArrayAdapter adapterArrayObj = (JSON4JArrayAdapter)value;
				this.json4jArray.add(adapterArrayObj.getBaseObject());
			}else{
				this.json4jArray.add(value);
			}
		}
		return this;
	}

	/**
	 * Unlike put(Object), a null string is still appended, as a null element.
	 */
	@Override
	public JSONArray put(String value) {
		this.json4jArray.add(value);
		return this;
	}

	/**
	 * Pads with nulls until the index exists, then overwrites it. Example: size 2 and index 4 add
	 * three nulls (size 5), then set slot 4, leaving slots 2 and 3 null. Runtime failures from the
	 * list, such as a negative index, surface as JSONException.
	 */
	@Override
	public JSONArray put(int paramInt, Object paramObject) throws JSONException {
		try{
			while (this.json4jArray.size() <= paramInt)
				this.json4jArray.add(null);
			this.json4jArray.set(paramInt, unwrap(paramObject));
			return this;
		}
		catch(RuntimeException e){
			throw new JSONException(e);
		}
	}

	@Override
	public int length() {
		return this.json4jArray.size();
	}

	@Override
	public String toString() {
		return JSON4JUtil.doSlashProcessing(this.json4jArray.toString());
	}
	
	/**
	 * Ignores the indent factor and returns the same text as toString().
	 */
	@Override
	public String toString(int indentFactor) {
		// indentation is not supported, the plain string form is returned
		return toString();
	}

	/**
	 * The bounds check keeps out-of-range indexes from reaching get, and a null slot or non-object
	 * value also yields null.
	 */
	@Override
	public com.ibm.bss.json.JSONObject optJSONObject(int paramInt) {
		if ((paramInt < 0) 
				|| (paramInt > this.json4jArray.size() - 1 )){
			return null;
		}else{
			Object obj;
			try {
				obj = get(paramInt);
			} catch (JSONException e) {
				return null;
			}
			if (obj instanceof com.ibm.bss.json.JSONObject)
				return (com.ibm.bss.json.JSONObject)obj;
			else
				return null;
		}
	}
	
	  /**
	   * Reads the raw element without slash processing. Numbers are truncated with longValue, and
	   * any other value is cast to String and parsed as a double, so "12.9" gives 12.
	   */
	  @Override
	  public long getLong(int index)
	     throws JSONException
	  {
	    if ((index < 0) || (index > this.json4jArray.size() - 1)) {
	      throw new JSONException("Index " + index + " is out of range. JSONArray size is " + this.json4jArray.size());
	    }
	    Object obj = this.json4jArray.get(index);
	    if (obj == null) {
	      throw new JSONException("JSONArray[" + index + "] not found.");
	    }
	    Long value = null;
	    if ((obj instanceof Number)) {
	      value = Long.valueOf(((Number)obj).longValue());
	    } else {
	      value = Long.valueOf((long)Double.valueOf((String)obj).doubleValue());
	    }
	    return value.longValue();
	  }
	  
	  /**
	   * No bounds check is made here, and the raw value's toString is returned without slash
	   * processing. A null slot gives the empty string.
	   */
	  @Override
	  public String optString(int index)
	  {
	    Object obj = this.json4jArray.get(index);
	    if (obj != null) {
	      return obj.toString();
	    }
	    return "";
	  }

	// the JSON4J value behind an adapter, so that the raw JSON4J containers hold no adapters
	static Object unwrap(Object value) {
		if (value instanceof JSON4JObjectAdapter)
			return ((JSON4JObjectAdapter) value).getBaseObject();
		if (value instanceof JSON4JArrayAdapter)
			return ((JSON4JArrayAdapter) value).getBaseObject();
		return value;
	}

}
