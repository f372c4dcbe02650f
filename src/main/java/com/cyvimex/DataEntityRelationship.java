package com.cyvimex;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

/**
 * An extension of DataCompositeKeyAbstraction that includes support for
 * relationships (i.e. mapping tables).  Subclasses only have to specify
 * what the relationships are and which entity is their parent.
 */
public class DataEntityRelationship extends DataCompositeKeyAbstraction {

  /**
   * Return value if the entity/parent cannot get updated.
   * 
   * @see #updateDatabase(DatabaseConnector)
   */
  public static final int CANNOT_UPDATE_PARENT = -3;

  /**
   * Relationships.
   */
  Vector relationships = new Vector();

  /**
   * Returns the DataEntity that is the parent of these relationships. The
   * DataEntity must have a unique identity field not based on a composite key
   * for this to work.
   * 
   * Subclasses should implement this.
   */
  public DataEntity getParentEntity() {
    return null;
  }

  /**
   * Adds a relationship to this entity.
   */
  public void addRelationship(DataRelationship theMap) {
    if (!relationships.contains(theMap)) {
      relationships.add(theMap);
    }
  }

  /**
   * Persists both the parent entity and its relationships.
   * 
   * @return -2 if there is no parent entity. Returns -3 if the parent entity
   *         could not be updated (i.e., if <code>CANNOT_UPDATE_PARENT</code>
   *         is returned, no relationships will have been persisted).
   *         Otherwise, returns the number of relationships updated. Note that
   *         not all relationships are guaranteed to be updated (see
   *         <code>updateRelationships(DatabaseConnector)</code> for details.)
   */
  public int updateDatabase(DatabaseConnector dbConn) {
    int resultsUpdating = -2;

    DataEntity parentEntity = getParentEntity();

    // Update the parent entity object.
    if (parentEntity != null) {
      resultsUpdating = parentEntity.updateDatabase(dbConn);

      if (resultsUpdating == -2) {
        return CANNOT_UPDATE_PARENT;
      }

      resultsUpdating = updateRelationships(dbConn);
    }

    return resultsUpdating;
  }

  /**
   * Updates all of the relationships (i.e. the relationship mapping tables)
   * individually by calling updateRelationship.
   * 
   * @return the number of relationships successfully persisted.
   */
  public int updateRelationships(DatabaseConnector dbConn) {
    int resultsUpdating = 0;

    for (Iterator i = relationships.iterator(); i != null && i.hasNext();) {
      DataRelationship map = (DataRelationship) i.next();
      // Update the relationship.
      if (updateRelationship(dbConn, map) != -2) {
        resultsUpdating++;
      }
    }

    return resultsUpdating;
  }

  /**
   * Actually constructs the SQL to insert/update a relationship (mapping
   * table).
   */
  public int updateRelationship(DatabaseConnector dbConn, DataRelationship map) {
    DataEntity parentEntity = getParentEntity();

    String tableName = map.getMappingTableName();
    String identityCol = map.getIdentityCol();
    Vector identityMappings = map.getMappings();

    String parentIdentityCol = parentEntity.getIdentityColumnName();
    int parentIdentity = parentEntity.getIdentity();
    int dbAffinity = parentEntity.getDatabaseAffinity();

    // Note: If no table name is set, the update will no-op.

    StringBuffer sb = new StringBuffer();

    debugOut("updateRelationship", 1);
    debugOut("tableName: " + tableName, 1);
    debugOut("parentIdentityCol: " + parentIdentityCol, 1);
    debugOut("parentIdentity: " + parentIdentity, 1);

    if (tableName != null) {
      // The first step is to delete all existing mappings.
      sb.append("DELETE FROM ").append(tableName).append(" WHERE ").append(
          parentIdentityCol).append(" = ").append(parentIdentity).append(" ;");

      if (identityMappings != null && !identityMappings.isEmpty()) {
        // For each mapping, we add an insert statement.
        for (Iterator i = identityMappings.iterator(); i != null && i.hasNext();) {
          Object theField = i.next();

          sb.append(" INSERT INTO ").append(tableName).append(" ( ").append(
              parentIdentityCol).append(", ").append(map.getIdentityCol())
              .append(" ) VALUES ( ").append(parentIdentity).append(", ");

          if (theField instanceof String) {
            // Put quotes around Strings
            sb.append(BasicHelper.prepareString((String) theField));
          }
          else if (theField instanceof java.sql.Date) {
            // Convert java.sql.Date to a String that represents an
            // ISO 8601 date and put quotes around it.
            sb.append("'" + theField.toString() + "'");
          }
          else if (theField instanceof java.util.Date) {
            // Convert java.util.Date to a String that represents an
            // ISO 8601 date and put quotes around it.
            java.util.Date tempValue = (java.util.Date) theField;
            Timestamp tempTimestamp = new Timestamp(tempValue.getTime());

            sb.append("'" + tempTimestamp.toString() + "'");
          }
          else if (theField instanceof Calendar) {
            java.util.Date tempValue = ((Calendar) theField).getTime();
            Timestamp tempTimestamp = new Timestamp(tempValue.getTime());

            sb.append("'" + tempTimestamp.toString() + "'");
          }
          else if (getDatabaseAffinity() == DATABASE_AFFINITY_MSSQL
              && theField instanceof Boolean) {
            // Convert boolean values to integers on SQL Server (which
            // does not have a boolean data type
            Boolean tempValue = (Boolean) theField;
            sb.append("" + (tempValue.booleanValue() ? 1 : 0));
          }
          else {
            // Other types need no modifications
            sb.append(theField.toString());
          }

          sb.append(" ); ");
        }
      }

      adjustForRowCount(sb);

    }

    if (sb.length() > 0) {

      dbConn.setQuery(sb.toString());

      debugOut("UpdateRelationship query:\n" + sb, 2);

      // Return the number of rows affected.
      dbConn.runQuery();

      int rowCount = -1;

      if (dbConn.more()) {
        rowCount = dbConn.getInt("RowCount");
      }

      return rowCount;

    }

    return -2;
  }

} // DataEntityRelationship
