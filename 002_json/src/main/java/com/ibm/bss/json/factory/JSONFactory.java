package com.ibm.bss.json.factory;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONObject;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * JSONFactory provides methods to create implementation objects
 * of JSONObject and JSONArray.
 * It uses the factory class configured in the json_config.properties file and
 * calls the getJSONObject and getJSONArray of the respective library.
 * </p>
 *
 */
public class JSONFactory {
	
	// logger
	private static final Logger LOG = LoggerFactory.getLogger(JSONFactory.class);
	
	private static String factoryClassQualifiedName;
	private static Class<?> factoryClass;

	// initialization action of the factory class
	static {
		initialize();
	}
	
	// private constructor
	@SuppressWarnings("unused")
	private JSONFactory() {}
	
	/*
	 * initialize the factory class
	 */
	private static void initialize() {
		// StringBuffer rejects a null packageName, so both keys must be configured. With
		// package.name com.ibm.bss.json.json4j and factory.class.name JSON4JFactory, the name is
		// com.ibm.bss.json.json4j.JSON4JFactory.
		StringBuffer sbName = new StringBuffer(JSONConfig.packageName);
		sbName.append('.');
		sbName.append(JSONConfig.factoryClassName);

		factoryClassQualifiedName = sbName.toString();
		try {
			factoryClass = Class.forName(factoryClassQualifiedName);
		} catch (ClassNotFoundException e) {
			// factoryClass stays null here. The create methods then fail inside their try blocks
			// and return null.
			LOG.error("Error loading " + factoryClassQualifiedName + ".");
		}
	}

	/**
	 * Returns an instance of <code>JSONObject</code>
	 * @return JSONObject
	 */
	public static JSONObject createJSONObject() {
		try {
			// The factory class must declare a public static no-argument getJSONObject. invoke
			// ignores the target argument for a static method.
			Method m = factoryClass.getMethod("getJSONObject");
			JSONObject jObj = (JSONObject)m.invoke(factoryClass);
			return jObj; 
		} catch (Exception e) {
			LOG.error("Error creating JSONObject using  " + factoryClassQualifiedName + ".");
		}
		// Any failure is only logged, without the exception, and null is returned. Callers must
		// check for null.
		return null;
	}
	
	/**
	 * Returns an instance of <code>JSONArray</code>
	 * @return JSONArray
	 */
	public static JSONArray createJSONArray() {
		try {
			Method m = factoryClass.getMethod("getJSONArray");
			JSONArray jObj = (JSONArray)m.invoke(factoryClass);
			return jObj; 
		} catch (Exception e) {
			LOG.error("Error creating JSONArray using  " + factoryClassQualifiedName + ".");
		}
		return null;
	}
	
}
