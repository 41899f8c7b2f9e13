/*
 * Holds one name/value pair of a provisioning group as a JSON entity with AttributeName and
 * AttributeValue keys, reported under the object name Attribute.
 */
package com.ibm.bss.shim.dto.provisioning;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class GroupAttribute extends PersistentEntity {

	public GroupAttribute() {
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public GroupAttribute(final JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	public String getBssObjectName() {
		return "Attribute";
	}

	@Override
	protected JSONObject getEmptyEntity() {
		// Extends the inherited empty entity with both keys set to empty strings, so a new
		// instance carries them before any setter runs.
		final JSONObject newEntity = super.getEmptyEntity();

		try {
			newEntity
				.put("AttributeName", "")
				.put("AttributeValue", "");
		} catch (final JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return newEntity;
	}

	public void setAttributeName(final String attributeName) {
		setAttribute("AttributeName", attributeName);
	}

	public String getAttributeName() {
		return getAttribute("AttributeName");
	}

	public void setAttributeValue(final String attributeValue) {
		setAttribute("AttributeValue", attributeValue);
	}

	public String getAttributeValue() {
		return getAttribute("AttributeValue");
	}
}
