/*
 * Parses the JSON text of a member result's extra element once, in the constructor, and keeps the
 * parts as fields that the getters return without parsing again. The constructor accepts two
 * layouts: one where the service list, the message and optional credentials sit under an event
 * object, and a flat one where the service list and the message sit at the top level.
 * WorkflowPhaseResult and WorkflowServiceRef build the phase results and service references, and
 * the failure, display and toString methods combine them into readable strings. Any JSON error
 * during parsing is rethrown as UnexpectedJsonException.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONArray;
import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;
import com.ibm.bss.json.factory.JSONFactory;
import com.ibm.bss.shim.exceptions.UnexpectedJsonException;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the 'extra' element of a member result dto
 *
 */
public class WorkflowExtra {
    /**
     * Parsed form of the input; stays null when the input was null or blank, and so do the other
     * object fields, while the flags and the version keep their defaults of false and 0.
     */
    private JSONObject _json;
    private boolean _succeeded;
    private boolean _restartable;

    /**
     * Each phase is null when its key is absent; addPhase reports null as not_run, and the failure
     * getters skip it.
     */
    private WorkflowPhaseResult _preparePhase;
    private WorkflowPhaseResult _compensatePhase;
    private WorkflowPhaseResult _executePhase;

    private List<WorkflowServiceRef> _serviceList;

    private JSONObject _message;

    private int _messageVersion;
    private String _operationId;
    private String _operationDisplayName;

    private boolean _syncMessage;

    /**
     * Set only in the event layout when Credentials is present, and empty when Credentials lacks
     * ldap_extid; it stays null in the flat layout.
     */
    private String _triggeredBy;

    /**
     * Null or whitespace-only input is accepted and yields an object with every field at its
     * default. Any other input must parse and must contain ServiceList and a Message with Version,
     * OperationId and Payload, or the JSONException is rethrown as UnexpectedJsonException
     * carrying the raw text.
     */
    public WorkflowExtra(String extraIn) {
        try {
            if(extraIn != null && extraIn.trim().length() > 0) {
                _json = JSONFactory.createJSONObject().parse(extraIn);
                _succeeded = _json.optBoolean("succeeded", false);
                _restartable = _json.optBoolean("restartable", false);

                _preparePhase = phase(_json, "prepare");
                _compensatePhase = phase(_json, "compensate");
                _executePhase = phase(_json, "execute");

                // With an event object, the service list, the message and the credentials all come
                // from inside it; without one, the same keys are read from the top level and no
                // triggering user is recorded.
                if(_json.has("event")) {
                    JSONObject eventJson = _json.getJSONObject("event");
                    _serviceList = serviceList(eventJson);
                    _message = eventJson.getJSONObject("Message");
                    if (eventJson.has("Credentials"))
                        _triggeredBy = extractTriggeredBy(eventJson.getJSONObject("Credentials"));
                } else {
                    _serviceList = serviceList(_json);
                    _message = _json.getJSONObject("Message");
                }

                _messageVersion = _message.getInt("Version");
                _operationId = _message.getString("OperationId");
                JSONObject payload = _message.getJSONObject("Payload");
                // The display name depends on the operation id, so it can only be computed after
                // _operationId has been read.
                _operationDisplayName = extractOperationDisplayName(payload, _operationId);
                // IsSyncMessage is optional, so it is read with optBoolean and a missing key does
                // not throw.
                _syncMessage = payload.optBoolean("IsSyncMessage");
            }
        } catch(JSONException jse) {
            throw new UnexpectedJsonException(jse, extraIn);
        }
    }

    /**
     * Returns null for an absent phase rather than throwing, so extra text may carry any subset of
     * prepare, compensate and execute.
     */
    private WorkflowPhaseResult phase(JSONObject json, String name) throws JSONException {
        if(json.has(name))
            return new WorkflowPhaseResult(json.getJSONObject(name));
        else
            return null;
    }

