package com.ibm.bss.spi;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.remote.JsonPostEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base MailCustomerService implementation
 * Most SPIs can extend this class to by default get error messages 
 * if someone tries to call methods that the SPI implementation cannot provide.
 *
 */
public abstract class BaseMailCustomerService extends SpiBase implements MailCustomerService {

	private static final Logger	LOG = LoggerFactory.getLogger(BaseMailCustomerService.class.getName());


	/**
	 * Construct a new Spi
	 * @param spiProvider
	 */
	public BaseMailCustomerService(SpiProvider spiProvider) {
		super(spiProvider);
	}

	@Override
    public String getTrialDomain() throws BssCallException {
    	// Subclasses that can supply a trial domain must override this.
    	throw new UnsupportedOperationException("Unsupported SPI Call");
    }
    
	@Override
    public String[] getEmailDomain(String customerId) throws BssCallException {
		JSONObject json = null;
		try {
			json = getJSONObjectForPost(customerId);
			// Body is {"customerId": ...}, written with a 4-space indent.
			JsonPostEntity post = new JsonPostEntity(json.toString(4));
			JSONObject responseJSON = executePostForJson(getCustomerDomainUrl(), post);
			JSONArray domain = responseJSON.optJSONArray("domain");
			// A response without a "domain" array means an unknown customer. An empty array gives
			// an empty result.
			if (domain == null) {
				throw new EntityNotFoundException("Customer not found");
			}
			int length = domain.length();
			String[] domains = new String[length];
			for (int i = 0; i < length; i++) {
				domains[i] = domain.getString(i);
			}
			return domains;
		} catch (JSONException e) {
			// JSON errors while building the request or reading a domain entry are reported as
			// invalid input.
			throw new IllegalArgumentException("Invalid input");
		}
	}

	private JSONObject getJSONObjectForPost(String customerId)
			throws JSONException {
		JSONObject data = JSONFactory.createJSONObject();
		data.put("customerId", customerId);
		return data;
	}

	/**
	 * @return the URL the customer domain request is posted to
	 */
	protected abstract String getCustomerDomainUrl();
}
