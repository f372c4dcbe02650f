package com.cyvimex.cygnus;

import java.util.Vector;

/**
 * Defines additional clauses to the <CODE>SELECT</CODE> statement.
 */
public class SqlPredicateClause implements SqlConstants {
  // attributes
  // order by clause
  protected Vector    orderByList       = null;

  // group by clause
  protected Vector    groupByList       = null;

  // having clause
  protected SqlWhereClause  havingSubQuery      = null;


  /**
   * Adds an ordering criteria to the list of <CODE>ORDER BY</CODE> fields.
   *
   * @param elem the element to order by.
   */
  public void addOrderBy(SqlOrderByElement elem) {
    // Lists are created on first add, so a null list means nothing was added. Duplicates are kept.
    if (orderByList == null) {
      orderByList = new Vector();
    }

    orderByList.addElement(elem);
  }

  /**
   * Adds an ordering criteria to the list of <CODE>ORDER BY</CODE> fields.
   */
  public void addOrderBy(String field, int orderType) {
    addOrderBy(new SqlOrderByElement(field, orderType));
  }

  /**
   * Adds an ordering criteria list to the list of <CODE>ORDER BY</CODE> fields.
   *
   * @param orderByVector a list of SqlOrderByElement objects.
   */
  public void addOrderBy(Vector orderByVector) {
    for (int i = 0; ((orderByVector != null) && (i < orderByVector.size())); i++) {
      // Every element must be a SqlOrderByElement, or the cast throws ClassCastException. A null
      // vector adds nothing.
      addOrderBy((SqlOrderByElement)(orderByVector.elementAt(i)));
    }
  }

  /**
   * Prepends an ordering criteria to the list of <CODE>ORDER BY</CODE> fields.
   */
  public void prependOrderBy(String field, int orderType) {
    prependOrderBy(new SqlOrderByElement(field, orderType));
  }

  /**
   * Prepends an ordering criteria to the list of <CODE>ORDER BY</CODE> fields.
   *
   * @param elem the element to order by.
   */
  public void prependOrderBy(SqlOrderByElement elem) {
    if (orderByList == null) {
      orderByList = new Vector();
    }

    // The new element goes first and becomes the primary sort key. Adding a and then prepending b
    // gives the order b, a.
    orderByList.insertElementAt(elem, 0);
  }

  /**
   * Adds grouping criteria to the list of <CODE>GROUP BY</CODE> fields.
   */
  public void addGroupBy(String groupByElement) {
    if (groupByList == null) {
      groupByList = new Vector();
    }

    groupByList.addElement(groupByElement);
  }

  /**
   * Adds grouping criteria list to the list of <CODE>GROUP BY</CODE> fields.
   */
  public void addGroupBy(Vector groupByVector) {
    for (int i = 0; ((groupByVector != null) && (i < groupByVector.size())); i++) {
      // Every element must be a String, or the cast throws ClassCastException.
      addGroupBy((String)(groupByVector.elementAt(i)));
    }
  }

  /**
   * Adds the <CODE>HAVING</CODE> information.
   */
  public void addHavingClause( SqlWhereClause havingClause ) {
    // This replaces any earlier having clause. SqlLanguageOracle writes it only together with
    // GROUP BY criteria.
    havingSubQuery = havingClause;
  }


  /**
   * Returns the ORDER BY and GROUP BY lists of this clause.
   */
  public String toString() {
    return new StringBuffer().append("SqlPredicateClause: ").append("OrderBy: ").append(orderByList).append("  GroupBy: ").append(groupByList).toString();
  }

}
