/*
 * Checked exception carrying a response string that is set once and read through getResponse.
 */
package com.ibm.wdp.bss.provisioning;

public class RestartableException extends Exception {

	private static final long serialVersionUID = 1L;
	private String _response;

	public RestartableException(String response) {
		_response = response;
	}

	public String getResponse() {
		return _response;
	}

}
