/*
 * Concrete service component attribute that adds a ServiceComponentId link to the typed value
 * storage of ServiceComponentAttributeEntity. The no-argument constructor builds the empty entity
 * from this class's override, so both the base keys and the id key are present.
 */
package com.ibm.bss.shim.dto.servicecomponent;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

public class ServiceComponentAttribute extends ServiceComponentAttributeEntity {

	/**
	 * Create a new ServiceComponentAttribute with an empty ServiceComponentAttribute.
	 */
	public ServiceComponentAttribute() {
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	/**
	 * Identity transform
	 * 
	 * @param jsonIn The JSONObject that will serve as the base for the entity.
	 */
	public ServiceComponentAttribute(final JSONObject jsonIn) {
		super(jsonIn);
	}

	@Override
	public String getBssObjectName() {
		return "ServiceComponentAttribute";
	}

	@Override
	protected JSONObject getEmptyEntity() {
		final JSONObject newEntity = super.getEmptyEntity();
		try {
			newEntity
				.put("ServiceComponentId", EntityId.INVALID_AS_STRING);
		} catch (final JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		return newEntity;
	}


	public EntityId getServiceComponentId() {
		return getIdAttribute("ServiceComponentId");
	}

	public void setServiceComponentId(final EntityId value) {
		setAttribute("ServiceComponentId", value);
	}
}
