package com.ibm.bss.shim.branding.exception;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;

/**
 * An exception wrapper for the things that should never go wrong.<br>
 *
 */
@SuppressWarnings( "javadoc" )
public class UnexpectedDataException extends IllegalStateException {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so JSON failures can be wrapped without changing method signatures.
	 */
	public UnexpectedDataException(final JSONException e) {
		super( "Should not have failed JSON operation", e );
	}

	public UnexpectedDataException(final JSONException e, final JSONObject json) {
		// Adds the string form of the JSON to the message.
		super( "Should not have failed JSON operation. Bad JSON : " + json, e );
	}
}
