/*
 * Carries an export definition as a JSON-backed entity with two string properties, OfferingString
 * and OfferingAttributeString, which both start empty on a new instance. The JSON constructor
 * adopts an existing representation instead.
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.ManagedEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class ServiceOfferingExportDefinition extends ManagedEntity {

	//-----------------------------------
	//  Instance Creation
	//-----------------------------------

	@Override
	public String getBssObjectName() { return "ServiceOfferingExportDefinition"; }

	public ServiceOfferingExportDefinition() {

		setEmptyRepresentation(getEmptyEntity());
	}

	public ServiceOfferingExportDefinition(JSONObject representation) {

		super(representation);
	}

	@Override
	protected JSONObject getEmptyEntity() {

		JSONObject newEntity = super.getEmptyEntity();

		try {

			newEntity.put("OfferingString", "")
				     .put("OfferingAttributeString", "");
			
		} catch (JSONException e) {
			
			// A JSONException while the defaults are filled in is rethrown unchecked.
			throw new UnexpectedJsonException(e); 
		}
		
		return newEntity;
	}

	//-----------------------------------
	//  Properties
	//-----------------------------------

	public String getOfferingString() {
		
		return getAttribute("OfferingString");
	}

	public void setOfferingString(String value) {
		
		setAttribute("OfferingString", value);
	}

	/**
	 * The getter's name says Attributes while the setter and the key say Attribute; both use the
	 * same OfferingAttributeString key.
	 */
	public String getOfferingAttributesString() {
		
		return getAttribute("OfferingAttributeString");
	}

	public void setOfferingAttributeString(String value) {
		
		setAttribute("OfferingAttributeString", value);
	}


}