    /**
     * Builds one WorkflowServiceRef per ServiceList element, in array order; a missing
     * ServiceList, or an element that is not an object, throws JSONException.
     */
    private List<WorkflowServiceRef> serviceList(JSONObject eventJson) throws JSONException {
        JSONArray serviceList = eventJson.getJSONArray("ServiceList");
        List<WorkflowServiceRef> list = new ArrayList<WorkflowServiceRef>(serviceList.length());

        for(int index = 0; index < serviceList.length(); index++) {
            JSONObject serviceJson = serviceList.getJSONObject(index);
            WorkflowServiceRef serviceRef = new WorkflowServiceRef(serviceJson);
            list.add(serviceRef);
        }

        return list;
    }

    private String extractTriggeredBy(JSONObject credentials) throws JSONException {
        return credentials.optString("ldap_extid", "");
    }

    private String extractOperationDisplayName(JSONObject payload, String operationId) throws JSONException {
        String displayName;

        // Customer operations give CustomerId, then, if Profile has a Customer, a colon and either
        // the organization name or the person's email. CustomerId 100 with OrgName Org1 gives
        // 100:Org1, and a person without EmailAddress gives 100:<noEmail>. Profile itself is
        // required.
        if(operationId.equals("AddCustomer") || operationId.equals("SyncCustomer")) {
            displayName = payload.getString("CustomerId");
            JSONObject profile = payload.getJSONObject("Profile");
            if (profile.has("Customer")) {
                JSONObject custJSON = profile.getJSONObject("Customer");
                if (custJSON.has("Organization"))
                    displayName += ":" + custJSON.getJSONObject("Organization").getString("OrgName");
                else
                    displayName += ":" + custJSON.getJSONObject("Person").optString("EmailAddress", "<noEmail>");
            }
        } else
        if(operationId.equals("ChangeCustomerProfile")) {
            displayName = payload.getString("CustomerId");
            JSONObject profile = payload.getJSONObject("Profile");
            if (profile.has("Customer")) {
                JSONObject custJSON = profile.getJSONObject("Customer");
                if (custJSON.has("Organization"))
                    displayName += ":" + custJSON.getJSONObject("Organization").getString("OrgName");
                else
                    displayName += ":" + custJSON.getJSONObject("Person").optString("EmailAddress", "<noEmail>");
            }
        } else
        if(operationId.equals("RemoveCustomer")) {
            displayName = payload.getString("CustomerId");
        } else
        if(operationId.equals("EntitleSubscriber") || operationId.equals("SyncSubscriber")) {
            displayName = payload.getString("CustomerId") + ":" + payload.getString("SubscriberId");
            JSONObject profile = payload.getJSONObject("Profile");
            if (profile.has("Subscriber")) {
                JSONObject subJSON = profile.getJSONObject("Subscriber");
                displayName += ":" + subJSON.getJSONObject("Person").optString("EmailAddress", "<noEmail>");
            }
        } else
        if(operationId.equals("ChangeSubscriberProfile")) {
            displayName = payload.getString("CustomerId") + ":" + payload.getString("SubscriberId");
            JSONObject profile = payload.getJSONObject("Profile");
            if (profile.has("Subscriber")) {
                JSONObject subJSON = profile.getJSONObject("Subscriber");
                displayName += ":" + subJSON.getJSONObject("Person").optString("EmailAddress", "<noEmail>");
            }
        } else
        if(operationId.equals("ChangeSubscriberQuota")) {
            displayName = payload.getString("CustomerId") + ":" + payload.getString("SubscriberId");
        } else
        if(operationId.equals("RevokeSubscriber")) {
            displayName = payload.getString("CustomerId") + ":" + payload.getString("SubscriberId");
            if (payload.has("AssignTo"))
                displayName += "=>" + payload.getString("AssignTo");
        } else
        if(operationId.equals("SyncGroup")) {
            displayName = payload.getString("CustomerId");
        } else {
            displayName = "<none>";
        }
        
        return displayName;
    }

    /**
     * @return Returns the succeeded.
     */
    public boolean getSucceeded() {
        return _succeeded;
    }

    /**
     * @return Returns the restartable.
     */
    public boolean getRestartable() {
        return _restartable;
    }

