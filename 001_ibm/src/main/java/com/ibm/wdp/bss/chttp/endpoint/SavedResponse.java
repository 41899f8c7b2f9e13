package com.ibm.wdp.bss.chttp.endpoint;

import java.sql.Timestamp;

/**
 * The saved response that can be retrieved from storage
 */
public interface SavedResponse {
    /** Get the actual response string 
     * 
     * @return response string, null if tombstoned
     */
    String getResponse();
    
    /** Get the time this response was tombstoned
     * 
     * @return null if not tombstoned
     */
    Timestamp getTombstonedTimestamp();
}
