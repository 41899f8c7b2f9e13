/*
 * Reads a service's ShortName and the ProvisioningUrl nested in ServiceComponentAttributeValues at
 * construction; WorkflowExtra creates one instance per ServiceList entry.
 */
package com.ibm.bss.shim.dto.member;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;

public class WorkflowServiceRef {
    private String name;
    private String provisioningUrl;

    public WorkflowServiceRef(JSONObject serviceJson) throws JSONException {
        name = serviceJson.getString("ShortName");
        // The attribute object is required, so its absence throws, but ProvisioningUrl inside it
        // is optional and read with optString.
        provisioningUrl =
            serviceJson.getJSONObject("ServiceComponentAttributeValues").optString("ProvisioningUrl");
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return Returns the provisioningUrl.
     */
    public String getProvisioningUrl() {
        return provisioningUrl;
    }
}
