package com.ibm.bss.json;

/**
 * The JSON layer's own exception: the adapters wrap the errors of the JSON library behind them in it.
 */
public class JSONException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}

	/**
	 * Keeps the library's exception as the cause, so its message and stack trace stay reachable.
	 */
	public JSONException(Throwable cause) {
		super(cause);
	}
}
