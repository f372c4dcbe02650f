/*
 * Ties a column name and type code to a get method, which updateDatabase invokes for the column's
 * value when useMethodsForUpdate() is true.
 */
package com.cyvimex;

import java.lang.reflect.Method;

/**
 * Supports running get methods.
 * 
 */
public class DataFieldToMethodMap extends DataFieldToObjectEntityMap {
  public Method method;

  public DataFieldToMethodMap(Method m, String fn, int ft) {
    method = m;
    fieldName = fn;
    fieldType = ft;
  }

  /**
   * Leaves method and fieldName null and fieldType zero.
   */
  public DataFieldToMethodMap() {
  }

  /*
   * A toString to help debugging.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("DFTMM [");
    sb.append(fieldName);
    sb.append("; ");
    sb.append(fieldType);
    sb.append("]");

    return sb.toString();
  }

}
