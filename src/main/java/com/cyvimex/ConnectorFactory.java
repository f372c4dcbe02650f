package com.cyvimex;

/**
 * A ConnectorFactory hands out DatabaseConnectors, each set up to run the
 * given query.
 *
 * @see BasicConnectorFactory
 */
public interface ConnectorFactory
{
  /**
   * Returns a connector that will run the given query.
   */
  public DatabaseConnector getConnector(String query);
}
