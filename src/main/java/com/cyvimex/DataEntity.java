package com.cyvimex;

import com.cyvimex.cache.BasicCacheableObject;
import com.cyvimex.cache.CacheController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A DataEntity is an object kept as a row of a database table.  Its public
 * fields map to the table's columns (each to the column of its own name,
 * unless getDataMapping() says otherwise).  It loads itself from the current
 * row of a DatabaseConnector (initializeByPreference) and saves itself with
 * updateDatabase: an INSERT while its identity is unset (the database then
 * gives the identity), an UPDATE of the row with its identity otherwise.
 * Subclasses name the table (getTableName) and, when it is not "id", the
 * identity column.  Being a CacheableObject, a DataEntity may be kept in a
 * CacheGroup.
 */
public class DataEntity
  extends BasicCacheableObject
{
  /**
   * Database affinity of SQL Server.
   */
  public static final int DATABASE_AFFINITY_MSSQL = 1;

  /**
   * Database affinity of the MySQL family (MySQL, MariaDB).
   */
  public static final int DATABASE_AFFINITY_MYSQL = 2;

  /**
   * The field mappings (DataFieldToVariableMap lists) of each class.
   */
  protected static Hashtable fieldMappingCaches = new Hashtable();

  /**
   * The get method mappings (DataFieldToMethodMap lists) of each class.
   */
  protected static Hashtable getMethodMappingCaches = new Hashtable();

  /**
   * The cache controller that built this entity, if any.
   */
  protected CacheController cacheController = null;

  /**
   * Returns the name of the entity's table; subclasses name it.  Without a
   * table the entity cannot be saved.
   */
  public String getTableName()
  {
    return null;
  }

  /**
   * Returns the name of the identity column: "id" unless a subclass says
   * otherwise.
   */
  public String getIdentityColumnName()
  {
    return "id";
  }

  /**
   * Returns the kind of database the entity is kept in, one of the
   * DATABASE_AFFINITY constants; SQL Server unless a subclass says
   * otherwise.
   */
  public int getDatabaseAffinity()
  {
    return DATABASE_AFFINITY_MSSQL;
  }

  /**
   * Returns true if updateDatabase reads the values through the get methods
   * of the mapped members (getName() for the member name), false if it reads
   * the member fields themselves.
   */
  public boolean useMethodsForUpdate()
  {
    return true;
  }

  /**
   * Returns the mapping of column names to member names.  By default each
   * public instance field maps to the column of its own name.
   */
  public DataMapping getDataMapping()
  {
    DataMapping mapping = new DataMapping();
    Field[] fields = getClass().getFields();
    for (int i = 0; i < fields.length; i++)
    {
      if (!Modifier.isStatic(fields[i].getModifiers()))
      {
        mapping.put(fields[i].getName(), fields[i].getName());
      }
    }
    return mapping;
  }

  /**
   * Returns the list of DataFieldToVariableMaps for the given mapping, or,
   * when it is null, for the entity's own mapping (built once per class).
   */
  public ArrayList getFieldMappingCache(DataMapping mapping)
  {
    if (mapping != null)
    {
      return buildFieldMapping(mapping);
    }

    ArrayList cache = (ArrayList)fieldMappingCaches.get(getClass());
    if (cache == null)
    {
      cache = buildFieldMapping(getDataMapping());
      fieldMappingCaches.put(getClass(), cache);
    }
    return cache;
  }

  /**
   * Returns the list of DataFieldToMethodMaps of the entity's mapping: for
   * each member, its public get method (built once per class).
   */
  public ArrayList getGetMethodMappingCache()
  {
    ArrayList cache = (ArrayList)getMethodMappingCaches.get(getClass());
    if (cache == null)
    {
      DataMapping mapping = getDataMapping();
      cache = new ArrayList(mapping.size());
      for (int i = 0; i < mapping.size(); i++)
      {
        DataMappingElement element = mapping.get(i);
        String methodName = "get" + Character.toUpperCase(element.memberName.charAt(0))
          + element.memberName.substring(1);
        try
        {
          Method method = getClass().getMethod(methodName, new Class[0]);
          cache.add(new DataFieldToMethodMap(method, element.fieldName,
            getFieldType(method.getReturnType())));
        }
        catch (NoSuchMethodException e)
        {
          debugOut("No method " + methodName + " for field " + element.fieldName, 3);
        }
      }
      getMethodMappingCaches.put(getClass(), cache);
    }
    return cache;
  }

  /**
   * Sets the members of the entity's own mapping (getDataMapping) from the
   * connector's current row.
   */
  public void initializeByPreference(DatabaseConnector connector)
  {
    ArrayList fieldMap = getFieldMappingCache(null);
    for (int i = 0; i < fieldMap.size(); i++)
    {
      DataFieldToVariableMap map = (DataFieldToVariableMap)fieldMap.get(i);
      Object value;
      switch (map.fieldType)
      {
        case Types.INTEGER:
          value = Integer.valueOf(connector.getInt(map.fieldName));
          break;
        case Types.DOUBLE:
          value = Double.valueOf(connector.getDouble(map.fieldName));
          break;
        case Types.BOOLEAN:
          value = Boolean.valueOf(connector.getBoolean(map.fieldName));
          break;
        case Types.TIMESTAMP:
          value = connector.getTimestamp(map.fieldName);
          break;
        default:
          value = connector.getFieldByName(map.fieldName);
      }
      // A NULL column leaves a wrapper member null; a primitive one gets 0 or false.
      if (!map.variable.getType().isPrimitive() && connector.getFieldByName(map.fieldName) == null)
      {
        value = null;
      }
      try
      {
        map.variable.set(this, value);
      }
      catch (IllegalAccessException e)
      {
        debugOut("Cannot set member for field " + map.fieldName + ": " + e, 3);
      }
    }
  }

  /**
   * Keeps the cache controller that holds this entity.
   */
  public void setCacheController(CacheController cacheController)
  {
    this.cacheController = cacheController;
  }

  /**
   * Returns the value of the member mapped to the given column, or null if
   * no member is.
   */
  public Object getFieldValue(String fieldName)
  {
    DataFieldToVariableMap map = getFieldMap(fieldName);
    try
    {
      return map == null ? null : map.variable.get(this);
    }
    catch (IllegalAccessException e)
    {
      debugOut("Cannot read member for field " + fieldName + ": " + e, 3);
      return null;
    }
  }

  /**
   * Returns the value of the identity column's member, or IDENTITY_ERROR if
   * no number is mapped to it.
   */
  public int getIdentity()
  {
    Object identity = getFieldValue(getIdentityColumnName());
    return identity instanceof Number ? ((Number)identity).intValue() : IDENTITY_ERROR;
  }

  /**
   * Returns true while the identity is unset (IDENTITY_NEW).
   */
  public boolean isNew()
  {
    return getIdentity() == IDENTITY_NEW;
  }

  /**
   * Saves the entity: inserts its row when it is new (and takes the identity
   * the database generates), otherwise updates the row with its identity.
   * Members whose value is null are left out.
   *
   * @return the number of rows affected, -1 if the statement failed, -2 if
   *         the entity has no table.
   */
  public int updateDatabase(DatabaseConnector dbConn)
  {
    String tableName = getTableName();
    if (tableName == null)
    {
      debugOut("Table name is null.  Cannot update.", 3);
      return -2;
    }

    boolean insert = isNew();
    ArrayList fieldMap = useMethodsForUpdate() ? getGetMethodMappingCache()
      : getFieldMappingCache(null);
    StringList fields = new StringList(", ");
    StringList parameters = new StringList(", ");
    ArrayList values = new ArrayList();

    for (int i = 0; i < fieldMap.size(); i++)
    {
      DataFieldToObjectEntityMap constraint = (DataFieldToObjectEntityMap)fieldMap.get(i);

      // The database sets the identity on insertion; on update it names the row.
      if (!constraint.fieldName.equals(getIdentityColumnName()))
      {
        try
        {
          Object value;
          if (useMethodsForUpdate())
          {
            value = invokeMemberGetMethod(((DataFieldToMethodMap)constraint).method);
          }
          else
          {
            value = ((DataFieldToVariableMap)constraint).variable.get(this);
          }

          if (value != null)
          {
            if (value.getClass() == java.util.Date.class)
            {
              value = new Timestamp(((java.util.Date)value).getTime());
            }
            fields.add(insert ? constraint.fieldName : constraint.fieldName + " = ?");
            parameters.add("?");
            values.add(value);
          }
        }
        catch (IllegalAccessException e)
        {
          debugOut("Cannot read member for field " + constraint.fieldName + ": " + e, 3);
        }
      }
    }

    String query;
    if (insert)
    {
      query = "INSERT INTO " + tableName + " (" + fields + ") VALUES (" + parameters + ")";
    }
    else
    {
      query = "UPDATE " + tableName + " SET " + fields + " WHERE "
        + getIdentityColumnName() + " = ?";
      values.add(Integer.valueOf(getIdentity()));
    }
    debugOut("UpdateDatabase query:\n" + query, 2);

    int rowCount = dbConn.runUpdate(query, values.toArray());
    if (insert && rowCount > 0)
    {
      setIdentity(dbConn.getGeneratedKey());
    }
    return rowCount;
  }

  /**
   * Runs a get method of the entity.
   */
  public Object invokeMemberGetMethod(Method method)
    throws IllegalAccessException
  {
    try
    {
      return method.invoke(this, new Object[0]);
    }
    catch (InvocationTargetException e)
    {
      throw new IllegalStateException(method.getName() + " failed", e.getCause());
    }
  }

  /**
   * Writes a debug message about this entity; level 3 marks failures.
   *
   * @see JdbcConnector#debugFile(String, int)
   */
  public void debugOut(String message, int level)
  {
    JdbcConnector.debugFile(getClass().getName() + ": " + message, level);
  }

  /**
   * Sets the member mapped to the identity column.
   */
  protected void setIdentity(int identity)
  {
    try
    {
      getFieldMap(getIdentityColumnName()).variable.set(this, Integer.valueOf(identity));
    }
    catch (IllegalAccessException e)
    {
      debugOut("Cannot set the identity: " + e, 3);
    }
  }

  /**
   * Returns the map of the member mapped to the given column, or null.
   */
  protected DataFieldToVariableMap getFieldMap(String fieldName)
  {
    ArrayList fieldMap = getFieldMappingCache(null);
    for (int i = 0; i < fieldMap.size(); i++)
    {
      DataFieldToVariableMap map = (DataFieldToVariableMap)fieldMap.get(i);
      if (map.fieldName.equals(fieldName))
      {
        return map;
      }
    }
    return null;
  }

  /**
   * Builds the DataFieldToVariableMaps of a mapping: for each member, its
   * public field, if of a type getFieldType knows.
   */
  protected ArrayList buildFieldMapping(DataMapping mapping)
  {
    ArrayList cache = new ArrayList(mapping.size());
    for (int i = 0; i < mapping.size(); i++)
    {
      DataMappingElement element = mapping.get(i);
      try
      {
        Field field = getClass().getField(element.memberName);
        int fieldType = getFieldType(field.getType());
        if (fieldType != Types.OTHER)
        {
          cache.add(new DataFieldToVariableMap(field, element.fieldName, fieldType));
        }
        else
        {
          debugOut("Member " + element.memberName + " has a type that cannot be loaded", 3);
        }
      }
      catch (NoSuchFieldException e)
      {
        debugOut("No public member " + element.memberName + " for field "
          + element.fieldName, 3);
      }
    }
    return cache;
  }

  /**
   * Returns the java.sql.Types code for a member type: INTEGER, DOUBLE,
   * BOOLEAN, TIMESTAMP (java.util.Date and Timestamp), VARCHAR (String), or
   * OTHER for any other type.
   */
  protected static int getFieldType(Class type)
  {
    if (type == Integer.TYPE || type == Integer.class)
    {
      return Types.INTEGER;
    }
    if (type == Double.TYPE || type == Double.class)
    {
      return Types.DOUBLE;
    }
    if (type == Boolean.TYPE || type == Boolean.class)
    {
      return Types.BOOLEAN;
    }
    if (type == java.util.Date.class || type == Timestamp.class)
    {
      return Types.TIMESTAMP;
    }
    if (type == String.class)
    {
      return Types.VARCHAR;
    }
    return Types.OTHER;
  }
}
