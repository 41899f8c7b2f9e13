package com.ibm.bss.shim;

import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Workflow;
import com.ibm.bss.shim.exceptions.BssCallException;

import java.util.List;

/**
 * Workflow operations of the shim. Only the two read methods take a RequestContext; restart,
 * replay and cancel are keyed by the workflow id alone. Every method reports a failed call through
 * the checked BssCallException.
 */
public interface WorkflowService extends BssService {

	/**
	 * The getWorkflow method retrieves the information of a specific workflow
	 *
	 * @param workflowId - Workflow identification
	 * @param ctx - Request context
	 * @return The workflow
	 * @throws BssCallException Exception produced by a failed call
	 */
	
	Workflow getWorkflow  (EntityId workflowId,RequestContext ctx) throws BssCallException;

	/**
	 * The restartWorkflow method restarts a workflow
	 *
	 * @param workflowId - Workflow identification
	 * @throws BssCallException Exception produced by a failed call
	 */

	void restartWorkflow (EntityId workflowId) throws BssCallException;

	/**
	 * The replayWorkflow method replays a workflow
	 *
	 * @param workflowId - Workflow identification
	 * @throws BssCallException Exception produced by a failed call
	 */
	
	void replayWorkflow (EntityId workflowId) throws BssCallException;

	/**
	 * The cancelWorkflow method cancels a workflow
	 *
	 * @param workflowId - Workflow identification
	 * @throws BssCallException Exception produced by a failed call
	 */

	void cancelWorkflow (EntityId workflowId) throws BssCallException;

	/**
	 * The getWorkflowList method retrieves a list of workflows.
	 *
	 * @param ctx - Request context
	 * @return Collection of workflows 
	 * @throws BssCallException Exception produced by a failed call
	 */
	List<Workflow> getWorkflowList  (RequestContext ctx) throws BssCallException;
}
