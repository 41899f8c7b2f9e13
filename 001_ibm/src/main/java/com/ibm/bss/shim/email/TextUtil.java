package com.ibm.bss.shim.email;

/**
 * Text helpers for the mail code.
 */
public class TextUtil {

	/**
	 * @return the text with its line breaks replaced by spaces, so that it stays one mail header value
	 */
	public static String escapeMailHeader(final String text) {
		// A run of breaks becomes one space: "a\r\n\nb" gives "a b". Null stays null.
		return text == null ? null : text.replaceAll("[\r\n]+", " ");
	}
}
