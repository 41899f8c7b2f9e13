/*
 * Base for service component attributes that keep one typed value, with the Type key naming which
 * of LongValue, BooleanValue or StringValue is in use. Each setter writes its value and then
 * switches Type to match. Each getter first checks Type through validateType and throws
 * IllegalStateException on a mismatch.
 */
package com.ibm.bss.shim.dto.servicecomponent;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.dto.AttributeEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public abstract class ServiceComponentAttributeEntity extends AttributeEntity {

	/**
	 * Value types of an attribute
	 */
	public final static String
		TYPE_STRING = "STRING",
		TYPE_BOOLEAN = "BOOLEAN",
		TYPE_LONG = "LONG";

	/**
	 * Create a new Entity with no values.
	 */
	public ServiceComponentAttributeEntity() {
		super();
	}

	/**
	 * Identity transform - create a new ServiceComponentAttributeEntity using a prebuilt JSON representation.
	 * 
	 * @param jsonIn The JSONObject that will serve as the base for the entity.
	 */
	public ServiceComponentAttributeEntity(final JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	protected JSONObject getEmptyEntity() {
		// Builds a fresh JSON object instead of extending a superclass template, so these keys
		// form the whole empty shape. Type defaults to STRING, so a new attribute returns its
		// empty StringValue, while getLongValue throws even though LongValue is 1.
		final JSONObject newEntity = JSONFactory.createJSONObject();
		try {
			newEntity
				.put("Name", "")
				.put("DisplayName", "")
				.put("Type", TYPE_STRING)
				.put("LongValue", 1)
				.put("BooleanValue", false)
				.put("StringValue", "")
				.put("DisplayPrecedence", 1)
				.put("Deleted", false)
				.put("OptimisticLock", 0);
		} catch (final JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return newEntity;
	}

	@Override
	public String getName() {
		return getAttribute("Name");
	}

	@Override
	public void setName(final String name) {
		setAttribute("Name", name);
	}

	@Override
	public String getType() {
		return getAttribute("Type");
	}

	@Override
	public void setType(final String type) {
		setAttribute("Type", type);
	}

	@Override
	public void validateType(final String expectedType) {
		// For example, after setBooleanValue(true), getStringValue fails with "Expected STRING but
		// was BOOLEAN"; the other value keys keep their old contents.
		if (!getType().equals(expectedType)) {
			throw new IllegalStateException("Invalid type for call. Expected " + expectedType +
					" but was " + getType());
		}
	}

	public long getLongValue() {
		validateType(TYPE_LONG);
		return getLongAttribute("LongValue");
	}

	public void setLongValue(final int value) {
		setAttribute("LongValue", value);
		setType(TYPE_LONG);
	}

	@Override
	public boolean getBooleanValue() {
		validateType(TYPE_BOOLEAN);
		return getBooleanAttribute("BooleanValue");
	}

	@Override
	public void setBooleanValue(final boolean value) {
		setAttribute("BooleanValue", value);
		setType(TYPE_BOOLEAN);
	}

	@Override
	public String getStringValue() {
		validateType(TYPE_STRING);
		return getAttribute("StringValue");
	}

	@Override
	public void setStringValue(final String value) {
		setAttribute("StringValue", value);
		setType(TYPE_STRING);
	}
}
