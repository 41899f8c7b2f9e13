/*
 * Reads the connection URL, user, password and schema from the wdp_bss resource bundle. The test
 * URL is simply a copy of the main URL.
 */
package com.ibm.wdp.bss.chttp.db;

import java.util.ResourceBundle;

public class Db2PropertiesWdpBss implements Db2Properties {
    /**
     * Loaded once when the class initializes, so a missing bundle fails class initialization,
     * while a missing key fails each construction.
     */
    private static final ResourceBundle rbundle = ResourceBundle.getBundle("wdp_bss");

    /**
     * Field initializers run in declaration order, so _testUrl copies _url only after _url has
     * been set.
     */
    private  String _url = rbundle.getString("db.connection.url");
    private  String _testUrl = _url;
    private  String _user = rbundle.getString("db.connection.username");
    private  String _pwd = rbundle.getString("db.connection.password");
    private  String _schema = rbundle.getString("db.worklog.schema");

    /* (non-Javadoc)
     * @see com.ibm.wdp.bss.chttp.db.Db2Properties#getUrl()
     */
    @Override
    public String getUrl() {
        return _url;
    }
    /* (non-Javadoc)
     * @see com.ibm.wdp.bss.chttp.db.Db2Properties#getTestUrl()
     */
    @Override
    public String getTestUrl() {
        return _testUrl;
    }
    /* (non-Javadoc)
     * @see com.ibm.wdp.bss.chttp.db.Db2Properties#getUser()
     */
    @Override
    public String getUser() {
        return _user;
    }
    /* (non-Javadoc)
     * @see com.ibm.wdp.bss.chttp.db.Db2Properties#getPassword()
     */
    @Override
    public String getPassword() {
        return _pwd;
    }
    
    @Override
    public String getSchema() {
        return _schema;
    }
}
