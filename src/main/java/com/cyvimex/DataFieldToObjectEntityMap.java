package com.cyvimex;

/**
 * A base class to support the field mapping objects used
 * by various DataEntity classes.
 */
public class DataFieldToObjectEntityMap {

  public String fieldName;
  public int fieldType;
}
