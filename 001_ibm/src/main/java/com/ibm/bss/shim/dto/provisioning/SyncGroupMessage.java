/*
 * Top of the group sync message tree: a customer id plus a GroupSyncOperationList, where each
 * operation holds groups and each group holds attributes. Unlike the nested types, it extends
 * Entity rather than PersistentEntity. The groupSyncOperations field is bound to the list in the
 * entity's JSON during construction, and the add, remove and get methods all go through it.
 */
package com.ibm.bss.shim.dto.provisioning;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.Entity;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.ManagedList;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.List;

public class SyncGroupMessage extends Entity {

	private ManagedList<GroupSyncOperation> groupSyncOperations;

	public final static String GROUP_SYNC_OPERATION_LIST_NAME = "GroupSyncOperationList";

	public SyncGroupMessage() {
		super();
		setEmptyRepresentation(getEmptyEntity());
	}

	public SyncGroupMessage(final JSONObject jsonIn) {
		super(jsonIn);
		validateAndCreateIndex();
	}


	@Override
	public String getBssObjectName() {
		return "SyncGroupMessage";
	}

	@Override
	protected JSONObject getEmptyEntity() {
		final JSONObject newEntity = super.getEmptyEntity();

		try {
			newEntity
				.put("CustomerId", EntityId.INVALID_AS_STRING);
		} catch (final JSONException e) {
			throw new UnexpectedJsonException(e);
		}

		this.groupSyncOperations = new ManagedList<GroupSyncOperation>(GROUP_SYNC_OPERATION_LIST_NAME, newEntity);
		return newEntity;
	}

	private void validateAndCreateIndex() {
		try {
			this.groupSyncOperations = new ManagedList<GroupSyncOperation>(GROUP_SYNC_OPERATION_LIST_NAME, json(), Factories.GroupSyncOperation);
		} catch (final JSONException e) {
			invalidStructure(json(), "Group", e);
		}
	}

	public void setCustomerId(final EntityId customerId) {
		setAttribute("CustomerId", customerId);
	}

	/**
	 * Read with getIdAttribute because the key holds an id, which setCustomerId writes as an
	 * EntityId.
	 */
	public EntityId getCustomerId() {
		return getIdAttribute("CustomerId");
	}

	public List<GroupSyncOperation> getGroupSyncOperations() {
		return this.groupSyncOperations.contents();
	}

	public void addGroupSyncOperation(final GroupSyncOperation groupSyncOperation) {
		this.groupSyncOperations.add(groupSyncOperation);
	}

	public void removeGroupSyncOperation(final GroupSyncOperation groupSyncOperation) {
		this.groupSyncOperations.remove(groupSyncOperation);
	}
}
