/*
 * Defines a workflow table with no indexes, embedded entities or row checks; it only supplies the
 * constructors DbTable needs.
 */
package com.ibm.bss.shim.mock.db;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.shim.dto.member.Workflow;

public class WorkflowTable extends DbTable<Workflow> {
	
	public WorkflowTable() {
		super("Workflows", null);
	}
	@Override
	protected Workflow newBaseEntity() throws JSONException {
		return new Workflow();
	}

	@Override
	protected Workflow newEntityFromRow(JSONObject row) throws JSONException {
		return new Workflow(row);
	}

}
