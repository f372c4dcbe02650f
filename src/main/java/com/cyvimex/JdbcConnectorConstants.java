package com.cyvimex;

/**
 * Constants shared by JdbcConnector and the connection classes it works
 * over.
 *
 * @see JdbcConnector
 * @see JdbcConnectionManager
 * @see JdbcConnectionProfile
 */
public interface JdbcConnectorConstants
{
    /**
     * Debug messages at or above this level are written out by default:
     * level 3 marks failures, level 1 routine messages.
     */
    public static final int DEFAULT_DEBUG_THRESHOLD = 3;
}

/* End of JdbcConnectorConstants.java */
