/*
 * Pairs a BSSResponse with a CdrFeed, each nested as a JSON object inside this entity and also
 * held in a wrapper field. Setters write the field and the JSON together, while getters return
 * only the field. Parsing builds the wrappers from whichever nested objects are present.
 */
package com.ibm.bss.shim.dto.billingandrating;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.BSSResponse;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class VerifyCdrFeedMessage extends Entity {
	/**
	 * JSON keys for the two nested objects.
	 */
	private String BSS_RESPONSE_ATTRIBUTE = "BSSResponse";
	private String CDR_FEED_ATTRIBUTE = "CdrFeed";

	private BSSResponse bssResponse;
	private CdrFeed cdrFeed;

	public VerifyCdrFeedMessage() {
		super();

		setEmptyRepresentation(getEmptyEntity());
	}

	public VerifyCdrFeedMessage(JSONObject jsonIn) {
		super(jsonIn);

		validateAndCreateIndex();

	}

	@Override
	public String getBssObjectName() {
		return "VerifyCdrFeedMessage";
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();

		// Creates default wrappers and embeds their JSON, so after default construction both
		// getters return non-null objects.
		bssResponse = new BSSResponse();
		cdrFeed = new CdrFeed();
		try {
			newEntity.put(BSS_RESPONSE_ATTRIBUTE, bssResponse.json());
			newEntity.put(CDR_FEED_ATTRIBUTE, cdrFeed.json());

		} catch (JSONException jsonException) {
			throw new UnexpectedJsonException(jsonException);

		}

		return newEntity;
	}

	private void validateAndCreateIndex() {
		// When a key is absent its field stays null, so on parsed messages the getters can return
		// null.
		if (json().has(BSS_RESPONSE_ATTRIBUTE)) {
			bssResponse = new BSSResponse(
					json().optJSONObject(BSS_RESPONSE_ATTRIBUTE));
		}
		if (json().has(CDR_FEED_ATTRIBUTE)) {
			cdrFeed = new CdrFeed(json().optJSONObject(CDR_FEED_ATTRIBUTE));
		}
	}

	public void setBSSResponse(BSSResponse bssResponse) {
		this.bssResponse = bssResponse;
		// A null argument sets the field to null and leaves the nested JSON as it was.
		if (bssResponse != null) {
			try {
				json().put(BSS_RESPONSE_ATTRIBUTE, bssResponse.json());
			} catch (JSONException jsonException) {
				throw new UnexpectedJsonException(jsonException);
			}
		}
	}

	public BSSResponse getBSSResponse() {
		return bssResponse;
	}

	public void setCdrFeed(CdrFeed cdrFeed) {
		this.cdrFeed = cdrFeed;
		// Same rule as setBSSResponse: null changes only the field.
		if (cdrFeed != null) {
			try {
				json().put(CDR_FEED_ATTRIBUTE, cdrFeed.json());
			} catch (JSONException jsonException) {
				throw new UnexpectedJsonException(jsonException);
			}
		}
	}

	public CdrFeed getCdrFeed() {
		return cdrFeed;
	}
}
