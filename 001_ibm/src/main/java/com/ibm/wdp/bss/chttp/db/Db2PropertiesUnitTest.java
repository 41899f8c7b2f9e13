/*
 * Builds connection settings from a resource bundle named by the caller, assembling a DB2 JDBC URL
 * from host, port and database name. The test URL equals the normal one, and the schema is fixed.
 */
package com.ibm.wdp.bss.chttp.db;

import java.util.ResourceBundle;

public class Db2PropertiesUnitTest implements Db2Properties {
    private String _url;
    private String _testUrl;
    private String _user;
    private String _pwd;
    public Db2PropertiesUnitTest(String unitTestEnv) {
        // A missing bundle or key throws MissingResourceException out of the constructor.
        ResourceBundle rbundle = ResourceBundle.getBundle(unitTestEnv);
        
        String host = rbundle.getString("DB_HOST");
        String port = rbundle.getString("DB_PORT");
        String dbName = rbundle.getString("DB_DATABASE_NAME");
        _url = "jdbc:db2://" + host + ":" + port + "/" + dbName;
        // Both URLs are the same, so DB2Mgr's test flag makes no difference with these settings.
        _testUrl = _url;

        _user = rbundle.getString("DB_USER");
        _pwd = rbundle.getString("DB_PASSWORD");
    }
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
    
    public String getSchema() {
        return "worklog";
    }
}
