package com.cyvimex;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Extension of DataCompositeKeyAbstraction with database functionality.
 */
public class DataEntityCompositeKey extends DataCompositeKeyAbstraction {

  /**
   * Update this object's fields in the database.
   */
  public int updateDatabase(DatabaseConnector dbConn) {
    /*
     * Works like its counterpart for DataEntityLong, but uses the compound key
     * in the WHERE clause.
     */
    int operation = -1;
    String spName = getUpdateSpName();
    String tableName = getTableName();
    int dbAffinity = getDatabaseAffinity();
    ArrayList fieldMap;

    // By default, we use the methods mapping and invoke get methods to
    // get the field values.  But if the useMethodsForUpdate() returns
    // false, we'll use the field mapping and reflection.
    if (useMethodsForUpdate()) {
      fieldMap = getGetMethodMappingCache();
    }
    else {
      fieldMap = getFieldMappingCache(null);
    }

    debugOut("updateDatabase", 1);
    debugOut("spName: " + spName, 1);
    debugOut("tableName: " + tableName, 1);

    // Do we have a field map?
    if (fieldMap != null && allKeysAreInitialized()) {

      if (tableName != null) {
        if (isNew()) {
          // Insertion
          operation = 2;
        }
        else {
          // Update
          operation = 1;
        }
      }

      StringBuffer sb = new StringBuffer();

      if (spName != null) {

        sb.append(spName);
        sb.append(' ');
        StringList fields = new StringList(", ");

        // For update procs., all fields are used but the actual database
        // procedure will control what happens with identity columns, etc.
        for (int i = 0; i < fieldMap.size(); i++) {

          DataFieldToObjectEntityMap constraint = (DataFieldToObjectEntityMap) fieldMap
              .get(i);

          try {
            // Get the value to use.  See above.
            Object value;
            if (useMethodsForUpdate()) {
              value = invokeMemberGetMethod(((DataFieldToMethodMap) constraint).method);
            }
            else {
              value = ((DataFieldToVariableMap) constraint).variable.get(this);
            }

            if (value instanceof String) {
              // Put quotes around Strings
              fields.add(BasicHelper.prepareString((String) value));
            }
            else if (value instanceof java.sql.Date) {
              // Convert java.sql.Date to a String that represents an
              // ISO 8601 date and put quotes around it.
              fields.add("'" + value.toString() + "'");
            }
            else if (value instanceof java.util.Date) {
              // Convert java.util.Date to a String that represents an
              // ISO 8601 date and put quotes around it.
              java.util.Date tempValue = (java.util.Date) value;
              Timestamp tempTimestamp =
                  new Timestamp(tempValue.getTime());

              fields.add("'" + tempTimestamp.toString() + "'");
            }
            else if (value instanceof Calendar) {
              java.util.Date tempValue = ((Calendar) value).getTime();
              Timestamp tempTimestamp =
                  new Timestamp(tempValue.getTime());

              fields.add("'" + tempTimestamp.toString() + "'");
            }
            else if (dbAffinity == DATABASE_AFFINITY_MSSQL
                && value instanceof Boolean) {
              // Convert boolean values to integers on SQL Server (which
              // does not have a boolean data type
              Boolean tempValue = (Boolean) value;
              fields.add("" + (tempValue.booleanValue() ? 1 : 0));
            }
            else {
              // Other types need no modifications; a null value is passed as NULL
              fields.add(value == null ? "NULL" : value.toString());
            }

          }
          catch (IllegalAccessException e) {
          }

        } // for each data field to proc. parameter
        sb.append(fields.toString());

      } // if stored procedure name exists
      else if (tableName != null && operation == 2) {

        sb.append("INSERT INTO ");
        sb.append(tableName);
        StringList fields = new StringList(", ");
        StringList values = new StringList(", ");

        // For plain SQL statements intended for table insertion, have to
        // build a field list separately and only include populated fields.
        for (int i = 0; i < fieldMap.size(); i++) {

          DataFieldToObjectEntityMap constraint = (DataFieldToObjectEntityMap) fieldMap
              .get(i);

          try {
            // Get the value to use.  See above.
            Object value;
            if (useMethodsForUpdate()) {
              value = invokeMemberGetMethod(((DataFieldToMethodMap) constraint).method);
            }
            else {
              value = ((DataFieldToVariableMap) constraint).variable.get(this);
            }

            // Is that value null?
            if (value != null) {

              fields.add(constraint.fieldName);

              if (value instanceof String) {
                // Put quotes around Strings
                values.add(BasicHelper.prepareString((String) value));
              }
              else if (value instanceof java.sql.Date) {
                // Convert java.sql.Date to a String that represents an
                // ISO 8601 date and put quotes around it.
                values.add("'" + value.toString() + "'");
              }
              else if (value instanceof java.util.Date) {
                // Convert java.util.Date to a String that represents an
                // ISO 8601 date and put quotes around it.
                java.util.Date tempValue = (java.util.Date) value;
                Timestamp tempTimestamp =
                    new Timestamp(tempValue.getTime());

                values.add("'" + tempTimestamp.toString() + "'");
              }
              else if (value instanceof Calendar) {
                java.util.Date tempValue = ((Calendar) value).getTime();
                Timestamp tempTimestamp =
                    new Timestamp(tempValue.getTime());

                values.add("'" + tempTimestamp.toString() + "'");
              }
              else if (dbAffinity == DATABASE_AFFINITY_MSSQL
                  && value instanceof Boolean) {
                // Convert boolean values to integers on SQL Server (which
                // does not have a boolean data type
                Boolean tempValue = (Boolean) value;
                values.add("" + (tempValue.booleanValue() ? 1 : 0));
              }
              else {
                // Other types need no modifications
                values.add(value.toString());
              }

            }

          }
          catch (IllegalAccessException e) {
          }

        } // For each field in mapping
        sb.append(" (");
        sb.append(fields);
        sb.append(") VALUES (");
        sb.append(values);
        sb.append(");");

        adjustForRowCount(sb);

      }
      else if (tableName != null && operation == 1) {

        sb.append("UPDATE ");
        sb.append(tableName);
        StringList fields = new StringList(", ");

        // For plain SQL statements intended for table updating, have to
        // build a field list separately and only include populated fields.
        for (int i = 0; i < fieldMap.size(); i++) {

          DataFieldToObjectEntityMap constraint = (DataFieldToObjectEntityMap) fieldMap
              .get(i);

          // Is this an identity column?
          if (!isIdentityColumn(constraint.fieldName)) {

            try {
              // Get the value to use.  See above.
              Object value;
              if (useMethodsForUpdate()) {
                value = invokeMemberGetMethod(((DataFieldToMethodMap) constraint).method);
              }
              else {
                value = ((DataFieldToVariableMap) constraint).variable.get(this);
              }

              if (value != null) {
                if (value instanceof String) {
                  // Put quotes around Strings
                  fields.add(constraint.fieldName
                      + " = "
                      + BasicHelper.prepareString((String) value));
                }
                else if (value instanceof java.sql.Date) {
                  // Convert java.sql.Date to a String that represents an
                  // ISO 8601 date and put quotes around it.
                  fields.add(constraint.fieldName + " = '"
                      + value.toString() + "'");
                }
                else if (value instanceof java.util.Date) {
                  // Convert java.util.Date to a String that represents an
                  // ISO 8601 date and put quotes around it.
                  java.util.Date tempValue = (java.util.Date) value;
                  Timestamp tempTimestamp =
                      new Timestamp(tempValue.getTime());

                  fields.add(constraint.fieldName + " = '"
                      + tempTimestamp.toString() + "'");
                }
                else if (value instanceof Calendar) {
                  java.util.Date tempValue = ((Calendar) value).getTime();
                  Timestamp tempTimestamp =
                      new Timestamp(tempValue.getTime());

                  fields.add(constraint.fieldName + " = '"
                      + tempTimestamp.toString() + "'");
                }
                else if (dbAffinity == DATABASE_AFFINITY_MSSQL
                    && value instanceof Boolean) {
                  // Convert boolean values to integers on SQL Server (which
                  // does not have a boolean data type
                  Boolean tempValue = (Boolean) value;
                  fields.add(constraint.fieldName + " = "
                      + (tempValue.booleanValue() ? 1 : 0));
                }
                else {
                  // Other types need no modifications
                  fields.add(constraint.fieldName + " = "
                      + value.toString());
                }

              }

            }
            catch (IllegalAccessException e) {
            }

          } // If field is not an identity column

        } // For each field in mapping
        sb.append(" SET ");
        sb.append(fields);

        // Identity column (compound key in this case)
        sb.append(" WHERE (");
        sb.append(getIdentityClause());
        sb.append(");");

        adjustForRowCount(sb);

      }
      else {

        debugOut("Stored proc. and table names are null.  Cannot update.",
            3);

      }

      // Is there really anything to run?
      if (sb.length() > 0) {

        dbConn.setQuery(sb.toString());

        debugOut("UpdateDatabase query:\n" + sb, 2);

        // Return the number of rows affected.
        dbConn.runQuery();

        int rowCount = -1;

        if (dbConn.more()) {
          rowCount = dbConn.getInt("RowCount");
        }

        dbConn.close();

        return rowCount;

      }

    } // if FieldMapping != null and allKeysAreInitialized
    else {

      debugOut("Field cache not ready for this class.  Cannot update.", 3);

    }

    return -2;

  } // updateDatabase

