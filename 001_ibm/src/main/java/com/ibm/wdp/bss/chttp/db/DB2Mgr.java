/*
 * Wraps a pooled JDBC data source and runs SQL looked up by name in a map the caller supplies.
 * When a manager is built, a static flag or an explicit argument picks either the test URL or the
 * normal URL. The constructor sets up an Apache Commons DBCP pool with default sizing whose
 * connections have auto-commit off. Callers borrow a connection with connect, run named statements
 * through run, query or queryInt, return the connection with close(Connection), and shut the whole
 * pool with close().
 */
package com.ibm.wdp.bss.chttp.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericKeyedObjectPoolFactory;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DB2Mgr {
    public final static int MAX_MID_SIZE = 100;
    static private final Logger LOG = LoggerFactory.getLogger(DB2Mgr.class.getName());
    private Db2Properties _db2Properties;
    
    GenericObjectPool _connectionPool;
    private PoolingDataSource _dataSource;
    private String _driver;
    private String _url;
    private String _user;
    private String _pwd;
    
    /**
     * Static and mutable, so enableTest affects every later create(properties) call in the JVM but
     * not managers that already exist.
     */
    private static boolean doTest = false;

    public static void enableTest(boolean test) {
        doTest = test;
    }
    public static DB2Mgr create(Db2Properties properties) {
        return create(properties, doTest);
    }
    public static DB2Mgr create(Db2Properties properties, boolean test) {
        return new DB2Mgr(properties, test);
    }
    
    /**
     * Leaves every field null, so an instance built this way has no pool to connect through.
     */
    public DB2Mgr() { }
    
    private DB2Mgr(Db2Properties properties, boolean test) {
        assert properties!=null;
        _db2Properties = properties;
        if (test) {
            _url = _db2Properties.getTestUrl();
        } else {
            _url = _db2Properties.getUrl();
        }
        _driver = "com.ibm.db2.jcc.DB2Driver";

        _user = _db2Properties.getUser();
        _pwd = _db2Properties.getPassword();
    
        LOG.trace("using jdbc url of: {} as {}", _url, _user);

        // create a new pool with full default settings
        _connectionPool = new GenericObjectPool(null);
        GenericKeyedObjectPoolFactory preparedStmtPool = new GenericKeyedObjectPoolFactory(null);

        ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(_url, _user,
                _pwd);

        // The two trailing false arguments turn off read-only mode and auto-commit on pooled
        // connections, so nothing written through this manager persists until the caller commits.
        PoolableConnectionFactory poolableConnectionFactory = new PoolableConnectionFactory(
                connectionFactory, _connectionPool, preparedStmtPool, null, false, false);

        // Constructing the PoolableConnectionFactory registers it with _connectionPool, which is
        // what lets the pool create connections; the reference is never null at this point.
        if (poolableConnectionFactory != null) {
            _dataSource = new PoolingDataSource(_connectionPool);
        }   
    }
    public static Timestamp now() {
        Date now = new Date();
        return new Timestamp(now.getTime());
    }
    /**
     * Returns value unchanged when it fits; otherwise logs a warning and keeps the first len
     * characters, e.g. a 120-character id with len 100 becomes its first 100. A null value throws
     * NullPointerException.
     */
    public static String truncate(String value, int len) {
        String s_temp = value;
        if (value.length() > len) {
            LOG.warn("Truncating db field string (longer than {} ) :{}", len, value);
            s_temp = value.substring(0, len);
        }
        return s_temp;
    }


    public Connection connect() throws SQLException {
        try {
            // Loads the driver class on each call. A missing class becomes an SQLException whose
            // second argument, the exception text, is placed in the SQL state slot.
            Class.forName(_driver);
        } catch (ClassNotFoundException e) {
            throw new SQLException("JDBC driver class " + _driver + "not found.", e.toString());
        }
        Connection dbc = _dataSource.getConnection();
        return dbc;
    }

    public void close(Connection dbc) {
        try {
            dbc.close();
        } catch (SQLException e) {
            LOG.error("Exception on connection close", e);
        }
    }

    public void close() {
        try {
            _connectionPool.close();
        } catch (Exception e) {
            LOG.error("Exception on connection pool close", e);
        }
    }
    
    /**
     * JDBC parameters are 1-based, so args[0] binds the first placeholder; a null array binds
     * nothing.
     */
    private void addArgs(PreparedStatement stmt, Object[] args) throws SQLException {
        if (args!=null) {
            int index = 1;
            for(Object arg:args) {
                stmt.setObject(index++, arg);
            }
        }
    }
    private PreparedStatement getStmt(Connection database, Map<String, String> namedQueries, String key, Object[] args) throws SQLException {
        String sql = namedQueries.get(key);
        // The assert is checked only when assertions are enabled; otherwise an unknown key hands
        // null to prepareStatement.
        assert sql!=null;
        PreparedStatement stmt = database.prepareStatement(sql);
        addArgs(stmt, args);
        return stmt;
    }
    /**
     * Returns execute()'s flag, which is true only when the statement produced a result set, so
     * inserts, updates and deletes return false.
     */
    public boolean run(Connection database, Map<String, String> namedQueries, String key, Object... args) throws SQLException {
        PreparedStatement stmt = getStmt(database, namedQueries, key, args);
        return stmt.execute();
    }
    public ResultSet query(Connection database, Map<String, String> namedQueries, String key, Object... args) throws SQLException {
        PreparedStatement stmt= getStmt(database, namedQueries, key, args);
        return stmt.executeQuery();
    }
    /**
     * Reads column 1 of the first row; the row check is an assert, so without assertions an empty
     * result reaches getInt.
     */
    public int queryInt(Connection database, Map<String, String> namedQueries, String key, Object... args) throws SQLException {
        PreparedStatement stmt= getStmt(database, namedQueries, key, args);
        ResultSet rs = stmt.executeQuery();
        boolean hasRow = rs.next();
        assert hasRow;
        return rs.getInt(1);
    }
    /**
     * Uses its own connection, not one passed in: it commits on success, rolls back and rethrows
     * on SQLException, and the finally block always returns the connection to the pool.
     */
    public void cleanupAfterTest(Map<String, String> namedQueries, String key) throws SQLException {
        Connection dbc = null;
        try {
            dbc = connect();
            run(dbc, namedQueries, key);
            dbc.commit();
        }
        catch (SQLException sqe) {
            if (dbc!=null) {
                dbc.rollback();
            }
            throw sqe;
        }
        finally {
            if(dbc!=null) {
                close(dbc);
            }
        }
    }
}
