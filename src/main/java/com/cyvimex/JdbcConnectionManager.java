package com.cyvimex;

import java.util.ArrayList;

/**
 * Manages an array of open JDBC connections, allowing re-use of connections
 * to avoid opening a new connection for every query.
 *
 * @see         JdbcConnector
 * @see         JdbcConnectionProfile
 */
public class JdbcConnectionManager
    extends ArrayList
    implements JdbcConnectorConstants
{

//
// Fields.
//

    /**
     * Prefix for generating JDBC connect URLs.
     */
    protected String jdbcURLPrefix = "";

    /**
     * Connect string for connecting to the database.
     */
    protected String connectString = null;

    /**
     * Login for connecting to the database.
     */
    protected String username = null;

    /**
     * Password for connecting to the database.
     */
    protected String password = null;

    /**
     * Cached hash string built from the connection settings.
     */
    protected String hashString = null;

//
// Constructors.
//

    /**
     * Constructor.
     */
    public JdbcConnectionManager(String jdbcURLPrefix, String connectString, 
        String username, String password)
    {
        // The hash string is cached on first use, so these settings are not meant to change after
        // construction.
        this.jdbcURLPrefix = jdbcURLPrefix;
        this.connectString = connectString;
        this.username = username;
        this.password = password;
    }

//
// Public methods.
//

    /**
     * Builds a hash string - for differentiating
     * between different connection profiles.
     */
    public String getHashString ()
    {
        // Built lazily and then reused; nothing in this class resets it.
        if (hashString == null)
            hashString = generateHashString (connectString, username, password);
        
        return hashString;
    }

    /**
     * Add a new profile to the list.  Our convention is that the caller has
     * already established the connection to the database.
     *
     * @see #addNewProfile
     * @see #createConnectedProfile
     */
    public synchronized JdbcConnectionProfile addExistingProfile(JdbcConnectionProfile profile)
    {
        // Added under this manager's lock before the back reference is set. The connection state
        // is taken as is, with no connect attempt.
        add(profile);
        profile.setManager(this);
        return (profile);
    }

    /**
     * Add a new profile to the list.  This will create the profile
     * and establish it as a connected profile.
     *
     * @see #addExistingProfile
     * @see #createConnectedProfile
     */
    public JdbcConnectionProfile addNewProfile()
    {
        // The profile's manager is set even if the connect fails and the profile is then left out
        // of the list.
        JdbcConnectionProfile cp = createConnectedProfile();
        // getConnection() retries the connect once more when the first attempt left the connection
        // null.
        if (cp.getConnection() != null)
        {
            synchronized (this)
            {
                add(cp);
            }
            return (cp);
        }
        // Null means neither connect attempt succeeded and the list is unchanged.
        return (null);
    }

    /**
     * Gets the JdbcConnectionProfile with the lowest querying load at the
     * moment.  This allows calling methods to use the profile with the
     * shortest backlog of waiting queries.
     *
     * <P>If the lowest-load profile is closed, an attempt will be made to
     * re-establish its connection.  If this is unsuccessful, another open
     * profile is returned instead.</P>
     *
     * @return the profile with the lowest load, null if all profiles
     *         are closed or no profiles exist.
     */
    public synchronized JdbcConnectionProfile getLowestLoad()
    {
        JdbcConnectionProfile lowLoad = null;
        JdbcConnectionProfile reopenProfile = null;

        // Loop through all the profiles and find the one with the
        // lowest load at the moment.  This is the one we'll return.
        //
        for (JdbcConnectionProfile cp : (Iterable<JdbcConnectionProfile>) this)
        {
            if (lowLoad == null) lowLoad = cp;

            // Check if this is the lowest load.
            if (cp.getLoad() < lowLoad.getLoad())
            {
                lowLoad = cp;
            }

            // Keep track of another open connection to fall back to in
            // case the lowest load connection is closed.
            if (!cp.isClosed())
            {
                // This ends as the last open profile in list order, whatever its load.
                reopenProfile = cp;
            }
        }

        // Verify we have an open connection.  If we don't, then
        // try to re-establish the lowest-load connection.
        //
        if (lowLoad != null && lowLoad.isClosed())
        {
            lowLoad.establishDbConnection(
                jdbcURLPrefix, connectString, username, password);

            // Re-establishment failed?  Fall back to one of the
            // other open connection profiles.
            //
            if (lowLoad.getConnection() == null)
            {
                if (reopenProfile != null)
                {
                    lowLoad = reopenProfile;
                }
                else
                {
                    // Null here means the reconnect failed and no other profile was open.
                    lowLoad = null;
                }
            }
        }

        // Return the profile we've chosen.
        return (lowLoad);

    }

    /**
     * Gets the JdbcConnectionProfile with the specified index.
     *
     * @return the profile with the specified index, or null if an
     *         invalid index.
     */
    public synchronized JdbcConnectionProfile getProfile(int index)
    {
        // An out-of-range index gives null instead of an exception.
        if ((index < 0) || (index >= this.size()))
            return (null);

        return ((JdbcConnectionProfile) get(index));
    }

    /**
     * Drops the first connection profile in the list.
     */
    public synchronized void dropProfile()
    {
        dropProfile(0, true);
    }

    /**
     * Drops and optionally closes the first connection profile in the list.
     *
     * @param close Whether to close the profile.
     */
    public synchronized void dropProfile(boolean close)
    {
        dropProfile(0, close);
    }

    /**
     * Drops and optionally closes the connection profile with the specified
     * index in the list.
     *
     * @param index Index of the JdbcConnectionProfile to drop.
     * @param close Whether to close the profile.
     */
    public synchronized void dropProfile(int index, boolean close)
    {
        // An out-of-range index, including any index on an empty list, is silently ignored.
        if ((index < 0) || (index >= this.size()))
            return;

        // The profile is closed before it is removed, while it can still be found by index.
        if (close)
        {
            JdbcConnectionProfile toClose = 
                (JdbcConnectionProfile) get(index);
            toClose.close();
        }

        remove(index);
    }

    /**
     * Drops and optionally closes all connection profiles in the list.
     *
     * @param close Whether to close the profiles.
     */
    public synchronized void dropAllProfiles(boolean close)
    {
        // Each call removes index 0, so the loop ends after size() passes.
        while (size() > 0)
        {
            dropProfile(0, close);
        }
    }

//
// Protected methods.
//

    /**
     * Create a new profile with an open connection.
     *
     * @see #addNewProfile
     * @see #getLowestLoad
     */
    protected JdbcConnectionProfile createConnectedProfile()
    {
        JdbcConnectionProfile cp = new JdbcConnectionProfile();
        cp.establishDbConnection(
            jdbcURLPrefix, connectString, username, password);
        cp.setManager(this);

        return cp;
    }

//
// Public static methods.
//

    /**
     * Builds a hash string of the form username/password/connectString
     * identifying a set of connection settings.
     */
    public static String generateHashString (String connectString, String username, String password)
    {
       // For example, ("db", "u", "p") gives "u/p/db". A null part is appended as the text "null".
       return new StringBuffer().append (username).append ("/")
                .append (password).append ("/").append (connectString).toString();
    }
    
}

/* End of JdbcConnectionManager.java */
