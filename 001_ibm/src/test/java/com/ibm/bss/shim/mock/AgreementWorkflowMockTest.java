/*
 * Runs the agreement and workflow services of a mock BSS built with MockSettingProvider. An
 * agreement is created, read, given a new version and deleted, and a workflow stored straight in
 * the mock database is restarted.
 */
package com.ibm.bss.shim.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.ibm.bss.shim.AgreementService;
import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.WorkflowService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.agreement.Agreement;
import com.ibm.bss.shim.dto.member.Workflow;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.mock.db.DbTable;

/**
 * Agreements and workflows of the mock BSS.
 */
public class AgreementWorkflowMockTest {

	private final BssFactory factory = BssFactory.instanceForTest(new MockSettingProvider());

	@Test
	public void agreementsAndWorkflows() throws Exception {
		AgreementService agreements = factory.agreement();
		// The fixtures hold two agreements, so after the create and the delete the count is back
		// to two.
		assertEquals(2, agreements.getAgreementList(null).size());
		Agreement agreement = new Agreement();
		agreement.setAgreementType("SERVICE_AGREEMENT");
		agreement.setAgreementVersion(1.0);
		EntityId id = agreements.createAgreement(agreement);
		agreement = agreements.getAgreement(id, null);
		agreement.setAgreementVersion(2.0);
		agreements.modifyAgreement(agreement);
		// A delta of 0 makes the comparison of the two doubles exact.
		assertEquals(2.0, agreements.getAgreement(id, null).getAgreementVersion(), 0);
		agreements.deleteAgreement(id);
		assertEquals(2, agreements.getAgreementList(null).size());

		// the mock has no workflow until one is stored in its table
		WorkflowService workflows = factory.workflow();
		try {
			workflows.restartWorkflow(EntityId.n(1));
			fail("an unknown workflow must not be found");
		} catch (EntityNotFoundException expected) {
		}
		Workflow workflow = new Workflow();
		workflow.setStatus("FAILED");
		workflow.setIsResumable(true);
		// The workflow is inserted with DbTable.NO_OWNER directly into the mock's workflow table;
		// the service is used here only to restart it and to list it.
		EntityId workflowId = factory.getMockDb().workflowTable().insert(workflow, DbTable.NO_OWNER);
		workflows.restartWorkflow(workflowId);
		workflow = workflows.getWorkflowList(null).get(0);
		// Restarting a FAILED, resumable workflow leaves it COMPLETED and no longer resumable, and
		// get(0) is that workflow because it is the only one in the table.
		assertEquals("COMPLETED", workflow.getStatus());
		assertFalse(workflow.getIsResumable());
	}
}
