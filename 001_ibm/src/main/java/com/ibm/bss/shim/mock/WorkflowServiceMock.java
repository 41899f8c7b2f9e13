/*
 * Works on workflow records stored in the MockDb's workflow table and looked up by EntityId.
 * cancelWorkflow, restartWorkflow and replayWorkflow each fetch the stored record, mark it not
 * resumable, stamp a tombstoned date of now and pass it to the table's modified method.
 * restartWorkflow and replayWorkflow also set the status to "COMPLETED", so both leave a record in
 * the same state. An unknown id makes any of the three throw EntityNotFoundException, and the two
 * read methods ignore the RequestContext.
 */
package com.ibm.bss.shim.mock;

import com.ibm.bss.shim.BssFactory;
import com.ibm.bss.shim.SettingProvider;
import com.ibm.bss.shim.WorkflowService;
import com.ibm.bss.shim.dto.EntityId;
import com.ibm.bss.shim.dto.RequestContext;
import com.ibm.bss.shim.dto.member.Workflow;
import com.ibm.bss.shim.exceptions.BssCallException;
import com.ibm.bss.shim.exceptions.EntityNotFoundException;
import com.ibm.bss.shim.mock.db.MockDb;
import com.ibm.bss.shim.mock.db.WorkflowTable;

import java.util.Date;
import java.util.List;

/**
 * Implements {@link WorkflowService} for mock service
 */
public class WorkflowServiceMock extends MockBase implements WorkflowService {

  /**
   * Assigned once in the constructor and used by every workflow operation.
   */
  private WorkflowTable _workflowTable;

  /**
   * Constructor
   * @param factory
   * @param db 
   * @param settings 
   */
  public WorkflowServiceMock(BssFactory factory, MockDb db, SettingProvider settings) {
    super(factory, settings);

    this._workflowTable = db.workflowTable();

    initMockData();
  }

  private void initMockData() {
  }

  @Override
  public void cancelWorkflow(EntityId workflowId) throws BssCallException {
    Workflow dbWorkflow = this._workflowTable.getDbEntity(workflowId); 
    if (dbWorkflow != null) {
      // Unlike restart and replay, cancel leaves the status as it was.
      dbWorkflow.setIsResumable(false);
      
      dbWorkflow.setTombstonedDate(new Date());
      this._workflowTable.modified(dbWorkflow);
    } else {
      throw new EntityNotFoundException("Could not find workflow with id " + workflowId);
    }
  }

  @Override
  public Workflow getWorkflow(EntityId workflowId, RequestContext context) throws BssCallException {
    // The RequestContext is not passed on; null goes to the table's return helper in its place.
    return this._workflowTable.getToReturn(workflowId, null);
  }

  @Override
  public List<Workflow> getWorkflowList(RequestContext context) throws BssCallException {
    // Lists the whole table through tableScanForReturn, whatever context is given.
    return this._workflowTable.tableScanForReturn(null);
  }

  @Override
  public void restartWorkflow(EntityId workflowId) throws BssCallException {
    Workflow dbWorkflow = this._workflowTable.getDbEntity(workflowId); 
    if (dbWorkflow != null) {
      dbWorkflow.setIsResumable(false);
      dbWorkflow.setStatus("COMPLETED");
      dbWorkflow.setTombstonedDate(new Date());
      this._workflowTable.modified(dbWorkflow);
    } else {
      throw new EntityNotFoundException("Could not find workflow with id " + workflowId);
    }
  }

  @Override
  public void replayWorkflow(EntityId workflowId) throws BssCallException {
    Workflow dbWorkflow = this._workflowTable.getDbEntity(workflowId); 
    if (dbWorkflow != null) {
      dbWorkflow.setIsResumable(false);
      dbWorkflow.setStatus("COMPLETED");
      dbWorkflow.setTombstonedDate(new Date());
      this._workflowTable.modified(dbWorkflow);
    } else {
      throw new EntityNotFoundException("Could not find workflow with id " + workflowId);
    }
  }

}
