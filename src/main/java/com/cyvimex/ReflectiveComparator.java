package com.cyvimex;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Compares objects by the value of one of their members, found by name
 * through reflection: the public field of that name, or (with the
 * METHOD_ORDERING ordering) its get method, so "name" reads getName().
 * Comparable values compare naturally, others by their strings; null comes
 * first.  The sort order is ASCENDING or DESCENDING.
 */
public class ReflectiveComparator
  implements Comparator
{
  public static final int ASCENDING = 1;
  public static final int DESCENDING = 2;

  /**
   * Ordering by the public field of the given name.
   */
  public static final int FIELD_ORDERING = 0;

  /**
   * Ordering by the value of the get method of the given name.
   */
  public static final int METHOD_ORDERING = 1;

  protected String fieldName;
  protected int sortOrder;
  protected int ordering = FIELD_ORDERING;

  public ReflectiveComparator(String fieldName, int sortOrder)
  {
    this.fieldName = fieldName;
    this.sortOrder = sortOrder;
  }

  /**
   * Sets how the member is read: FIELD_ORDERING or METHOD_ORDERING.
   */
  public void setOrdering(int ordering)
  {
    this.ordering = ordering;
  }

  public int compare(Object first, Object second)
  {
    Object firstValue = getValue(first);
    Object secondValue = getValue(second);
    int result;
    if (firstValue == null || secondValue == null)
    {
      result = (firstValue == null ? 0 : 1) - (secondValue == null ? 0 : 1);
    }
    else if (firstValue instanceof Comparable)
    {
      result = ((Comparable)firstValue).compareTo(secondValue);
    }
    else
    {
      result = firstValue.toString().compareTo(secondValue.toString());
    }
    return sortOrder == DESCENDING ? -result : result;
  }

  /**
   * Reads the member of the object.
   */
  protected Object getValue(Object object)
  {
    try
    {
      if (ordering == METHOD_ORDERING)
      {
        Method method = object.getClass().getMethod("get"
          + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1), new Class[0]);
        return method.invoke(object, new Object[0]);
      }
      return object.getClass().getField(fieldName).get(object);
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("Cannot read " + fieldName + " of "
        + object.getClass().getName() + ": " + e);
    }
  }
}
