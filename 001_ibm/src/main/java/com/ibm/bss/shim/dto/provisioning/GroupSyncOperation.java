/*
 * Represents one group synchronization step: an operation name, limited to the Update and Delete
 * constants, plus a GroupList of Group entities. Construction follows the same pattern as Group.
 * The groups field is bound to the list inside the entity's JSON, either while the empty entity is
 * built or, for incoming JSON, by indexing it with the Group factory.
 */
package com.ibm.bss.shim.dto.provisioning;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.dto.PersistentEntity;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.List;

public class GroupSyncOperation extends PersistentEntity {

	public enum OPERATION_NAME {
		Update, Delete
	};

	private ManagedList<Group> groups;

	public final static String GROUP_LIST_NAME = "GroupList";

	public GroupSyncOperation() {
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public GroupSyncOperation(final JSONObject jsonIn) {
		super(jsonIn);
		validateAndCreateIndex();
	}

	@Override
	public String getBssObjectName() {
		return "GroupSyncOperation";
	}

	@Override
	protected JSONObject getEmptyEntity() {
		final JSONObject newEntity = super.getEmptyEntity();

		try {
			newEntity.put("OperationName", "");
		} catch (final JSONException e) {
			throw new UnexpectedJsonException(e);
		}
		this.groups = new ManagedList<Group>(GROUP_LIST_NAME, newEntity);
		return newEntity;
	}

	private void validateAndCreateIndex() {
		try {
			this.groups = new ManagedList<Group>(GROUP_LIST_NAME, json(), Factories.Group);
		} catch (final JSONException e) {
			invalidStructure(json(), "Group", e);
		}
	}

	public void setOperationName(final OPERATION_NAME opName) {
		setAttribute("OperationName", opName.name());
	}

	/**
	 * A new instance stores an empty OperationName, for which Enum.valueOf throws
	 * IllegalArgumentException, so setOperationName must run before this is read.
	 */
	public OPERATION_NAME getOperationName() {
		return OPERATION_NAME.valueOf(getAttribute("OperationName"));
	}

	public List<Group> getGroups() {
		return this.groups.contents();
	}

	public void addGroup(final Group group) {
		this.groups.add(group);
	}

	public void removeGroup(final Group group) {
		this.groups.remove(group);
	}
}
