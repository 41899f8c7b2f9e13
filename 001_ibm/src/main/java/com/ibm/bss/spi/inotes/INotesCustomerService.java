/*
 * Points the mail customer logic of BaseMailCustomerService at the /customer/getdomain endpoint of
 * the server configured as "iNotes".
 */
package com.ibm.bss.spi.inotes;

import com.ibm.bss.spi.BaseMailCustomerService;
import com.ibm.bss.spi.SpiProvider;

/**
 * INotesCustomerService implementation.
 */
public class INotesCustomerService extends BaseMailCustomerService {

	/**
	 * Constructor
	 * 
	 * @param spiProvider
	 */
	public INotesCustomerService(SpiProvider spiProvider) {
		super(spiProvider);
	}

	@Override
	protected String getCustomerDomainUrl() {
		// The path is appended without a separator, so the configured server value must not end in
		// a slash.
		StringBuffer url = new StringBuffer(spiProvider.getServer("iNotes"));
		url.append("/customer/getdomain");
		return url.toString();
	}

}
