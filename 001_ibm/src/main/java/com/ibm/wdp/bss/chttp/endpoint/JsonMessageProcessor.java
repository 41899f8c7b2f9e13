package com.ibm.wdp.bss.chttp.endpoint;

import com.ibm.bss.json.JSONException;
import com.ibm.bss.json.JSONObject;

/**
 * An implementation that also extends ProvisioningServiceEndPointShimBase is handed the server
 * transaction by the servlet before it runs.
 */
public interface JsonMessageProcessor {
    /** Process a json request
     * 
     * @param requestObj - the input request
     * @return the output response
     */
    JSONObject processJsonMessage(JSONObject requestObj) throws JSONException;
    
    /** This method provides a way for the servlet to alter the output for an exception
     * 
     * @param e - the exception from processing
     * @param requestObj - the original request object
     * @return the json object to return
     */
    JSONObject handleException(Exception e, JSONObject requestObj);
}
