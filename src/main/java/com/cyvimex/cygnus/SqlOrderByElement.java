package com.cyvimex.cygnus;

/**
 * An element of an <code>ORDER BY</code> clause in the <code>SqlQuery</code>
 * object.
 */
public class SqlOrderByElement implements SqlConstants {
  // database field name
  protected String field = null;

  // order type class is ASC vs DESC
  protected int    orderType;


  /**
   * Constructor.
   */
  public SqlOrderByElement(String field, int orderType) {
    // orderType is stored as given. toString prints it as a raw number, for example
    // "SqlOrderByElement: {name, 1}".
    this.field = field;
    this.orderType = orderType;
  }

  /**
   * Returns the field and order type of this element.
   */
  public String toString() {
    return new StringBuffer().append("SqlOrderByElement: {").append(field).append(", ").append(orderType).append("}").toString();
  }

}
