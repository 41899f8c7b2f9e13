/*
 * Mocks the ecommerce service: startSession turns the request into its posted JSON, parses it
 * back, checks the fields and returns a status string, and fetchOrderDetails returns a fixed
 * order.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.EcommerceService;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.dto.ecommerce.OrderDetailsResponse;
import com.ibm.bss.shim.dto.ecommerce.Part;
import com.ibm.bss.shim.dto.ecommerce.StartSessionRequest;
import com.ibm.bss.shim.dto.ecommerce.UserInfo;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.Date;
import java.util.List;

public class EcommerceServiceMock extends MockBase implements EcommerceService {

	public static final String GENERAL_ERROR = "error";
	public static final String JSON_ERROR = "error_json";
	public static final String MISSING_PARAM_ERROR = "error_missing_param";
	
	public EcommerceServiceMock(BssFactory factory, SettingProvider settings) {
		super(factory, settings);
	}

	@Override
	public String startSession(StartSessionRequest inbound)
			throws BssCallException {
		String response = GENERAL_ERROR;

		JSONObject json = inbound.jsonForPost();
		try {
			// Parsing the posted JSON means the checks see the request as it would go over the
			// wire, not the caller's object.
			StartSessionRequest ssr = new StartSessionRequest(json);
			// The token comes from the current time's hash, so successful calls at different
			// moments get different identifiers.
			response = "success_" + new Date().hashCode();

			// The checks stop at the first failure, and brand and pid must equal these exact
			// strings.
			if (ssr.getBrand() == null || !ssr.getBrand().equals("LotusLive")) {
				response = MISSING_PARAM_ERROR;
			} else if (ssr.getPid() == null || !ssr.getPid().equals("5725F82")) {
				response = MISSING_PARAM_ERROR;
			} else if (ssr.getLanguage() == null) {
				response = MISSING_PARAM_ERROR;
			} else if (ssr.getCountry() == null) {
				response = MISSING_PARAM_ERROR;
			} else if (ssr.getCancelURL() == null) {
				response = MISSING_PARAM_ERROR;
			} else if (ssr.getOrderConfirmationURL() == null) {
				response = MISSING_PARAM_ERROR;
			} else if (ssr.getUserInfo() != null) {
				UserInfo user = ssr.getUserInfo();
				if (user.getCustomerId() == null) {
					response = MISSING_PARAM_ERROR;
				} else if (user.getEmailAddress() == null) {
					response = MISSING_PARAM_ERROR;
				} else if (user.getFamilyName() == null) {
					response = MISSING_PARAM_ERROR;
				} else if (user.getGivenName() == null) {
					response = MISSING_PARAM_ERROR;
				} else if (user.getSubscriberId() == null) {
					response = MISSING_PARAM_ERROR;
				}
			}
			// This check runs even after a failure above, so a bad or empty parts list also gives
			// MISSING_PARAM_ERROR.
			if (ssr.getParts() != null) {
				List<Part> parts = ssr.getParts();
				if (parts.size() == 0) {
					response = MISSING_PARAM_ERROR;
				}
				for (Part part : parts) {
					if (part.getPartNumber() == null) {
						response = MISSING_PARAM_ERROR;
						break;
					}
				}
			}

		} catch (UnexpectedJsonException uje) {
			response = JSON_ERROR;
		}

		return response;
	}

	@Override
	public OrderDetailsResponse fetchOrderDetails(String sessionIdentifier,
			String partnerUserName) throws BssCallException {
		
		// Both arguments are ignored, so every call returns the same fixed order.
		OrderDetailsResponse order = new OrderDetailsResponse();
		order.setOrderConfirmationNumber("confirmation_number");
		order.setOrderSubmitDate(new Date());
		order.addPartNumber("D08SJLL");
		return order;
	}

}