    public boolean getIsSyncMessage() {
        return _syncMessage;
    }
    /**
     * @return Returns the _operationId.
     */
    public String getOperationId() {
        return _operationId;
    }

    public String getOperationDisplayName() {
        return _operationDisplayName;
    }

    public List<WorkflowServiceRef> getServiceList() {
        return _serviceList;
    }

    /**
     * @return Returns the _serviceListForDisplay;
     */
    public String getServiceListForDisplay() {

        // Appends each name followed by ", ", then deletes the last two characters before closing.
        // Names a and b go through " (a, b, " and " (a, b" to give " (a, b) ".
        StringBuffer buffer = new StringBuffer(" (");
        for(WorkflowServiceRef serviceRef : _serviceList)
            buffer.append(serviceRef.getName()).append(", ");
        int bufferLength = buffer.length();
        buffer.delete(bufferLength - 2, bufferLength);
        buffer.append(") ");

        return buffer.toString();
    }

    /**
     * @return Returns the _messageVersion.
     */
    public int getMessageVersion() {
        return _messageVersion;
    }

    /**
     * @return Returns the _message.
     */
    public JSONObject getMessage() {
        return _message;
    }

    /**
     * @return Returns the _prepare.
     */
    public WorkflowPhaseResult getPreparePhase() {
        return _preparePhase;
    }

    /**
     * @return Returns the _compensate.
     */
    public WorkflowPhaseResult getCompensatePhase() {
        return _compensatePhase;
    }

    /**
     * @return Returns the _execute.
     */
    public WorkflowPhaseResult getExecutePhase() {
        return _executePhase;
    }

    /**
     * Writes succeeded or FAILED for a phase that ran, and not_run for a null phase.
     */
    private void addPhase(StringBuffer out, WorkflowPhaseResult result) {
        if(result != null) {
            if(result.getSucceeded())
                out.append("succeeded");
            else
                out.append("FAILED");
        } else {
            out.append("not_run");
        }
    }

    /**
     * Gives one line per result, for example "AddCustomer: succeeded=false restartable=true
     * prepare=succeeded execute=FAILED compensate=not_run".
     */
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append(_operationId);
        out.append(": succeeded=").append(getSucceeded());
        out.append(" restartable=").append(getRestartable());
        out.append(" prepare=");
        addPhase(out, getPreparePhase());
        out.append(" execute=");
        addPhase(out, getExecutePhase());
        out.append(" compensate=");
        addPhase(out, getCompensatePhase());
        return out.toString();
    }

    /**
     * Prepare is checked before execute, so when both failed the prepare component wins.
     * Compensate is never consulted, and the result is empty when neither phase failed.
     */
    public String getFailureComponent() {
        if(_preparePhase != null && ! _preparePhase.getSucceeded())
            return _preparePhase.getFailureComponent();
        else
        if(_executePhase != null && ! _executePhase.getSucceeded())
            return _executePhase.getFailureComponent();
        else // undefined
            return "";
    }

    /**
     * Uses the same precedence as getFailureComponent but returns the phase's failure_message,
     * which may itself be null when that key was absent.
     */
    public String getDetailedErrorString() {
        if(_preparePhase != null && ! _preparePhase.getSucceeded())
            return _preparePhase.getFailureMessage();
        else
        if(_executePhase != null && ! _executePhase.getSucceeded())
            return _executePhase.getFailureMessage();
        else // undefined
            return "";
    }

    /**
     * Pretty-prints the message with an indent of 4 and rethrows a JSON failure as
     * UnexpectedJsonException.
     */
    public String getMessageString() {
        try {
            return getMessage().toString(4);
        } catch(JSONException jse) {
            throw new UnexpectedJsonException(jse);
        }
    }

    public JSONObject json() {
        return _json;
    }

    /**
     * Pretty-prints the whole parsed extra object with an indent of 4.
     */
    public String getFormattedJson() {
        try {
            return json().toString(4);
        } catch(JSONException jse) {
            throw new UnexpectedJsonException(jse);
        }
    }

    public String getTriggeredBy() {
        return _triggeredBy;
    }
}
