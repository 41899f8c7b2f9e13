/*
 * Wraps an agreement held as JSON: a version, a type and a managed list of AgreementTerms kept
 * under the AgreementTermsSet key. A new agreement starts from an empty entity seeded with version
 * 1 and the service agreement type, and getEmptyEntity also builds the terms list over that same
 * JSON. An agreement built from existing JSON builds the list in validateAndCreateIndex, so
 * termsList, addTerms and removeTerms work after either constructor.
 */
package com.ibm.bss.shim.dto.agreement;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.List;

public class Agreement extends ManagedEntity {
	/**
	 * Values that may be stored under AgreementType; a new agreement takes TYPE_SERVICE_AGREEMENT.
	 */
	public static final String TYPE_SERVICE_AGREEMENT = "SERVICE_AGREEMENT";
	public static final String TYPE_TERMS_OF_USE_AGREEMENT = "TERMS_OF_USE_AGREEMENT";
	public static final String TYPE_CONTRACTUAL_AGREEMENT = "CONTRACTUAL_AGREEMENT";
	public static final String TYPE_SERVICE_LEVEL_AGREEMENT = "SERVICE_LEVEL_AGREEMENT";
	public static final String TERMS_LIST_ATTRIBUTE = "AgreementTermsSet";

	public Agreement() {
		setEmptyRepresentation(getEmptyEntity());
	}

	public Agreement(JSONObject jsonIn) {
		super(jsonIn);
		validateAndCreateIndex();
	}

	@Override
	public String getBssObjectName() {
		return "Agreement";
	}

	private void validateAndCreateIndex() {
		try {
			// JSON that came from the remote side gets a list built with the AgreementTerms
			// factory; otherwise the list is built over the JSON without one.
			if (fromRemote()) {
				_termsList = new ManagedList<AgreementTerms>(TERMS_LIST_ATTRIBUTE, json(), Factories.AgreementTerms);
			}
			else {
				_termsList = new ManagedList<AgreementTerms>(TERMS_LIST_ATTRIBUTE, json());
			}
		}
		catch (JSONException e) {
			invalidStructure(json(), "Agreement", e);
		}
	}

	@Override
	protected JSONObject getEmptyEntity() {
		JSONObject newEntity = super.getEmptyEntity();
		try {
			newEntity.put("AgreementVersion", 1).put("AgreementType", TYPE_SERVICE_AGREEMENT);
		}
		catch (JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		// The list is bound to newEntity, the same object the no-arg constructor passes to
		// setEmptyRepresentation.
		_termsList = new ManagedList<AgreementTerms>(TERMS_LIST_ATTRIBUTE, newEntity);
		return newEntity;
	}

	public double getAgreementVersion() {
		return getDoubleAttribute("AgreementVersion");
	}

	public void setAgreementVersion(double value) {
		setAttribute("AgreementVersion", value);
	}

	public String getAgreementType() {
		return getAttribute("AgreementType");
	}

	public void setAgreementType(String value) {
		setAttribute("AgreementType", value);
	}

	public List<AgreementTerms> termsList() {
		return _termsList.contents();
	}

	public void addTerms(AgreementTerms terms) {
		_termsList.add(terms);
	}

	public void removeTerms(AgreementTerms termsToRemove) {
		_termsList.remove(termsToRemove);
	}

	public String getAgreementAccepted() {
		return "This is a stub implementation";
	}

	private ManagedList<AgreementTerms> _termsList;
}
