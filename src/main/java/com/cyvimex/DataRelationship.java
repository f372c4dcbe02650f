package com.cyvimex;

import java.util.Vector;

public class DataRelationship {

  protected Vector mappings = new Vector();

  protected String fieldName = null;

  protected String tableName = null;

  /**
   * Gets the name of the mapping table that handles the record relationships.
   * 
   * @return String
   */
  public String getMappingTableName() {
    return tableName;
  }

  /**
   * Sets the name of the mapping table that handles the record
   * relationships.
   * 
   * @param newName
   */
  public void setMappingTableName(String newName) {
    tableName = newName;
  }

  /**
   * Gets the identity column name in the subordinate table.
   * 
   * @return String
   */
  public String getIdentityCol() {
    return fieldName;
  }

  /**
   * Sets the identity column name in the subordinate table.
   */
  public void setIdentityCol(String newName) {
    fieldName = newName;
  }

  /**
   * Adds a record with which this entity has a relationship.
   * 
   * @param o
   *          the identifier or key for a related record.
   */
  public void addMapping(Object o) {
    if (!mappings.contains(o)) {
      mappings.add(o);
    }
  }

  /**
   * Gets the record relationships.
   * 
   * @return Vector
   */
  public Vector getMappings() {
    return mappings;
  }

}
