/*
 * Names a table, optionally qualified by a user name, and keeps a list of its known field names
 * for building qualified column references. The qualified name is built once in the constructor
 * from the arguments given then. Field lookups check the list and return either a qualified
 * reference or a marker string. Equality and hashing both use the qualified name and ignore case.
 */
package com.cyvimex.cygnus;

import java.util.Vector;

/**
 *  Semantic representation of a SQL table, optionally qualified by a
 *  user name, together with the list of its known fields.
 */
public class SqlTable 
    implements SqlConstants
{

  /**
   * Joins user to table and table to field, as in sales.orders.id.
   */
  public static final String NAME_SEPARATOR = ".";
  public static final String ITEM_SEPARATOR = ", ";
  public static final String WILD_CARD_NOTATION = "*";

  protected String tableName;
  protected String userName;
  /**
   * May be null until addField runs. The three-argument constructor keeps the caller's Vector
   * itself, so later addField calls change that same Vector.
   */
  protected Vector  fields;
  
  /**
   * Built once in the constructor. User sales with table orders gives sales.orders; an empty or
   * null user gives orders; a null table name leaves only sales.
   */
  protected StringBuffer fullTableName;
  
  
  public SqlTable( String tableName ) 
  {
    this(tableName, null, null);
  }

  
  public SqlTable( String tableName, String userName ) 
  {
    this(tableName, userName, null);
  }
  
  
  public SqlTable( String tableName, String userName, Vector fields ) 
  {
    this.tableName = tableName;
    this.userName  = userName; 
    this.fields    = fields;
    
    fullTableName = new StringBuffer();
    
    if ((userName != null) && (userName.length() > 0)) 
    {
      fullTableName.append(userName + NAME_SEPARATOR);
    } 
    
    if (tableName != null)
    {
      fullTableName.append(tableName); 
    } 
  }
  
  
  public String getTableName() 
  {
    return tableName;
  }
  
  
  public String getUserName()
  {
    return userName;
  }
  
  
  public String getFullTableName() 
  {
    return fullTableName.toString();
  }
  
  
  public String getField(String fieldName) 
  {
    // Vector.contains uses equals, so field names are matched case-sensitively.
    if ((fields != null) && (fields.contains(fieldName))) 
    {
      return getFullTableName() + NAME_SEPARATOR + fieldName;
    } 
    else
    {
      // An unknown field returns a marker string instead of throwing, and the marker uses the bare
      // table name, not the qualified one.
      return "### NO SUCH FIELD [" + getTableName() + NAME_SEPARATOR + fieldName + "] ###";
    }
  }
  
  
  public String getAllFields() 
  {
    // For sales.orders this gives sales.orders.*, whether or not any fields are known.
    return getFullTableName() + NAME_SEPARATOR + WILD_CARD_NOTATION;
  }
   
  
  public String getAllFieldsCSV() 
  {
    String fieldList;
   
    if ((fields != null)) 
    {
      StringBuffer buffer = new StringBuffer();
      
      // Each field goes through getField, so fields id and name give sales.orders.id,
      // sales.orders.name, with no separator after the last field.
      for (int i=0; i<fields.size(); i++) 
      {
        buffer.append(getField((String) fields.elementAt(i)));
               
        if (i != (fields.size() - 1)) 
        {
          buffer.append(ITEM_SEPARATOR);
        }
      } 
     
      fieldList = buffer.toString();
    } 
    else 
    {
      // With no field list, the result is an empty string rather than null.
      fieldList = "";
    }
   
    return fieldList; 
  }
  
  
  public void addField( String field ) 
  {
    if (fields == null)
    {
      fields = new Vector(1);
    }
    
    // Repeats are skipped, so fields added through this method stay unique; the match is
    // case-sensitive.
    if (fields.contains(field) == false)
    {
      fields.addElement(field);
    }
  }
  
  
  public void addFields( Vector fieldList )
  {
    // A null list adds nothing, and every item must be a String or the cast throws
    // ClassCastException.
    for (int i=0; fieldList!=null && i<fieldList.size(); i++)
    {
      this.addField((String)fieldList.elementAt(i));
    }
  }
  
  
  /**
   * Two nulls match and one null does not; otherwise case is ignored, so Orders matches orders.
   */
  public static boolean stringsMatchIgnoreCase(String s1, String s2) 
  {
    if (s1 == null && s2 == null)
    {
      return true;
    }
    
    if ((s1 != null) && (s2 != null)) 
    {
      return s1.equalsIgnoreCase(s2);
    } 
    else 
    {
      return false;
    }
  }
  
  
  public boolean equals(Object o) 
  {   
    boolean bResult;

    if (o instanceof SqlTable) 
    {
      // is equals if same full table name (can't have different fields)
      SqlTable v = (SqlTable)o;
      // Field lists are not compared, so two tables with the same qualified name but different
      // fields are equal.
      bResult = stringsMatchIgnoreCase(getFullTableName(), v.getFullTableName());
    } 
    else 
    {
      // Any object that is not a SqlTable is compared by Object identity.
      bResult = super.equals(o);
    }
    
    return bResult;
  }


  /**
   * Matches equals: tables whose full names differ only in case hash alike.
   */
  public int hashCode()
  {
    return getFullTableName().toLowerCase().hashCode();
  }


  public String toString() 
  {
    // Prints the qualified name and the field Vector, for example SqlTable: sales.orders [id,
    // name].
    return "SqlTable: " + getFullTableName() + " " + fields;
  }
  
  
}
