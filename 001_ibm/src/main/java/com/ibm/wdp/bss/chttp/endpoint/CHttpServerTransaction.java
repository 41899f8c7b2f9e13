package com.ibm.wdp.bss.chttp.endpoint;

/** This provides general plumbing for CHTTP protocol.  For generating the tombstone url,
 * see CHttpJsonEndPointServlet.doPost
 */
public interface CHttpServerTransaction {
    /** Insofar as chttp is concerned, this is just used to see whether this message
     * was already processed   
     * 
     * @param chttpMessageId - An id that uniquely identifies this message 
     * @return The saved response, or null if not present
     */
    SavedResponse findSavedResponse(String chttpMessageId) throws Exception;
    
    /** This saves the response.  It does not commit the transaction.
     * 
     * @param chttpMessageId - unique for the request
     * @param response - json string
     * @throws Exception if message already saved
     */
    void saveResponse(String chttpMessageId, String response) throws Exception;
    
    /** This sets the time tombstoned for the row identified by the passed message id
    *  
    * @param chttpMessageId - unique for the request
    * @throws Exception
    */
    void setTombstoned(String chttpMessageId) throws Exception;
    
    /** Shared roll back method
     * 
     * @throws Exception
     */
    void rollback() throws Exception;
    
    /** Shared commit method
     * 
     * @throws Exception
     */
    void commit() throws Exception;
    
    /** Instances must be closeable
     * 
     */
    void close();
}
