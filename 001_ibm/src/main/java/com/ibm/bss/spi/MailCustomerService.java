package com.ibm.bss.spi;

import com.ibm.bss.shim.exceptions.BssCallException;

/**
 * SPI MailCustomerService
 */
public interface MailCustomerService extends SpiService {

	/**
	 * BaseMailCustomerService rejects this call; only implementations that override it support it.
	 */
	String getTrialDomain() throws BssCallException;

	/**
	 * Using the supplied {@code customerId} return an array of email domains
	 * of the customer.
	 * 
	 * @param customerId
	 *            the customer id
	 * @return list of domain names
	 * @throws BssCallException
	 */
	String[] getEmailDomain(String customerId) throws BssCallException;
}
