/*
 * Ties a column name and type code to a reflected field, which updateDatabase reads with
 * Field.get(this) when useMethodsForUpdate() is false.
 */
package com.cyvimex;

import java.lang.reflect.Field;

public class DataFieldToVariableMap extends DataFieldToObjectEntityMap {
  public Field variable;

  public DataFieldToVariableMap(Field v, String fn, int ft) {
    this.variable = v;
    this.fieldName = fn;
    this.fieldType = ft;
  }

  /**
   * Leaves variable and fieldName null and fieldType zero.
   */
  public DataFieldToVariableMap() {
  }

  /*
   * A toString to help debugging.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("DFTVM [");
    sb.append(fieldName);
    sb.append("; ");
    sb.append(fieldType);
    sb.append("]");

    return sb.toString();
  }

}
