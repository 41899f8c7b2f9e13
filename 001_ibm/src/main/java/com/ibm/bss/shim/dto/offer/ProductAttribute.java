/*
 * Holds a single product attribute on top of AttributeEntity and adds only a ServiceProductId
 * link. A new instance starts with the invalid-id string there until setServiceProductId replaces
 * it.
 */
package com.ibm.bss.shim.dto.offer;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.AttributeEntity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class ProductAttribute extends AttributeEntity {

	public ProductAttribute() {

		setEmptyRepresentation(getEmptyEntity());
	}

	public ProductAttribute(JSONObject attributeValue) {
		
		super(attributeValue);
	}

	@Override
	public String getBssObjectName() { return "Never Naked - ProductAttribute"; }

	@Override
	protected JSONObject getEmptyEntity() {

		JSONObject newEntity = super.getEmptyEntity();

		try {
			
			// Added next to whatever super.getEmptyEntity supplies; a JSONException here is
			// rethrown unchecked.
			newEntity.put("ServiceProductId", EntityId.INVALID_AS_STRING);
			
		} catch (JSONException e) {
			throw new UnexpectedJsonException(e); 
		}
		
		return newEntity;
	}

	//-----------------------------------
	// Properties 
	//-----------------------------------

	public EntityId getServiceProductId() {

		// Read back as an EntityId through getIdAttribute, as the other entities here read their
		// id keys.
		return getIdAttribute("ServiceProductId");
	}

	public void setServiceProductId(EntityId value) {

		setAttribute("ServiceProductId", value);
	}

}
