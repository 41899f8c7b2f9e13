package com.ibm.bss.spi;

/**
 * Result of a Notes attribute validation: whether it passed, and the additive error code
 * (-1 no distinguished name, -2 no template; +1 user name not unique, +10 invalid DN, +100 invalid template,
 * +1000 invalid migration).
 */
public class NotesAttributeResult {

	private final boolean result;
	private final int errorCode;

	public NotesAttributeResult(boolean result, int errorCode) {
		this.result = result;
		this.errorCode = errorCode;
	}

	public boolean getResult() {
		return result;
	}

	/**
	 * The code is additive: a user name that is not unique plus an invalid template gives 1 + 100
	 * = 101.
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
