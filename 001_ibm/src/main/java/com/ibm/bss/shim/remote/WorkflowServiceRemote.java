/*
 * Maps workflow service calls onto the remote "resource/Workflow" resource. Cancel sends a DELETE
 * for the workflow id, get and list read results through the Workflow factory, and restart and
 * replay invoke named operations on the workflow's URL. Each method only builds a URL with the
 * inherited helpers and passes it to one inherited execute call.
 */
package com.ibm.bss.shim.remote;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.WorkflowService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.Factories;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Workflow;
import com.ibm.bss.shim.exceptions.BssCallException;

import java.util.List;

public class WorkflowServiceRemote extends RemoteBase implements
		WorkflowService {
	public WorkflowServiceRemote(BssFactory factory, SettingProvider settings) {
		super(factory, settings);
	}

	@Override
	public void cancelWorkflow(EntityId workflowId) throws BssCallException {
		String url = createUrl("resource/Workflow", workflowId);
		// Cancelling is expressed as deleting the workflow resource; there is no separate cancel
		// operation.
		executeDelete(url);
	}
	@Override
	public Workflow getWorkflow(EntityId workflowId, RequestContext context)
			throws BssCallException {
		// Only this single-item read folds a RequestContext into the URL; the other id-based calls
		// use plain createUrl.
		String url = createUrlWithContext(context, "resource/Workflow", workflowId);
		return executeGet(url, Factories.Workflow, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Workflow> getWorkflowList(RequestContext context)
			throws BssCallException {
		String url = createUrlWithContext(context, "resource/Workflow");
		return executeGetList(url, Factories.Workflow, null, context);
	}

	@Override
	public void restartWorkflow(EntityId workflowId) throws BssCallException {
		String url = createUrl("resource/Workflow", workflowId);
		executeOperation(url, "restartWorkflow");
	}

	@Override
	public void replayWorkflow(EntityId workflowId) throws BssCallException {
		String url = createUrl("resource/Workflow", workflowId);
		// The operation name for replay ends in "ById" while restart's does not; each is sent
		// exactly as written.
		executeOperation(url, "replayWorkflowById");
	}

}
