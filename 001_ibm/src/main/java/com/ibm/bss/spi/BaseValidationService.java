/*
 * Gives a base ValidationService in which only the two email validation calls do real work. Each
 * builds a JSON body with customerId and emailAddress, plus subscriberId in the three-argument
 * form, and posts it to the URL that the subclass supplies. The emailAddress object in the
 * response is then mapped to a result string. The other methods declared here throw
 * UnsupportedOperationException, so a subclass overrides only the calls it supports and must
 * implement getEmailValidationUrl.
 */
package com.ibm.bss.spi;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.remote.JsonPostEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseValidationService extends SpiBase implements ValidationService {

	protected BaseValidationService(SpiProvider spiProvider) {
		super(spiProvider);
	}

	private static final Logger LOG = LoggerFactory.getLogger(BaseValidationService.class.getName());
			
	/**
	 * Shared by both public overloads. The checks run in a fixed order, so a bad domain is
	 * reported before uniqueness is looked at. For example, {validDomain:true,
	 * uniqueUsername:false} returns "invalidEmail", and {validDomain:false, uniqueUsername:false}
	 * returns "invalidDomain".
	 */
	private String validateEmail(JSONObject json) throws BssCallException,
			JSONException {
		JsonPostEntity post = new JsonPostEntity(json.toString(4));
		JSONObject responseJSON = executePostForJson(getEmailValidationUrl(), post);
		JSONObject emailAddress = responseJSON.optJSONObject("emailAddress");
		// A response without an emailAddress object is treated as an unknown customer, not as a
		// failed validation.
		if (emailAddress == null) {
			throw new EntityNotFoundException("Customer not found");
		}
		// Defaulting to false means a missing flag counts as a failure, so "success" needs both
		// flags present and true.
		boolean validDomain = emailAddress.optBoolean("validDomain", false);
		if (!validDomain) {
			return "invalidDomain";
		}
		boolean uniqueUser = emailAddress.optBoolean("uniqueUsername", false);
		if (!uniqueUser) {
			return "invalidEmail";
		}
		return "success";
	}

	@Override
	public String validateEmail(String customerId, String email) throws BssCallException {
		JSONObject json = null;
		try {
			json = getJSONObjectForValidateEmailPost(customerId, email);
			// A JSONException thrown while building the body or reading the response becomes an
			// IllegalArgumentException that keeps its cause. BssCallException from the post is
			// passed on unchanged.
			return validateEmail(json);
 		} catch (JSONException e) {
			throw new IllegalArgumentException("Invalid input",e);
		}
	}

	@Override
	public String validateEmail(String customerId, String subscriberId, String email) throws BssCallException {
		JSONObject json = null;
		try {
			json = getJSONObjectForValidateEmailPost(customerId, subscriberId, email);
			return validateEmail(json);
		} catch (JSONException e) {
			throw new IllegalArgumentException("Invalid input", e);
		}
	}

	@Override
    public boolean validateUserName(String customerId, String firstName, String lastName) throws BssCallException {
    	// Like the other unsupported calls below, this must be overridden by any subclass that
    	// offers the operation.
    	throw new UnsupportedOperationException("Unsupported SPI Call");
	}

	@Override
    public NotesAttributeResult validateNotesAttribute(
    		String customerId,
            String subscriberId,
            String firstName,
            String lastName,
            String locale,
            String distinguishedName,
            String template,
            boolean migration,
            String requester) throws BssCallException {
    	throw new UnsupportedOperationException("Unsupported SPI Call");
	}

	@Override
    public NotesAttributeResult validateModifiedNotesAttributes(String subscriberId, String firstName, String lastName, String locale, String distinguishedName, String template, String requester) throws BssCallException {
    	throw new UnsupportedOperationException("Unsupported SPI Call");
    }

	@Override
    public NotesAttributeResult validateNotesAttribute(
    		String customerId,
            String subscriberId,
            String firstName,
            String lastName,
            String locale,
            String distinguishedName,
            String template,
            boolean migration) throws BssCallException {
    	throw new UnsupportedOperationException("Unsupported SPI Call");
	}

	@Override
    public NotesAttributeResult validateModifiedNotesAttributes(String subscriberId, String firstName, String lastName, String locale, String distinguishedName, String template) throws BssCallException {
    	throw new UnsupportedOperationException("Unsupported SPI Call");
    }

	private JSONObject getJSONObjectForValidateEmailPost(String customerId,
			String email) throws JSONException {
		JSONObject data = JSONFactory.createJSONObject();
		data.put("customerId", customerId);
		data.put("emailAddress", email);
		return data;
	}

	private JSONObject getJSONObjectForValidateEmailPost(String customerId,
			String subscriberId, String email) throws JSONException {
		// Reuses the two-argument body, so both requests carry the same customerId and
		// emailAddress keys, and this one adds subscriberId.
		JSONObject data = getJSONObjectForValidateEmailPost(customerId, email);
		data.put("subscriberId", subscriberId);
		return data;
	}


	/* (non-Javadoc)
	 * @see com.ibm.bss.spi.ValidationService#validateIsNotesHybridCustomer(java.lang.String)
	 */
	@Override
	public boolean validateIsNotesHybridCustomer(String customerId) throws BssCallException {
		throw new UnsupportedOperationException("Unsupported SPI Call");
	}
	
	/**
	 * @param customerId
	 * @param email
	 * @return true if the email / subscriber has ability to administer customerId
	 * @throws BssCallException
	 */
	@Override
	public boolean canAdministerUser(String customerId, String email) throws BssCallException {
		// Fails with UnsupportedOperationException instead of returning false, so callers cannot
		// take a missing override for a denial.
		throw new UnsupportedOperationException("Unsupported SPI Call");
	}


	/**
	 * @return the URL the email validation request is posted to
	 */
	protected abstract String getEmailValidationUrl ();
}
