package com.ibm.bss.spi.notes;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.spi.BaseMailCustomerService;
import com.ibm.bss.spi.SpiProvider;

/**
 * Implements CustomerService interface for notes service type.
 */
public class NotesCustomerService extends BaseMailCustomerService {
	/**
	 * Server key passed to getServer, so one class can serve more than one Notes service type.
	 */
	private String serviceType;

	/**
	 * Constructor
	 * 
	 * @param spiProvider
	 * @param serviceType
	 */
	public NotesCustomerService(SpiProvider spiProvider, String serviceType) {
		super(spiProvider);
		this.serviceType = serviceType;
	}

	@Override
	protected String getCustomerDomainUrl() {
		// The URL is the server for serviceType followed by the fixed path, e.g.
		// "<server>/customer/getdomain".
		StringBuffer url = new StringBuffer(spiProvider.getServer(serviceType));
		url.append("/customer/getdomain");
		return url.toString();
	}

	/** 
	 * Builds a URI for the Trial Lotus Notes Domain service API.
	 * 
	 * @return Trial domain URL
	 */
	private String getTrialDomainUrl() {
		StringBuffer url = new StringBuffer(spiProvider.getServer(serviceType));
		url.append("/customer/getTrialDomain");
		return url.toString();
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String getTrialDomain() throws BssCallException {
		JSONObject jsonObject = executeGetForJson(getTrialDomainUrl(), null, false);
		// Only the "domain" field is read; the rest of the response is ignored.
		String domain = jsonObject.optString("domain");
		return domain;
	}

}
