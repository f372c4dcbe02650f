package com.cyvimex;

import java.util.ArrayList;

public class DataMapping {
  protected ArrayList dataMappings = new ArrayList();

  /**
   * Add a database field name to class member variable name mapping.
   */
  public void put(String fieldName, String memberName) {
    dataMappings.add(new DataMappingElement(fieldName, memberName));
  }

  /**
   * Gets a DataMappingElement at the given index.
   */
  public DataMappingElement get(int i) {
    return ((DataMappingElement) (dataMappings.get(i)));
  }

  /**
   * Returns the number of data mapping elements in this DataMapping object.
   */
  public int size() {
    return dataMappings.size();
  }
}
