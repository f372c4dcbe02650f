package com.cyvimex;

import java.util.ArrayList;

/**
 * A DataEntity whose row is named by a composite key: the fields listed in
 * keys (DataEntityKeys, added with addKey) instead of a single identity
 * column.  It counts as new until it has been loaded from a row.  Saving is
 * left to its subclasses (DataEntityCompositeKey, DataEntityRelationship),
 * which may run a stored procedure instead of plain SQL and read the
 * affected rows back as RowCount (see adjustForRowCount).
 */
public class DataCompositeKeyAbstraction
  extends DataEntity
{
  /**
   * The DataEntityKeys of the composite key.
   */
  protected ArrayList keys = new ArrayList();

  /**
   * True until the entity is loaded from a row.
   */
  protected boolean newEntity = true;

  /**
   * Adds the column of the given name to the composite key.
   */
  public void addKey(String fieldName)
  {
    keys.add(new DataEntityKey(this, fieldName));
  }

  /**
   * Returns the name of the stored procedure that saves the entity, or null
   * to save it with plain SQL.
   */
  public String getUpdateSpName()
  {
    return null;
  }

  /**
   * Returns true until the entity is loaded from a row.
   */
  public boolean isNew()
  {
    return newEntity;
  }

  /**
   * Sets the mapped members from the connector's current row; the entity is
   * then no longer new.
   */
  public void initializeByPreference(DatabaseConnector connector)
  {
    super.initializeByPreference(connector);
    newEntity = false;
  }

  /**
   * Appends to a batch of statements the query that gives the number of rows
   * the last statement affected, as RowCount, in the dialect of the entity's
   * database affinity.
   */
  protected void adjustForRowCount(StringBuffer sb)
  {
    if (getDatabaseAffinity() == DATABASE_AFFINITY_MSSQL)
    {
      sb.append(" SELECT @@ROWCOUNT AS RowCount;");
    }
    else if (getDatabaseAffinity() == DATABASE_AFFINITY_MYSQL)
    {
      sb.append(" SELECT ROW_COUNT() AS RowCount;");
    }
  }
}
