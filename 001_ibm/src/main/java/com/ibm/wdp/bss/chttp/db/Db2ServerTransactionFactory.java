/*
 * Creates Db2ServerTransaction objects, building one DB2Mgr on the first startTransaction and
 * reusing it, so all later transactions draw from the same pool. The destroy and setConfig methods
 * do nothing.
 */
package com.ibm.wdp.bss.chttp.db;

import com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction;
import com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransactionFactory;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletConfig;

public class Db2ServerTransactionFactory implements CHttpServerTransactionFactory {
    private DB2Mgr _dmgr;
    private boolean _forTest = false;
    private Db2Properties _dbProperties;

    public Db2ServerTransactionFactory(Db2Properties properties) {
        this(properties, false);
    }
    public Db2ServerTransactionFactory(Db2Properties properties, boolean forTest) {
        _dbProperties = properties;
        _forTest = forTest;
    }
    @Override
    public void destroy() {
    }

    @Override
    public void setConfig(ServletConfig config) {
    }

    @Override
    public CHttpServerTransaction startTransaction() throws SQLException {
        // Lazy creation means the properties are read only when the first transaction starts.
        if (_dmgr==null) {
            _dmgr = DB2Mgr.create(_dbProperties, _forTest);
        }
        return new Db2ServerTransaction(_dmgr);
    }

    /**
     * Depends on startTransaction having run first, since _dmgr is null until then. The table
     * commits its own delete, and SQLExceptions from connect or commit are swallowed here.
     */
    public void cleanupAfterTest() {
        try {
            Connection conn = _dmgr.connect();
            ChttpServerResponseTable serverResponseTable = new ChttpServerResponseTable(_dmgr, conn);
            serverResponseTable.cleanupAfterTest();
        } catch (SQLException sqle) {
        }        
    }
}
