/*
 * Validates Notes user data against the server configured for serviceType: user name uniqueness,
 * full or modified Notes attributes, and whether a customer is a Notes hybrid customer. Each check
 * builds a JSON body, posts it with the inherited executePostForJson and reads boolean flags from
 * the reply. The two attribute checks share processResponseJson, which folds the reply flags into
 * a NotesAttributeResult with a numeric error code. The overloads without a requester delegate
 * with an empty requester.
 */
package com.ibm.bss.spi.notes;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.remote.JsonPostEntity;
import com.ibm.bss.spi.BaseValidationService;
import com.ibm.bss.spi.NotesAttributeResult;
import com.ibm.bss.spi.SpiProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements ValidationService interface for notes service type.
 *
 */
public class NotesValidationService extends BaseValidationService {
	private static final Logger LOG = LoggerFactory
			.getLogger(NotesValidationService.class.getName());

	/**
	 * Server key for getServer; fixed at construction, so every URL built here targets the same
	 * configured server.
	 */
	private final String serviceType;

	/**
	 * Constructor
	 *
	 * @see com.ibm.bss.spi.BaseValidationService#BaseValidationService(com.ibm.bss.spi.SpiProvider)
	 *
	 * @param spiProvider
	 * @param serviceType
	 */
	public NotesValidationService(SpiProvider spiProvider, String serviceType) {
		super(spiProvider);
		this.serviceType = serviceType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean validateUserName(String customerId, String firstName,
			String lastName) throws BssCallException {
				JSONObject json = null;
				try {
					json = getJSONObjectForValidateUserNamePost(customerId, firstName, lastName);
					JsonPostEntity post = new JsonPostEntity(json.toString(4));
					JSONObject responseJSON = executePostForJson(getUserNameValidationUrl(), post);
					// A reply without uniqueUsername counts as not unique.
					return responseJSON.optBoolean("uniqueUsername", false);
				} catch (JSONException e) {
					throw new IllegalArgumentException("Invalid input", e);
				} 
				
	}
	private JSONObject getJSONObjectForValidateUserNamePost(String customerId, String firstName,
			String lastName) throws JSONException{
		JSONObject data = JSONFactory.createJSONObject();
		data.put("customerId", customerId);
		data.put("firstName", firstName);
		data.put("lastName", lastName);
		return data;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public NotesAttributeResult validateNotesAttribute(
			String customerId, String subscriberId, String firstName,
			String lastName, String locale, String distinguishedName,
			String template, boolean migration) throws BssCallException {
		
		// Passing an empty requester means the requester key is always present in the body, even
		// for callers that give none.
		return validateNotesAttribute(customerId,  subscriberId,  firstName,
				 lastName,  locale,  distinguishedName,
				 template,  migration, "");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public NotesAttributeResult validateModifiedNotesAttributes(
			String subscriberId, String firstName,
			String lastName, String locale, String distinguishedName,
			String template) throws BssCallException {
		
		return validateModifiedNotesAttributes(subscriberId,  firstName,
				 lastName,  locale,  distinguishedName,  template, "");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public NotesAttributeResult validateNotesAttribute(
			String customerId, String subscriberId, String firstName,
			String lastName, String locale, String distinguishedName,
			String template, boolean migration, String requester) throws BssCallException {
		
		JSONObject json = null;
		try {
			json = getJSONObjectForValidateNotesAttributePost(customerId, subscriberId,
						firstName, lastName, locale, distinguishedName,
						template, migration);
			// Added after the helper builds the body, since the helper has no requester parameter.
			json.put("requester", requester);
			JsonPostEntity post = new JsonPostEntity(json.toString(4));
			JSONObject responseJSON = executePostForJson(getNotesAttributesValidationUrl(), post);
			// false marks a full validation, so a missing distinguished name or template is
			// checked before the flags are summed.
			return processResponseJson(responseJSON, distinguishedName, template, false);
		} catch (JSONException e) {
			throw new IllegalArgumentException("Invalid input", e);
		} 
				
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public NotesAttributeResult validateModifiedNotesAttributes(
			String subscriberId, String firstName,
			String lastName, String locale, String distinguishedName,
			String template, String requester) throws BssCallException {
		
		JSONObject json = null;
		try {
			json = getJSONObjectForValidateModifiedNotesAttributePost(subscriberId,
						firstName, lastName, locale, distinguishedName,
						template);
			json.put("requester", requester);
			JsonPostEntity post = new JsonPostEntity(json.toString(4));
			JSONObject responseJSON = executePostForJson(getModifiedNotesAttributesValidationUrl(), post);
			// true skips the missing-name and missing-template checks, as a modify request may
			// leave those fields out.
			return processResponseJson(responseJSON, distinguishedName, template, true);
		} catch (JSONException e) {
			throw new IllegalArgumentException("Invalid input", e);
		} 
				
	}

	private NotesAttributeResult processResponseJson(JSONObject responseJSON,
			String distinguishedName, String template,
			boolean modifiedAttributes) {
		// An absent result counts as failure; a true result returns error code 0 without reading
		// any other flag.
		boolean result = responseJSON.optBoolean("result", false);
		int errorCode = 0;
		if (!result) {
			boolean uniqueUserName = responseJSON.optBoolean("uniqueUsername",
					false);
			boolean validNotesDN = responseJSON
					.optBoolean("validNotesDN", false);
			boolean validTemplate = responseJSON.optBoolean("validTemplate",
					false);
			// validMigration defaults to true, unlike the other flags, so a reply without it adds
			// nothing to the code.
			boolean validMigration = responseJSON.optBoolean("validMigration", true);
			// For a full validation, a distinguished name that is neither supplied nor reported
			// valid gives -1, and a template that is neither supplied nor reported valid gives -2;
			// either negative code replaces the flag sum below.
			if (!modifiedAttributes) {
				// Distinguished name should be present
				if ((distinguishedName != null && distinguishedName.length() != 0)
						|| validNotesDN) {
					// Template name should be present
					if ((template != null && template.length() != 0)
							|| validTemplate) {
					} else {
						errorCode = -2;
					}
				} else {
					errorCode = -1;
				}

			}
			// Each failed flag adds its own decimal digit: uniqueUsername 1, validNotesDN 10,
			// validTemplate 100, validMigration 1000. Example with name and template supplied:
			// result false, uniqueUsername false, validNotesDN true, validTemplate false and no
			// validMigration gives 1 + 100 = 101.
			if (errorCode == 0) {
				if (!uniqueUserName)
					errorCode += 1;

				if (!validNotesDN)
					errorCode += 10;

				if (!validTemplate)
					errorCode += 100;
				
				if (!validMigration)
					errorCode += 1000;

			}
		}
		// A false result with code 0 is possible when every flag reports valid.
		return new NotesAttributeResult(result, errorCode);
	}
	
	private JSONObject getJSONObjectForValidateNotesAttributePost(String customerId,
			String subscriberId, String firstName, String lastName,
			String locale, String distinguishedName, String template,
			boolean migration) throws JSONException {
		JSONObject data = JSONFactory.createJSONObject();
		data.put("customerId", customerId);
		data.put("subscriberId", subscriberId);
		data.put("firstName", firstName);
		data.put("lastName", lastName);
		data.put("locale", locale);
		data.put("distinguishedName", distinguishedName);
		data.put("templateName", template);
		data.put("migration", migration);
		return data;
	}
	
	private JSONObject getJSONObjectForValidateModifiedNotesAttributePost(
			String subscriberId, String firstName, String lastName,
			String locale, String distinguishedName, String template) throws JSONException {
		// Only subscriberId is always sent; each other field is put only when it is not null, so
		// null fields are left out of the body.
		JSONObject data = JSONFactory.createJSONObject();
		data.put("subscriberId", subscriberId);
		if(firstName!=null)
			data.put("firstName", firstName);
		if(lastName!=null)
			data.put("lastName", lastName);
		if(locale!=null)
			data.put("locale", locale);
		if(distinguishedName!=null)
			data.put("distinguishedName", distinguishedName);
		if(template!=null)
			data.put("templateName", template);
		return data;
	}

	private String getUserNameValidationUrl() {
		StringBuffer url = new StringBuffer(spiProvider.getServer(serviceType));
		url.append("/customer/validateUserName");
		return url.toString();
	}

	@Override
	protected String getEmailValidationUrl() {
		// Overrides the base class hook so email validation goes to this service type's server.
		StringBuffer url = new StringBuffer(spiProvider.getServer(serviceType));
		url.append("/emailAddress/validate");
		return url.toString();
	}

	protected String getNotesAttributesValidationUrl() {
		StringBuffer url = new StringBuffer(spiProvider.getServer(serviceType));
		url.append("/customer/validateNotesAttributes");
		return url.toString();
	}
	
	protected String getModifiedNotesAttributesValidationUrl() {
		StringBuffer url = new StringBuffer(spiProvider.getServer(serviceType));
		url.append("/customer/validateModifiedNotesAttributes");
		return url.toString();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean validateIsNotesHybridCustomer(String customerId)
			throws BssCallException {
		JSONObject json = null;

		try {
			json = getJSONObjectForValidateHybridCustomer(customerId);
			JsonPostEntity post = new JsonPostEntity(json.toString(4));
			JSONObject responseJSON = executePostForJson(
					getNotesHybridCustomerValidationUrl(), post);
			// A reply without result counts as not a hybrid customer.
			return responseJSON.optBoolean("result", false);

		} catch (JSONException e) {
			// The error is logged here because the IllegalArgumentException below carries no
			// cause.
			LOG.error("JSON creation failed", e);
			throw new IllegalArgumentException("Invalid input");
		}
	}

	private JSONObject getJSONObjectForValidateHybridCustomer(String customerId) throws JSONException {
		JSONObject data = JSONFactory.createJSONObject();
		data.put("customerId", customerId);
		return data;
	}

	private String getNotesHybridCustomerValidationUrl() {
		StringBuffer url = new StringBuffer(spiProvider.getServer(serviceType));
		url.append("/customer/isNotesHybridCustomer");
		return url.toString();
	}
}
