/*
 * Stores saved responses keyed by message id in the chttp_server_responses table under the
 * db2admin schema. The SQL is registered once, at class load, in a shared name-to-query map, and
 * each instance runs those named queries through DB2Mgr on the one connection it was given. Ids
 * are truncated to DB2Mgr.MAX_MID_SIZE before every read and write, so lookups match what was
 * stored. Only the test helpers commit; for everything else the caller owns commit and rollback on
 * the connection.
 */
package com.ibm.wdp.bss.chttp.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public  class ChttpServerResponseTable {
    static private final Logger LOG = LoggerFactory.getLogger(ChttpServerResponseTable.class.getName());
    public static final String SCHEMA = "db2admin";

    public static final String ID = "id";
    public static final String TOMBSTONED = "tombstoned";
    public static final String ENTRY = "entry";

    private DB2Mgr _dmgr;
    private Connection _dbconn;
    
    /**
     * Shared by all instances and filled only by the static block; the keys must match the names
     * later passed to DB2Mgr.
     */
    private static Map<String, String> s_namedQueries = new HashMap<String, String>();

    /**
     * Registering the same name a second time replaces the earlier query.
     */
    static void q(String name, String query) {
        s_namedQueries.put(name, query);
    }
    
    static {
        q("find-by-id",
                "select id, created, tombstoned, entry "
                + " from "
                + SCHEMA + ".chttp_server_responses "
                + "where id = ?");
        
        q("save-response",
                "insert into "
                + SCHEMA + ".chttp_server_responses(id, created, entry)"
                + " values(?, ?, ?)");
        
        // Tombstoning stamps the time and nulls entry, so a tombstoned row keeps its id but loses
        // its response body.
        q("set-tombstoned",
                "update "
                + SCHEMA + ".chttp_server_responses "
                + "set tombstoned = ?"
                + ", entry = null "
                + "where id = ?");
        
        q("cleanup-from-test",
                "delete from "
                + SCHEMA + ".chttp_server_responses");
        
        // Fixtures: one row holding a saved entry and one with only a tombstone time, which are
        // the two states a lookup distinguishes.
        q("insert-for-test1",
                "insert into "
                + SCHEMA + ".chttp_server_responses(id, created, entry)"
                + " values('already_run_entry', '2008-03-17 23:50:00.0',"
                + " '" + "{\"Status\":{\"Succeeded\" : true},\"ReqId\":\"already_run_entry\",\"ServiceId\":\"test\"}" + "')");

        q("insert-for-test2",
                "insert into "
                + SCHEMA + ".chttp_server_responses(id, created, tombstoned)"
                + " values('tombstoned_entry', '2008-03-17 23:50:00.0',"
                + " '2008-03-24 23:50:00.0')");

    }
    public ChttpServerResponseTable(DB2Mgr dmgr, Connection dbconn) {
        _dmgr = dmgr;
        _dbconn = dbconn;
    }
    
    public ResultSet findById(String id) throws SQLException {
        // Uses the same truncation as saveResponse. For example, a 120-character id is cut to its
        // first 100, so two ids that differ only after character 100 resolve to the same row.
        return _dmgr.query(_dbconn, s_namedQueries, "find-by-id", DB2Mgr.truncate(id, DB2Mgr.MAX_MID_SIZE));
    }
    
    public void saveResponse(String id, String entry) throws SQLException {
        Timestamp created = DB2Mgr.now();
        _dmgr.run(_dbconn, s_namedQueries, "save-response", DB2Mgr.truncate(id, DB2Mgr.MAX_MID_SIZE), created, entry);
    }
    public void setTombstoned(String id) throws SQLException {
        Timestamp tombstoned = DB2Mgr.now();
        // Arguments follow the placeholder order in the SQL: timestamp first, then id.
        _dmgr.run(_dbconn, s_namedQueries, "set-tombstoned", tombstoned, DB2Mgr.truncate(id, DB2Mgr.MAX_MID_SIZE));
    }
    /**
     * Commits on its own connection and logs rather than throws on SQL errors, so a failed fixture
     * load shows up only in the log.
     */
    public void loadForTest() {
        try {
            _dmgr.run(_dbconn, s_namedQueries, "insert-for-test1");
            _dmgr.run(_dbconn, s_namedQueries, "insert-for-test2");
            _dbconn.commit();
        } catch (SQLException e) {
            LOG.error("Sql error loading for test", e);
        }
    }
    public void cleanupAfterTest() {
        try {
            _dmgr.run(_dbconn, s_namedQueries, "cleanup-from-test");
            _dbconn.commit();
        } catch (SQLException e) {
            LOG.error("Sql error cleaning up", e);
        }
    }
}
