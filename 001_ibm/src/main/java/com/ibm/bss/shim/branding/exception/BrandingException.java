package com.ibm.bss.shim.branding.exception;

/**
 * A class representing the kinds of things that could go wrong when accessing branding data.
 *
 */
public class BrandingException extends Exception {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public BrandingException() {
	}

	/**
	 * Constructor.
	 *
	 * @param message The message.
	 */
	public BrandingException(final String message) {
		// Checked, so callers of BrandingManager must handle or declare it.
		super(message);
	}

	/**
	 * Constructor.
	 *
	 * @param message The message.
	 * @param cause The root cause.
	 */
	public BrandingException(final String message, final Throwable cause) {
		// Keeps the underlying failure as the cause, which preserves its stack trace.
		super(message, cause);
	}
}
