package com.ibm.bss.json.json4j;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONObject;

/**
 * JSONFactory for IBM JSON data parsing library
 * 
 * @see com.ibm.bss.json.factory.JSONFactory
 */
public class JSON4JFactory {
	
	// creates a new JSON4J backed JSONObject
	public static JSONObject getJSONObject() {
		// JSONFactory calls this by name through reflection, so it must stay public, static and
		// without parameters.
		return (new JSON4JObjectAdapter());
	}
	
	// creates a new JSON4J backed JSONArray
	public static JSONArray getJSONArray() {
		return (new JSON4JArrayAdapter());
	}
	
}
