package com.cyvimex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Wrapper for a JDBC connection.  This simply wraps a JDBC Connection instance
 * with basic status variables.
 *
 * @see JdbcConnector
 * @see JdbcConnectionManager
 */
public class JdbcConnectionProfile
    implements JdbcConnectorConstants
{

//
// Fields.
//

    /**
     * Object for synchronization locks.
     */
    protected Object lockObject = new Object();

    /**
     * Current number of queries in the backlog.
     */
    public int load = 0;

    /**
     * Number of queries run with this connection profile.
     */
    protected long queryCount = 0L;

    /**
     * Number of times the connection has been closed.
     */
    protected int closeCount = 0;

    /**
     * Number of times a connection has been opened.
     */
    protected int connectCount = 0;

    /**
     * Connect string for connecting to the database.
     */
    private String connectString = null;

    /**
     * Prefix for generating JDBC connect URLs.
     */
    private String jdbcURLPrefix = null; 

    /**
     * Login for connecting to the database.
     */
    private String username = null;

    /**
     * Password for connecting to the database.
     */
    private String password = null;

    /**
     * Backward reference to the managing JdbcConnectionManager.
     */
    protected JdbcConnectionManager manager = null;

    /**
     * The actual JDBC connection.
     */
    public Connection connection = null;

//
// Protected methods.
//

    /**
     * Establish a connection with the database source.
     * 
     * @see DriverManager#getConnection(String,String,String)
     */
    protected void establishDbConnection(String jdbcURLPrefix,
        String connectString, 
        String username, String password)
    {
        // If already connected, close the old connection.
        // May not be reachable at this point.
        //
        close();

        // close() ran outside the lock. If another thread connected in between, the null check
        // skips a second connect.
        synchronized (lockObject)
        {
            if (connection == null)
            {
                // This counts attempts, including ones that fail.
                ++connectCount;

                // Save off these params in case we
                // have to reconnect later.
                this.jdbcURLPrefix = jdbcURLPrefix;
                // These are saved before connecting so that getConnection() can retry after a
                // failed attempt.
                this.username = username;
                this.password = password;
                this.connectString = connectString;

                // Now actually connect.
                String URL = new StringBuffer()
                    .append(jdbcURLPrefix).append(connectString)
                    .toString();
                try
                {
                    // The password is masked in the log line.
                    debugFile("establishDbConnection(" + URL + ", " + 
                        username + ", ********)");
                    connection = DriverManager.getConnection(
                        URL, username, password);
                }
                catch (SQLException e)
                {
                    debugFile("SQL Exception while connecting: " + e, 3);
                    // A failed connect leaves the profile closed. The failure is logged at level
                    // 3, and the exception is not rethrown.
                    connection = null;
                }
                // The backlog restarts at 0 whether or not the connect succeeded.
                load = 0;
            }
        } // End synchronized block.
    }

//
// Public methods.
//

    /**
     * Get the connection.
     *
     * @return the Connection instance for this profile.
     */
    public Connection getConnection()
    {
        // This reconnects lazily only after establishDbConnection has stored a prefix and connect
        // string. Until then it logs and returns null.
        synchronized (lockObject)
        {
            if (connection == null)
            {
                if ((connectString != null) && (jdbcURLPrefix != null))
                {
                    // The check and the reconnect share the lock, so a second caller finds the
                    // new connection instead of closing it in establishDbConnection.
                    establishDbConnection(jdbcURLPrefix, connectString, 
                        username, password);
                }
                else
                {
                    debugFile("Cannot establish db connection: "
                        + jdbcURLPrefix + " / " + connectString, 3);
                }
            }

            return (connection);
        }
    }

    /**
     * Sets the manager the connection profile should use.
     */
    public void setManager(JdbcConnectionManager mgr)
    {
        manager = mgr;
    }

    /**
     * Determine if this profile is closed or otherwise unusable.
     *
     * @see #isClosed(boolean)
     */
    public boolean isClosed()
    {
        // This only checks for a null reference and never asks the driver, so a dropped socket
        // still reads as open.
        return (connection == null);
    }
    
    /**
     * Determine if this profile is closed or otherwise unusable.  If
     * checkConnection is true, the connection must also be checked
     * for a true isClosed() call.  Not checking the connection is much
     * faster, but the connection may have an underlying socket that
     * has been terminated and may require re-establishment at some
     * point.
     *
     * @see #isClosed()
     */
    public boolean isClosed(boolean checkConnection)
    {
        try
        {
            if (connection == null)
            {
                return true;
            }

            if (!checkConnection)
            {
                return false;
            }

            // The driver round trip is made only when checkConnection is true.
            return connection.isClosed();
        }
        catch (SQLException e)
        {
            debugFile("SQLException while determining connection's closed status: " + e);
            // An error while checking is treated as closed.
            return true;
        }


    }
    
    /**
     * Closes the connection.
     */
    public void close()
    {
        synchronized (lockObject)
        {
            if (connection != null)
            {
                // Only an actual close is counted. Calling close() again on a closed profile
                // changes nothing.
                ++closeCount;
                try
                {
                    connection.close();
                }
                catch (SQLException e)
                {
                    debugFile("SQLException while closing connection: " + e);
                }
                // The reference is dropped even if the driver's close threw, so the profile always
                // ends up closed.
                connection = null;
                // The load is reset because the backlog belonged to the dropped connection.
                load = 0;
            }
        }
    }
    
    /**
     * Increments the load for this connection.
     *
     * @return current load level.
     */
    public int incrementLoad()
    {
        // queryCount is a lifetime total. Unlike load, close() never resets it.
        ++queryCount;
        return (++load);
    }

    /**
     * Decrements the load for this connection.
     *
     * @return current load level.
     */
    public int decrementLoad()
    {
        --load;
        // This clamps at 0, because close() may zero the load while queries still in flight later
        // decrement it.
        if (load < 0) load = 0;
        return (load);
    }

    /**
     * Gets the current load for the connection.
     *
     * @return current load level.
     */
    public int getLoad()
    {
        return (load);
    }

    /**
     * Returns a one-line status string.
     */
    public String toString()
    {
        StringList extras = new StringList("; ");
        // The "Closed" marker appears only when the connection reference is null.
        if (isClosed())
        {
            extras.add("Closed");
        }

        return (new StringBuffer()
            .append("JdbcCP [current backlog: ")
            .append(getLoad())
            .append(extras.isEmpty() ? "" : "; ").append(extras)
            .append("; queries: ")
            .append(queryCount)
            .append("; connects: ")
            .append(connectCount)
            .append("; closes: ")
            .append(closeCount)
            .append("]")
            .toString()
        );
    }

//
// Public static methods.
//

    /**
     * Output the given message with log level 1.
     *
     * @see com.cyvimex.JdbcConnector
     */
    public static void debugFile(String message)
    {
        // Level 1 is the default for routine messages. Failures elsewhere in this class pass level
        // 3.
        JdbcConnector.debugFile(message, 1);
    }

    /**
     * Output the given message with the specified log level.
     *
     * @see com.cyvimex.JdbcConnector
     */
    public static void debugFile(String message, int logLevel)
    {
        JdbcConnector.debugFile(message, logLevel);
    }

}

/* End of JdbcConnectionProfile.java */
