package com.ibm.wdp.bss.chttp.endpoint;

import javax.servlet.ServletConfig;

/** This factory class is used by a CHTTP servlet to startup and track a server 
 * transaction
 */
public interface CHttpServerTransactionFactory {
    /** This should be called by the endpoint servlet on this factory as part of
     * servlet construction
     * 
     * @param config
     */
    void setConfig(ServletConfig config);
    
    /** This should be called by the endpoint as part of servlet destruction
     * 
     */
    void destroy();
    
    /** Generate a new server transaction
     * 
     * @return a new transaction
     * @throws Exception
     */
    CHttpServerTransaction startTransaction() throws Exception;
}