  /**
   * Special method to test that all of the compound key fields are set to
   * non-null values.
   */
  protected boolean allKeysAreInitialized() {
    boolean result = true;

    if (!keys.isEmpty()) {
      Iterator i = keys.iterator();

      while (i != null && i.hasNext()) {
        DataEntityKey tempKey = (DataEntityKey) i.next();

        if (tempKey.getFieldValue() == null) {
          return false;
        }
      }
    }
    else {
      result = false;
    }

    return result;
  }

  /**
   * Special method to build the WHERE clause to find a DataEntityCompositeKey
   * object in the database.
   */
  protected String getIdentityClause() {
    StringBuffer sb = new StringBuffer();

    // Take all of the fields from the compound key map
    // Use their values for the filter
    if (!keys.isEmpty()) {
      Iterator i = keys.iterator();

      while (i != null && i.hasNext()) {
        DataEntityKey tempKey = (DataEntityKey) i.next();

        // Grab the field that should be here
        sb.append(tempKey.getFieldName());
        sb.append(" = ");

        // Get the value for this key
        Object value = tempKey.getFieldValue();

        if (value instanceof String) {
          // Put quotes around Strings
          sb.append(BasicHelper.prepareString((String) value));
        }
        else if (value instanceof java.sql.Date) {
          // Convert java.sql.Date to a String that represents an
          // ISO 8601 date and put quotes around it.
          sb.append("'" + value.toString() + "'");
        }
        else if (value instanceof java.util.Date) {
          // Convert java.util.Date to a String that represents an
          // ISO 8601 date and put quotes around it.
          java.util.Date tempValue = (java.util.Date) value;
          Timestamp tempTimestamp = new Timestamp(tempValue.getTime());

          sb.append("'" + tempTimestamp.toString() + "'");
        }
        else if (value instanceof Calendar) {
          java.util.Date tempValue = ((Calendar) value).getTime();
          Timestamp tempTimestamp = new Timestamp(tempValue.getTime());

          sb.append("'" + tempTimestamp.toString() + "'");
        }
        else if (getDatabaseAffinity() == DATABASE_AFFINITY_MSSQL
            && value instanceof Boolean) {
          // Convert boolean values to integers on SQL Server (which
          // does not have a boolean data type
          Boolean tempValue = (Boolean) value;
          sb.append("" + (tempValue.booleanValue() ? 1 : 0));
        }
        else {
          // Other types need no modifications
          sb.append(value.toString());
        }

        if (i.hasNext()) {
          sb.append(" AND ");
        }
      }
    }

    return sb.toString();
  }

  /**
   * Helper method to check to see if a given field is in the compound key.
   */
  protected boolean isIdentityColumn(String field) {
    boolean identityColumn = false;

    if (!keys.isEmpty()) {
      Iterator i = keys.iterator();

      while (i != null && i.hasNext()) {
        DataEntityKey tempKey = (DataEntityKey) i.next();
        if (tempKey.getFieldName().equals(field)) {
          identityColumn = true;
          break;
        }
      }
    }

    return identityColumn;
  }
}
