/*
 * Represents a provisioning group as a JSON entity holding a GroupId and a nested list of
 * GroupAttribute entries under AttributeList. Each constructor ends with the attributes field
 * bound to that list inside the entity's JSON. The no-argument one does this through
 * getEmptyEntity, and the JSON one through validateAndCreateIndex. As a result, addAttribute,
 * removeAttribute and getAttributes all operate on the same backing JSON.
 */
package com.ibm.bss.shim.dto.provisioning;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.List;

public class Group extends PersistentEntity {

	private ManagedList<GroupAttribute> attributes;

	public final static String ATTRIBUTE_LIST_NAME = "AttributeList";

	public Group() {
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public Group(final JSONObject jsonIn) {
		super(jsonIn);
		validateAndCreateIndex();
	}

	@Override
	public String getBssObjectName() {
		return "Group";
	}

	@Override
	protected JSONObject getEmptyEntity() {
		final JSONObject newEntity = super.getEmptyEntity();

		try {
			newEntity.put("GroupId", "");
		} catch (final JSONException e) {
			throw new UnexpectedJsonException(e);
		}

		// Binds the list into the new JSON object as a side effect, so the field is set before the
		// constructor stores the representation.
		this.attributes = new ManagedList<GroupAttribute>(ATTRIBUTE_LIST_NAME, newEntity);
		return newEntity;
	}

	private void validateAndCreateIndex() {
		try {
			this.attributes = new ManagedList<GroupAttribute>(ATTRIBUTE_LIST_NAME, json(), Factories.GroupAttribute);
		} catch (final JSONException e) {
			invalidStructure(json(), "Group", e);
		}
	}

	public void setGroupId(final String groupId) {
		setAttribute("GroupId", groupId);
	}

	public String getGroupId() {
		return getAttribute("GroupId");
	}

	public List<GroupAttribute> getAttributes() {
		return this.attributes.contents();
	}

	public void addAttribute(final GroupAttribute attribute) {
		this.attributes.add(attribute);
	}

	public void removeAttribute(final GroupAttribute attribute) {
		this.attributes.remove(attribute);
	}
}
