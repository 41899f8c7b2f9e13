/*
 * Connection URLs, credentials and schema name that a DB2Mgr reads.
 */
package com.ibm.wdp.bss.chttp.db;

public interface Db2Properties {
    String getUrl();
    String getTestUrl();
    String getUser();
    String getPassword();
    String getSchema();
}
