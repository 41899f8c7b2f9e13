/*
 * Reports a branding file failure with an optional integer error type, taken from the constants
 * below and read back through getErrorType.
 */
package com.ibm.bss.shim.branding.exception;

@SuppressWarnings( "javadoc" )
public class BrandingFileException extends BrandingException {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	public static final int FILE_NOT_FOUND = 0;
	public static final int FILE_SIZE_ABOVE_MAX_VALUE = 1;
	public static final int FILE_TYPE_NOT_VALID = 2;
	public static final int FILE_DIR_CREATION_EXCEPTION = 3;
	public static final int FILE_FORMAT_NOT_SUPPORTED = 4;

	private int errorType;

	public BrandingFileException() {
		super();
	}

	public BrandingFileException(final String message) {
		super(message);
	}

	public BrandingFileException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public BrandingFileException(final String message, final int errorType) {
		this(message);
		this.errorType = errorType;

	}

	/**
	 * Chains to the no-argument constructor, so the message and cause stay null.
	 */
	public BrandingFileException(final int errorType) {
		this();
		this.errorType = errorType;
	}

	/**
	 * Returns 0, equal to FILE_NOT_FOUND, when the exception was built without an error type.
	 */
	public int getErrorType() {
		return errorType;
	}

}
