/*
 * Looks up a key in the named bundle using the thread's request locale or, failing that, the JVM
 * default, returning "!key!" if missing.
 */
package com.ibm.bss.shim.email;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessagesHelper {

	public static String getString(final String bundleName, final String key) {
		if (null == key)
			return "";

		try {
			Locale l = RequestLocaleThreadLocal.get();
			if (null == l) {
				l = Locale.getDefault();
			}
			return ResourceBundle.getBundle(bundleName, l).getString(key);
		} catch (final MissingResourceException e) {
			return '!' + key + '!';
		}
	}

}
