package com.ibm.bss.json.factory;

import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * JSONConfig reads and parses the json_config.properties file
 * and set the configuration proterties to static members
 * </p>
 *
 */
public class JSONConfig {
	
	// logger
	private static final Logger LOG = LoggerFactory.getLogger(JSONConfig.class);
	
	// config file properties
	private static final String PROP_FILE_NAME = "json_config.properties";
	/**
	 * Keys read from json_config.properties. JSONFactory joins package.name and factory.class.name
	 * into the factory's class name.
	 */
	private static final String PROP_LIBRARY_NAME = "library.name";
	static String libraryName;
	private static final String PROP_PACKAGE_NAME = "package.name";
	static String packageName;
	private static final String PROP_FACTORY_CLASS_NAME = "factory.class.name";
	static String factoryClassName;
	private static Properties configProp;
	public static Properties libConfigProp;
	
	// initialization action
	static {
		// Runs once, when the class is first used. JSONFactory and JSON4JUtil read these static
		// fields, so the values are fixed from then on.
		readBSSJSONFrameworkConfig();
	}
	
	// private constructor
	@SuppressWarnings("unused")
	private JSONConfig() {}
	
	/**
	 * Read and parse the properties defined in the json_config.properties file.
	 */
	private static void readBSSJSONFrameworkConfig() {
		configProp = new Properties();
		libConfigProp = new Properties();
		try {
			// If the file is not on the classpath, the stream is null and load throws
			// NullPointerException. The IOException handler does not catch that, so class
			// initialization fails.
			configProp.load(JSONConfig.class.getClassLoader().getResourceAsStream(PROP_FILE_NAME));
			factoryClassName = configProp.getProperty(PROP_FACTORY_CLASS_NAME);
			packageName = configProp.getProperty(PROP_PACKAGE_NAME);
			libraryName = configProp.getProperty(PROP_LIBRARY_NAME);
			
			// populate all the lib specific config properties.
			for (String propName : configProp.stringPropertyNames()) {
				// Only keys starting with library.name are copied, so a library's settings must
				// carry that prefix. library.name must be set, because startsWith(null) throws.
				if(propName.startsWith(libraryName))
					libConfigProp.put(propName, configProp.getProperty(propName));
			}
			
		} catch (IOException e) {
			// After a read error the name fields stay null and libConfigProp stays empty.
			LOG.error("Error reading config file " + PROP_FILE_NAME, e);
		}
	}
}
