package com.cyvimex;

/**
 * One field of a composite key: the column's name and, read from the
 * entity when asked, its current value.
 */
public class DataEntityKey
{
  protected DataEntity entity;
  protected String fieldName;

  public DataEntityKey(DataEntity entity, String fieldName)
  {
    this.entity = entity;
    this.fieldName = fieldName;
  }

  public String getFieldName()
  {
    return fieldName;
  }

  /**
   * Returns the entity's current value for the key's column.
   */
  public Object getFieldValue()
  {
    return entity.getFieldValue(fieldName);
  }
}
