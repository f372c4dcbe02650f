/*
 * One column-name-to-member-name pair, created and stored in insertion order by DataMapping.put.
 */
package com.cyvimex;

/**
 * For DataMapping class.
 */
class DataMappingElement {
  public String fieldName;
  public String memberName;

  public DataMappingElement(String fn, String mn) {
    this.fieldName = fn;
    this.memberName = mn;
  }
}
