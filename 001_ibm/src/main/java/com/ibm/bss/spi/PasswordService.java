package com.ibm.bss.spi;

import com.ibm.bss.shim.exceptions.BssCallException;

public interface PasswordService extends SpiService {

	/**
	 * The only two results changeNotesIDPassword documents.
	 */
	public static final String RESULT_SUCCESS = "success";
	public static final String RESULT_ERROR = "error";

	/**
	 * 
	 * @param customerId
	 * @param emailAddress
	 * @param password
     * @return {@value RESULT_SUCCESS} or {@value RESULT_ERROR} 
	 * @throws BssCallException
	 */
	String changeNotesIDPassword(String customerId, String emailAddress, String password) throws BssCallException;
}
