package com.ibm.bss.json.json4j;

import com.ibm.bss.json.factory.JSONConfig;

/**
 * JSON4J utility methods
 */
public class JSON4JUtil {
	
	// config file property names
	private static final String PROP_JSON4J_UNESCAPE_FRONT_SLASH_ESCAPING = "json4j.unescape.front.slash.escaping";
	/**
	 * Both flags stay false when their property is absent, since parseBoolean(null) is false.
	 */
	private static boolean json4jUnescapeFrontSlashEscaping = false;
	
	private static final String PROP_JSON4J_UNESCAPE_PHP_FRONT_SLASH_ESCAPING = "json4j.unescape.php.front.slash.escaping";
	private static boolean json4jUnescapePhpFrontSlashEscaping = false;
	
	// initialize the lib config
	static {
		// Reading libConfigProp runs JSONConfig's static initialization first.
		loadLibConfig();
	}
	
	// read adapter specific config props.
	private static void loadLibConfig() {
		json4jUnescapeFrontSlashEscaping = Boolean.parseBoolean(
				JSONConfig.libConfigProp.getProperty(PROP_JSON4J_UNESCAPE_FRONT_SLASH_ESCAPING));
		
		json4jUnescapePhpFrontSlashEscaping = Boolean.parseBoolean(
				JSONConfig.libConfigProp.getProperty(PROP_JSON4J_UNESCAPE_PHP_FRONT_SLASH_ESCAPING));
	}
	
	// unescape escaped front slashes according to the configured flags
	static String doSlashProcessing(String inputString) {
		// Order matters. With both flags set, three backslashes and a slash become two backslashes
		// and a slash in the first step, then a single slash in the second.
		if(json4jUnescapeFrontSlashEscaping)
			inputString = inputString.replace("\\/", "/");
		
		if(json4jUnescapePhpFrontSlashEscaping)
			inputString = inputString.replace("\\\\/", "/");
		
		return inputString;
	}
}
