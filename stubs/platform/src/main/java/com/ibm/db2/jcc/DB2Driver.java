/*
 * Stand-in for IBM's DB2 JDBC driver (com.ibm.db2.jcc.DB2Driver), which is not to be fetched, and for the DB2 server:
 * a java.sql.Driver that accepts jdbc:db2: URLs and hands each on to an H2 in-memory database in DB2 mode named after
 * the URL's database (jdbc:db2://host:port/DB -> jdbc:h2:mem:DB;MODE=DB2;DB_CLOSE_DELAY=-1), user and password passed on.
 * Loading the class registers it with DriverManager, as JDBC drivers do.
 */
package com.ibm.db2.jcc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class DB2Driver implements Driver
{
    private static final String PREFIX = "jdbc:db2:";

    private final Driver _h2 = new org.h2.Driver();

    static
    {
        try
        {
            DriverManager.registerDriver(new DB2Driver());
        }
        catch (SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException
    {
        return acceptsURL(url) ? _h2.connect(toH2(url), info) : null;
    }

    /** jdbc:db2://host:port/DB or jdbc:db2:DB to the H2 database named DB. */
    private static String toH2(String url)
    {
        String rest = url.substring(PREFIX.length());
        String database = rest.substring(rest.lastIndexOf('/') + 1);
        return "jdbc:h2:mem:" + database + ";MODE=DB2;DB_CLOSE_DELAY=-1";
    }

    @Override
    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
    {
        return _h2.getPropertyInfo(toH2(url), info);
    }

    @Override
    public int getMajorVersion()
    {
        return _h2.getMajorVersion();
    }

    @Override
    public int getMinorVersion()
    {
        return _h2.getMinorVersion();
    }

    @Override
    public boolean jdbcCompliant()
    {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
