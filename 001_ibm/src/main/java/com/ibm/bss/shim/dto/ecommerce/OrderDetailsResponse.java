/*
 * Holds an order-details reply: a confirmation number, a submit date and a JSON array of part
 * numbers under "PartnumberSet". Part numbers live only in the JSON. getPartNumbers copies them
 * into a new list on each call, and addPartNumber appends to the stored array.
 */
package com.ibm.bss.shim.dto.ecommerce;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDetailsResponse extends ManagedEntity {

	public OrderDetailsResponse() {
		super();

		setEmptyRepresentation(getEmptyEntity());
	}

	public OrderDetailsResponse(JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	public String getBssObjectName() {
		return "OrderDetailsResponse";
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();
		JSONArray partNumbers = JSONFactory.createJSONArray();

		try {
			// The empty array lets addPartNumber work on a default-constructed response.
			newEntity.put("PartnumberSet", partNumbers);
			newEntity.put("OrderConfirmationNumber", "");
			// The submit date is seeded as an empty string, not a date value.
			newEntity.put("OrderSubmitDate", "");

		} catch (JSONException jsonException) {
			throw new UnexpectedJsonException(jsonException);

		}
		return newEntity;
	}

	public List<String> getPartNumbers() {
		// Stays null when the key is absent, so a parsed reply without part numbers gives null. An
		// empty array gives an empty list.
		List<String> parts = null;
		try {
			if (json().has("PartnumberSet")) {
				JSONArray partNumbers = json().getJSONArray("PartnumberSet");
				// Presized to the array length, since every element is copied.
				parts = new ArrayList<String>(partNumbers.length());
				for (int index = 0; index < partNumbers.length(); index++) {
					parts.add(partNumbers.getString(index));
				}
			}

		} catch (JSONException jsonException) {
			// Any failed element read comes out as UnexpectedJsonException.
			throw new UnexpectedJsonException(jsonException);

		}
		return parts;
	}

	public String getOrderConfirmationNumber() {
		return getAttribute("OrderConfirmationNumber");
	}

	public void setOrderConfirmationNumber(String confirmationNumber) {
		setAttribute("OrderConfirmationNumber", confirmationNumber);
	}

	public Date getOrderSubmitDate() {
		return getDateAttribute("OrderSubmitDate");
	}

	public void setOrderSubmitDate(Date date) {
		setAttribute("OrderSubmitDate", date);
	}

	public void addPartNumber(String partNumber) {
		try {
			// Needs the array to exist. On parsed input without "PartnumberSet", getJSONArray
			// throws, and that comes out wrapped as UnexpectedJsonException. Duplicates are
			// appended as is.
			JSONArray partNumbers = json().getJSONArray("PartnumberSet");
			partNumbers.put(partNumber);

		} catch (JSONException jsonException) {
			throw new UnexpectedJsonException(jsonException);

		}

	}

}
