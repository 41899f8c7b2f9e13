/*
 * Represents one transaction over a single pooled connection taken at construction. Reads and
 * writes go through a ChttpServerResponseTable bound to that same connection and take effect only
 * on commit, because DB2Mgr hands out connections with auto-commit off. The caller commits or
 * rolls back, then calls close, which returns the connection to the pool.
 */
package com.ibm.wdp.bss.chttp.db;

import com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction;
import com.ibm.wdp.bss.chttp.endpoint.SavedResponse;
import com.ibm.wdp.bss.chttp.endpoint.SavedResponseHolder;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class Db2ServerTransaction implements CHttpServerTransaction {
    private DB2Mgr _dmgr;
    private Connection _conn;
    private ChttpServerResponseTable _serverResponseTable;

    /**
     * Package-private, so only code in this package, such as the factory, creates it; borrowing
     * the connection can throw SQLException.
     */
    Db2ServerTransaction(DB2Mgr dmgr) throws SQLException {
        _dmgr = dmgr;
        _conn = _dmgr.connect();
        _serverResponseTable = new ChttpServerResponseTable(_dmgr, _conn);
    }

    @Override
    public void close() {
        _dmgr.close(_conn);
    }

    @Override
    public void commit() throws SQLException {
        _conn.commit();
    }
    /* (non-Javadoc)
     * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction#findSavedResponse(java.lang.String)
     */
    @Override
    public SavedResponse findSavedResponse(String chttpMessageId) throws SQLException {
        // Stays null when no row matches. Otherwise the holder gets the entry, which is null for a
        // tombstoned row, and the tombstone time, which is null for a live row.
        SavedResponse saved = null;
        ResultSet rs = _serverResponseTable.findById(chttpMessageId);
        if (rs.next()) {
            String entry = rs.getString(ChttpServerResponseTable.ENTRY);
            Timestamp tombstoned = rs.getTimestamp(ChttpServerResponseTable.TOMBSTONED);
            //note that we don't need the created time
            saved  = new SavedResponseHolder(chttpMessageId, entry, tombstoned);
        } 
        return saved;
    }

    @Override
    public void rollback() throws SQLException {
        _conn.rollback();
    }
    /* (non-Javadoc)
     * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction#saveResponse(java.lang.String, java.lang.String)
     */
    @Override
    public void saveResponse(String chttpMessageId, String response) throws SQLException {
        _serverResponseTable.saveResponse(chttpMessageId, response);
    }
    /* (non-Javadoc)
     * @see com.ibm.wdp.bss.chttp.endpoint.CHttpServerTransaction#setTombstoned(java.lang.String)
     */
    @Override
    public void setTombstoned(String chttpMessageId) throws Exception {
        _serverResponseTable.setTombstoned(chttpMessageId);
    }
    /**
     * Exposes the underlying connection and table; work done through them shares this
     * transaction's commit and rollback.
     */
    public Connection getConnection() {
        return _conn;
    }
    public ChttpServerResponseTable getTable() { return _serverResponseTable; }

}
