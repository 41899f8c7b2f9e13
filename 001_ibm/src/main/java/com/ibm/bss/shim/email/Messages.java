package com.ibm.bss.shim.email;

import com.ibm.bss.shim.util.Utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

	private static String BUNDLE_NAME = "com.ibm.bss.shim.email.emailtemplate"; //$NON-NLS-1$
	private static String BUNDLE_SCX_NAME = "com.ibm.bss.shim.email.scxemailtemplate"; //$NON-NLS-1$

	private Messages() {
	}

	public static String getString(final String key) {
		if (!Utils.isBssIdentityProvider()) {
			// This assignment changes the static field, so after the first non-BSS call every
			// later lookup in the JVM uses the scx bundle.
			BUNDLE_NAME = BUNDLE_SCX_NAME;
		}
		return MessagesHelper.getString(BUNDLE_NAME, key);
	}

	public static String getString(final String key, final Locale locale) {
		try {
			if (!Utils.isBssIdentityProvider()) {
				BUNDLE_NAME = BUNDLE_SCX_NAME;
			}
			return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(
					key);
		} catch (final MissingResourceException e) {
			// A missing bundle or key returns the key wrapped in "!", e.g. "!subject!".
			return '!' + key + '!';
		}
	}

	/**
	 * Gets a message from the email template bundle and substitutes the given
	 * arguments into it.
	 * 
	 * @param key -
	 *            The key to the message
	 * @param locale-
	 *            The locale to be used to determine.
	 * @param args -
	 *            Arguments to be substituted in the message
	 * @return mesage - The text of the message contructed.
	 */
	public static String getString(final String key, final Locale locale,
			final Object... args) {

		// The args fill {0}, {1} and so on in the pattern. If the key is missing, the "!key!" text
		// is formatted instead.
		return MessageFormat.format(getString(key, locale), args);
	}

	public static String getString(final String key, final String bundleName,
			final Locale locale, final String[] args) {

		// A missing bundle or key throws MissingResourceException to the caller here.
		return MessageFormat.format(ResourceBundle.getBundle(bundleName, locale)
				.getString(key), args);
	}

}
