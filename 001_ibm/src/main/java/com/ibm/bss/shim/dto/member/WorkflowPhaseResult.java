/*
 * Holds one workflow phase's outcome, read by the constructor from the phase's JSON object; a
 * missing succeeded key throws JSONException, which WorkflowExtra rethrows as
 * UnexpectedJsonException.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;

public class WorkflowPhaseResult {
    private boolean succeeded;
    private String failureComponent;
    private String failureMessage;

    public WorkflowPhaseResult (JSONObject phaseJson) throws JSONException {
        succeeded = phaseJson.getBoolean("succeeded");

        // Both failure fields get a default of null when their keys are absent, and
        // WorkflowExtra's failure getters pass that null on to their callers.
        failureComponent = phaseJson.optString("failures", null);
        failureMessage = phaseJson.optString("failure_message", null);
    }

    /**
     * @return the succeeded
     */
    public boolean getSucceeded() {
        return succeeded;
    }

    /**
     * @return the failureComponent
     */
    public String getFailureComponent() {
        return failureComponent;
    }

    /**
     * @return the failureMessage
     */
    public String getFailureMessage() {
        return failureMessage;
    }

}
