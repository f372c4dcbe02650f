package com.cyvimex.cache;

import com.cyvimex.ComponentLog;
import com.cyvimex.ConnectorFactory;
import com.cyvimex.DataEntity;
import com.cyvimex.DatabaseConnector;
import com.cyvimex.ReflectiveComparator;
import com.cyvimex.CyviMexApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * The CacheController allows caching of CacheableObject objects in
 * a table-like structure for later retrieval without multiple queries.
 * The table structure of the CacheController is controlled by setting the
 * CacheGroups that are allowed to be populated.  In most cases,
 * this will be one CacheGroup for each database table that will
 * be cached.  However, in some cases, one CacheGroup may be shared by
 * many types of objects.
 */
public class CacheController {

//
// CacheController member variables.
//
  /**
   * The highest cache type ID that may be registered.
   */
  public static final int MAXIMUM_TYPES = 32000;

  /**
   * Component code for logging.
   */
  public static final String COMPONENT_CODE = "cach";

  /**
   * A list of cache groups, indexed by cache type (INT_CACHE_TYPE).
   */
  protected ArrayList cacheGroups;

  /**
   * The local component log.
   */
  protected ComponentLog log;

  /**
   * A link to our application.
   */
  protected CyviMexApplication application;

  /**
   * The current ConnectorFactory.  This is necessary to pre-bind DataEntities
   * to the database.
   */
  protected ConnectorFactory connectorFactory;

  /**
   * Allows listeners to register themselves with the cache controller for
   * cache related notifications.
   */
  protected Collection listeners;

  /**
   * Constructor for the CacheController.  Must pass a valid
   * CyviMexApplication and ConnectorFactory.
   *
   * @param application      the Application that hosts this component
   * @param connectorFactory a valid ConnectorFactory that can be used to
   *                         "pre-bind" DataEntity's to a database
   */
  public CacheController(CyviMexApplication application,
                         ConnectorFactory connectorFactory) {
    this.application = application;
    this.connectorFactory = connectorFactory;
    // The list index is the cache type. The 20 is only initial capacity: size starts at 0, so
    // getCacheGroup returns null for every type until register pads the list.
    this.cacheGroups = new ArrayList(20);
    this.listeners = new ArrayList(2);
    // application must be non-null because it is dereferenced during construction.
    this.log = application.getLog(COMPONENT_CODE);
  }

  /**
   * The Java package where the application's data entities reside, so that they
   * may be generated and populated on the fly.  During cache initialization,
   * subclasses of CacheableObject are constructed by reflection and
   * populated from a database.
   * <p>
   * <p>
   * It is important that this value end in a period.
   */
  public String getJavaPackageName() {
    // The result is prefixed directly onto the class name in buildDataEntities(String,
    // DatabaseConnector), with no separator added. An override must therefore end in a period,
    // e.g. "app.entities." plus "User".
    return "";
  }

  /**
   * Returns true if cache stamping is to be enabled.
   *
   * @see com.cyvimex.cache.CacheGroup#touchAll()
   */
  public boolean cacheStampingEnabled() {
    // While this is false, groups never call setCacheStamp, so getCacheStamp on their objects
    // stays null.
    return false;
  }

  /**
   * Resets all of the cache (clears all cache groups and notifies the
   * listeners).
   *
   * @see #reset(boolean)
   */
  public void reset() {
    reset(true);
  }

  /**
   * Resets the contents of all cache groups.  Optionally causes
   * CacheListeners to be notified.
   *
   * @param notify Whether or not to notify listeners of the reset.
   */
  @SuppressWarnings("unchecked")
  public void reset(boolean notify) {
    log.debug("Full reset.", 10);
    CacheGroup cg;
    // Every group is cleared before any listener runs, so cacheFullReset sees all groups already
    // empty.
    Iterator groupIter = cacheGroups.iterator();
    while (groupIter.hasNext()) {
      cg = (CacheGroup) groupIter.next();
      if (cg != null) cg.reset();
    }

    if (notify) {
      // Listener callbacks must not add or remove listeners, because the ArrayList iterator would
      // throw ConcurrentModificationException.
      Iterator listenerIter = listeners.iterator();
      while (listenerIter.hasNext()) {
        CacheListener listener = (CacheListener) listenerIter.next();
        listener.cacheFullReset();
      }
    }
  }

  //
  // Cache resetting routines.
  //

  /**
   * Resets a particular part of the cache.  Listeners are also notified.
   *
   * @param type The type of the cache to reset (corresponds to INT_CACHE_TYPE
   *             values).
   */
  public void reset(int type) {
    reset(type, true);
  }

  /**
   * Resets the contents of an individual cache group.  Optionally causes
   * CacheListeners to be notified.
   *
   * @param type   The type of the cache to reset (corresponds to
   *               INT_CACHE_TYPE values).
   * @param notify Whether or not to notify listeners of the reset.
   */
  public void reset(Integer type, boolean notify) {
    // Unboxing a null Integer throws NullPointerException, and this applies to every Integer
    // overload.
    reset(type.intValue(), notify);
  }

  /**
   * Resets a particular part of the cache.  Listeners are also notified.
   * Overloaded form with an object.
   *
   * @param type The type of the cache to reset (corresponds to INT_CACHE_TYPE
   *             values).
   */
  public void reset(Integer type) {
    reset(type.intValue(), true);
  }

  /**
   * Resets the contents of an individual cache group.  Optionally causes
   * CacheListeners to be notified.
   *
   * @param type   The type of the cache to reset (corresponds to
   *               INT_CACHE_TYPE values).
   * @param notify Whether or not to notify listeners of the reset.
   */
  @SuppressWarnings("unchecked")
  public void reset(int type, boolean notify) {
    // An out-of-range or never-registered type gives null here. Nothing is then cleared and no
    // listener is notified.
    CacheGroup cg = getCacheGroup(type);
    if (cg != null) {
      cg.reset();

      if (notify) {
        Iterator listenerIter = listeners.iterator();
        while (listenerIter.hasNext()) {
          CacheListener listener = (CacheListener) listenerIter.next();
          listener.cacheTypeReset(type);
        }
      }
    }
  }

  /**
   * Informs the cache controller when a CacheableObject in its management
   * considers itself to have expired and in need of refreshing.  As a result,
   * our CacheListeners are notified.
   *
   * @param type   The type of the cache item that has expired (corresponds to
   *               INT_CACHE_TYPE values).
   * @param oid    the identity of the cache object
   * @param notify whether or not listeners should be notified
   */
  @SuppressWarnings("unchecked")
  public void objectExpired(int type, int oid, boolean notify) {
    // The type and oid are not checked against any registered group. Listeners are told about
    // whatever values are passed.
    if (notify) {
      Iterator listenerIter = listeners.iterator();
      while (listenerIter.hasNext()) {
        CacheListener listener = (CacheListener) listenerIter.next();
        listener.cacheObjectExpired(type, oid);
      }
    }
  }

  /**
   * Informs the cache controller when a CacheableObject in its management
   * considers itself to have expired and in need of refreshing.  As a result,
   * our CacheListeners are notified.  (Overloaded form.)
   *
   * @param type The type of the cache item that has expired (corresponds to
   *             INT_CACHE_TYPE values).
   * @param oid  the identity of the cache object
   */
  public void objectExpired(int type, int oid) {
    objectExpired(type, oid, true);
  }

  /**
   * Informs the cache controller when a CacheableObject in its management
   * considers itself to have expired and in need of refreshing.  As a result,
   * our CacheListeners are notified.  (Overloaded form.)
   *
   * @param type The type of the cache item that has expired (as Integer).
   * @param oid  the identity of the cache object
   */
  public void objectExpired(Integer type, int oid) {
    objectExpired(type.intValue(), oid, true);
  }

  /**
   * Informs the cache controller when a CacheableObject in its management
   * considers itself to have expired and in need of refreshing.  As a result,
   * our CacheListeners are notified.  (Overloaded form.)
   *
   * @param type   The type of the cache item that has expired (as Integer).
   * @param oid    the identity of the cache object
   * @param notify whether or not listeners should be notified
   */
  public void objectExpired(Integer type, int oid, boolean notify) {
    objectExpired(type.intValue(), oid, notify);
  }

  /**
   * Adds a CacheListener to be notified of changes in status of the cache.
   */
  @SuppressWarnings("unchecked")
  public void addListener(CacheListener listener) {
    // Duplicates are not rejected, so a listener added twice is notified twice per event.
    listeners.add(listener);
  }


  /**
   * Removes a CacheListener to be notified of changes in status of the cache.
   */
  public void removeListener(CacheListener listener) {
    // Drops only the first equal occurrence. Removing a listener that was never added does
    // nothing.
    listeners.remove(listener);
  }

  /**
   * Returns a cache group by the specified type (see INT_CACHE_TYPE).
   * Make a safety check so we don't use an illegal value.
   */
  public CacheGroup getCacheGroup(int type) {
    // A null result means either out of range or a padding slot that was never registered. Callers
    // cannot tell the two apart.
    if ((type >= 0) && (type < cacheGroups.size())) {
      return (CacheGroup) cacheGroups.get(type);
    }
    else {
      return null;
    }
  }

  /**
   * Returns a cache group by the specified type (see INT_CACHE_TYPE).
   */
  public CacheGroup getCacheGroup(Integer type) {
    return getCacheGroup(type.intValue());
  }

  //
  // Following routines are for cache initialization.
  //

  /**
   * Registers a new cache group for the specified cache type.
   * Listeners are notified.
   */
  public void register(CacheGroup newCacheGroup, int type) {
    register(newCacheGroup, type, true);
  }

  /**
   * Registers a new cache group for the specified cache type.
   */
  public void register(CacheGroup newCacheGroup, Integer type, boolean notify) {
    register(newCacheGroup, type.intValue(), notify);
  }

  /**
   * Registers a new cache group for the specified cache type.
   * Listeners are notified.
   */
  public void register(CacheGroup newCacheGroup, Integer type) {
    register(newCacheGroup, type.intValue(), true);
  }

  /**
   * Registers a new cache group for the specified cache type.
   */
  @SuppressWarnings("unchecked")
  public void register(CacheGroup newCacheGroup, int type, boolean notify) {
    // Only the upper bound is checked, and MAXIMUM_TYPES itself is accepted, giving 32001 slots. A
    // negative type skips the padding loop and fails at set with IndexOutOfBoundsException.
    if (type > MAXIMUM_TYPES) {
      // This is an Error, not an Exception, so callers' catch (Exception) blocks do not intercept
      // it.
      throw new Error("Cache type ID " + type
        + " exceeds the maximum type ID (" + MAXIMUM_TYPES + ")");
    }

    // Fill in the cache groups array to the desired type.
    while (cacheGroups.size() < type + 1) {
      // Padding slots stay null. Example: registering type 5 on an empty list adds six nulls
      // (indices 0 to 5), then index 5 is overwritten.
      cacheGroups.add(null);
    }

    // Register it.
    cacheGroups.set(type, newCacheGroup);

    // Inform any registered cache listeners that a cache group has
    // been registered.
    if (notify) {
      // Listeners are notified on every registration, including one that replaces an existing
      // group of the same type without resetting it.
      Iterator listenerIter = listeners.iterator();
      while (listenerIter.hasNext()) {
        CacheListener listener = (CacheListener) listenerIter.next();
        listener.cacheGroupRegistered(newCacheGroup, type);
      }
    }
  }

  /**
   * Pre-bind a supplied DataEntity to its corresponding database table.
   * Legacy support.
   */
  public void preBindDataEntity(DatabaseConnector connector, DataEntity entity) {
    // Create a "dummy" query.
    connector.setQuery("SELECT TOP 1 * FROM " + entity.getTableName() + ";");
    // Only the returned column layout is used. TOP 1 limits the probe to at most one row.
    connector.runQuery();
    // An empty table leaves the entity unbound. The connector is still closed below.
    if (connector.more()) {
      // Bind our field values based on the fields returned.
      entity.initializeByPreference(connector);
    }
    connector.close();
  }

  /**
   * Get the current connector factory.
   */
  protected ConnectorFactory getConnectorFactory() {
    return this.connectorFactory;
  }

  /**
   * Changes the current connector factory.
   */
  public void setConnectorFactory(ConnectorFactory connectorFactory) {
    this.connectorFactory = connectorFactory;
  }

  //
  // The following routines are for initializing and using the controller.
  //

  /**
   * Call the initialize method to initialize the CacheController contents.
   * Does nothing by default; subclasses may override it to populate cache
   * groups.
   */
  public void initialize() {
  }

  //
  // Following routines are for manipulating cache groups.
  //

  /**
   * Returns a collection containing all objects of a certain type in the cache.
   */
  public Collection getObjects(int type) {
    // Null signals an unregistered type, while a registered but empty group gives an empty
    // collection. The result is the group's live storage, not a copy, and reading it can trigger
    // lazy initialization.
    CacheGroup cacheGroup = getCacheGroup(type);
    if (cacheGroup != null) {
      return cacheGroup.getCollection();
    }
    else {
      return null;
    }
  }

  /**
   * Returns a collection containing all objects of a certain type in the cache.
   */
  public Collection getObjects(Integer type) {
    return getObjects(type.intValue());
  }

  /**
   * Returns a Vector containing all objects of a certain type in the cache.
   */
  public Vector getObjectsAsVector(int type) {
    // Same rules as getObjects: null for an unregistered type, otherwise the group's own Vector,
    // so changes to it change the cache.
    CacheGroup cacheGroup = getCacheGroup(type);
    if (cacheGroup != null) {
      return cacheGroup.getVector();
    }
    else {
      return null;
    }
  }

  /**
   * Returns a Vector containing all objects of a certain type in the cache.
   */
  public Vector getObjectsAsVector(Integer type) {
    return getObjectsAsVector(type.intValue());
  }

  /**
   * Returns a cached object, given its identification number and type of
   * object.
   */
  public CacheableObject getObject(int type, int identity) {
    CacheGroup cacheGroup = getCacheGroup(type);
    if (cacheGroup != null) {
      return cacheGroup.getObject(identity);
    }
    else {
      return null;
    }
  }

  /**
   * Returns a cached object, given its identification number and type of
   * object.
   */
  public CacheableObject getObject(Integer type, int identity) {
    return getObject(type.intValue(), identity);
  }

  /**
   * Returns a cached object, given its identification number, from a
   * collection of cacheable objects.
   */
  public CacheableObject getObject(Collection objects, int identity) {
    CacheableObject cache;
    // objects must be non-null and hold only CacheableObject instances, or the cast throws
    // ClassCastException. The first match in iterator order wins.
    Iterator cacheIter = objects.iterator();

    while (cacheIter.hasNext()) {
      cache = (CacheableObject) cacheIter.next();
      if (cache.getIdentity() == identity) {
        return cache;
      }
    }

    return null;
  }

  /**
   * Returns a sorted collection of objects from the designated cache.
   *
   * @param type       The cache type (matches the cache group ID).
   * @param fieldName  The name of the field by which the users wants to sort.
   *                   This is only the field name, not the full accessor.  For
   *                   example, to sort by the "name" field, use:
   *                   <p>
   *                   <p>
   *                   getSortedObjects( " TYPE_ID_CACHE_TYPE_SOMETHING_ETC" ,
   *                   "name" ,
   *                   sortOrder ) ;
   *                   <p>
   *                   <p>
   *                   Do not use:
   *                   <p>
   *                   <p>
   *                   getSortedObjects( " TYPE_ID_CACHE_TYPE_SOMETHING_ETC" ,
   *                   "objectFieldName.name" ,
   *                   sortOrder ) ;
   *                   <p>
   *                   <p>
   * @param sortOrder  A ReflectiveComparator sort order.
   * @see ReflectiveComparator
   */
  public Collection getSortedObjects(int type,
                                     String fieldName,
                                     int sortOrder) {
    // Get the objects with which we're going to work.
    Collection objects = getObjects(type);

    // Make sure there are some objects to work with.
    ArrayList sortedObjects;
    // Returns null, not an empty list, when the type is unregistered. A registered empty group
    // yields an empty list.
    if (objects != null) {
      // Return a sorted array list.  (Collections.sort is a stable sort that
      // preserves relative element order.)
      sortedObjects = new ArrayList(objects);
      Collections.sort(sortedObjects, new ReflectiveComparator(fieldName,
        sortOrder));
      return sortedObjects;
    }

    // Fall through and return null to indicate no objects to sort.
    return null;
  }

  /**
   * Returns a sorted collection of objects from the designated cache.
   *
   * @param type      The cache type (matches the cache group ID).
   * @param fieldName The name of the field by which the users wants to sort.
   *                  This is only the field name, not the full accessor.  For
   *                  example, to sort by the "name" field, use:
   *                  <p>
   *                  <p>
   *                  getSortedObjects( " TYPE_ID_CACHE_TYPE_SOMETHING_ETC" ,
   *                  "name" ,
   *                  sortOrder ) ;
   *                  <p>
   *                  <p>
   *                  Do not use:
   *                  <p>
   *                  <p>
   *                  getSortedObjects( " TYPE_ID_CACHE_TYPE_SOMETHING_ETC" ,
   *                  "objectFieldName.name" ,
   *                  sortOrder ) ;
   *                  <p>
   *                  Defaults to sort order 1.
   * @see ReflectiveComparator
   */
  public Collection getSortedObjects(int type, String fieldName) {
    return this.getSortedObjects(type, fieldName, ReflectiveComparator.ASCENDING);
  }

  /**
   * Returns a sorted collection of objects from the designated cache.
   *
   * @param type       The cache type (matches the cache group ID).
   * @param fieldName  The name of the field by which the users wants to sort.
   *                   This is only the field name, not the full accessor.  For
   *                   example, to sort by the "name" field, use:
   *                   <p>
   *                   <p>
   *                   getSortedObjects( " TYPE_ID_CACHE_TYPE_SOMETHING_ETC" ,
   *                   "name" ,
   *                   sortOrder ) ;
   *                   <p>
   *                   <p>
   *                   Do not use:
   *                   <p>
   *                   <p>
   *                   getSortedObjects( " TYPE_ID_CACHE_TYPE_SOMETHING_ETC" ,
   *                   "objectFieldName.name" ,
   *                   sortOrder ) ;
   *                   <p>
   *                   <p>
   * @param sortOrder  A ReflectiveComparator sort order.
   * @see ReflectiveComparator
   */
  public Collection getSortedObjects(Integer type,
                                     String fieldName,
                                     int sortOrder) {
    return getSortedObjects(type.intValue(), fieldName, sortOrder);
  }

  /**
   * Returns a sorted collection of objects from the designated cache.
   *
   * @param type      The cache type (matches the cache group ID).
   * @param fieldName The name of the field by which the users wants to sort.
   *                  This is only the field name, not the full accessor.  For
   *                  example, to sort by the "name" field, use:
   *                  <p>
   *                  <p>
   *                  getSortedObjects( " TYPE_ID_CACHE_TYPE_SOMETHING_ETC" ,
   *                  "name" ,
   *                  sortOrder ) ;
   *                  <p>
   *                  <p>
   *                  Do not use:
   *                  <p>
   *                  <p>
   *                  getSortedObjects( " TYPE_ID_CACHE_TYPE_SOMETHING_ETC" ,
   *                  "objectFieldName.name" ,
   *                  sortOrder ) ;
   *                  <p>
   *                  Defaults to sort order 1.
   * @see ReflectiveComparator
   */
  public Collection getSortedObjects(Integer type, String fieldName) {
    return getSortedObjects(type.intValue(), fieldName, ReflectiveComparator.ASCENDING);
  }

  /**
   * Returns a sorted collection of objects from the designated source vector.
   *
   * @param source     source vector of objects, such as the cache
   * @param fieldName  The name of the field by which the users wants to sort.
   *                   This is only the field name, not the full accessor.  For
   *                   example, to sort by the "name" field, use:
   *                   <p>
   *                   <p>
   *                   getSortedObjects( myVector ,
   *                   "name" ,
   *                   sortOrder ,
   *                   sortOrdering ) ;
   *                   <p>
   *                   <p>
   *                   Do not use:
   *                   <p>
   *                   <p>
   *                   getSortedObjects( myVector ,
   *                   "objectFieldName.name" ,
   *                   sortOrder ,
   *                   sortOrdering ) ;
   *                   <p>
   *                   <p>
   * @param sortOrder  the sort order field to use
   * @param sortOrdering the ordering passed to the comparator
   * @see ReflectiveComparator
   * @see ReflectiveComparator#setOrdering(int)
   */
  public Vector getSortedObjectsAsVector(Vector source,
                                         String fieldName,
                                         int sortOrder,
                                         int sortOrdering) {
    if (source != null) {
      // Copying leaves the caller's vector, which may be the cache's own storage, in its original
      // order.
      Vector sortedObjects = new Vector(source);
      ReflectiveComparator comparator = new ReflectiveComparator(fieldName,
        sortOrder);
      comparator.setOrdering(sortOrdering);

      Collections.sort(sortedObjects, comparator);

      return sortedObjects;
    }

    // Fall through and return null to indicate no objects to sort.
    return null;
  }

  /**
   * Returns a sorted copy of the source vector, using ordering 0.
   *
   * @param source     the source Vector
   * @param fieldName  The name of the field by which the users wants to sort.
   *                   This is only the field name, not the full accessor.  For
   *                   example, to sort by the "name" field, use:
   *                   <p>
   *                   <p>
   *                   getSortedObjects( myVector ,
   *                   "name" ,
   *                   sortOrder ) ;
   *                   <p>
   *                   <p>
   *                   Do not use:
   *                   <p>
   *                   <p>
   *                   getSortedObjects( myVector ,
   *                   "objectFieldName.name" ,
   *                   sortOrder ) ;
   * @param sortOrder  the sort order field to use
   * @see ReflectiveComparator
   */
  public Vector getSortedObjectsAsVector(Vector source,
                                         String fieldName,
                                         int sortOrder) {
    return getSortedObjectsAsVector(source, fieldName, sortOrder, ReflectiveComparator.FIELD_ORDERING);
  }

  /**
   * Returns a sorted copy of the source vector, using sort order 1 and
   * ordering 0.
   *
   * @param source    the source Vector
   * @param fieldName The name of the field by which the users wants to sort.
   *                  This is only the field name, not the full accessor.  For
   *                  example, to sort by the "name" field, use:
   *                  <p>
   *                  <p>
   *                  getSortedObjects( myVector ,
   *                  "name" ,
   *                  sortOrder ) ;
   *                  <p>
   *                  <p>
   *                  Do not use:
   *                  <p>
   *                  <p>
   *                  getSortedObjects( myVector ,
   *                  "objectFieldName.name" ,
   *                  sortOrder ) ;
   * @see ReflectiveComparator
   */
  public Vector getSortedObjectsAsVector(Vector source, String fieldName) {
    return getSortedObjectsAsVector(source, fieldName, ReflectiveComparator.ASCENDING,
      ReflectiveComparator.FIELD_ORDERING);
  }

  public Vector getSortedObjectsAsVector(int type, String fieldName, int sortOrder, int sortOrdering) {
    // An unregistered type yields a null source, which the delegate turns into a null result.
    return getSortedObjectsAsVector(getObjectsAsVector(type), fieldName, sortOrder, sortOrdering);
  }

  public Vector getSortedObjectsAsVector(int type, String fieldName, int sortOrder) {
    return getSortedObjectsAsVector(type, fieldName, sortOrder, ReflectiveComparator.FIELD_ORDERING);
  }

  public Vector getSortedObjectsAsVector(int type, String fieldName) {
    return getSortedObjectsAsVector(type, fieldName, ReflectiveComparator.ASCENDING,
      ReflectiveComparator.FIELD_ORDERING);
  }

  public Vector getSortedObjectsAsVector(Integer type, String fieldName, int sortOrder, int sortOrdering) {
    return getSortedObjectsAsVector(getObjectsAsVector(type), fieldName, sortOrder, sortOrdering);
  }

  public Vector getSortedObjectsAsVector(Integer type, String fieldName, int sortOrder) {
    return getSortedObjectsAsVector(type, fieldName, sortOrder, ReflectiveComparator.FIELD_ORDERING);
  }

  public Vector getSortedObjectsAsVector(Integer type, String fieldName) {
    return getSortedObjectsAsVector(type, fieldName, ReflectiveComparator.ASCENDING,
      ReflectiveComparator.FIELD_ORDERING);
  }

  /**
   * Allows you to search through the cache to find a DataEntity which matches
   * a particular value for a specified public field.
   * <p>
   * For example, you might want to look up a User object with
   * <code>username="masterroot"</code>:
   * <p>
   * <code>
   * User masterRoot = (User)cacheController.getObject(Type.TYPE_USER,
   * "username", "masterroot");
   * </code>
   *
   * @param type      the cache type to search
   * @param fieldName the name of the field to look for in each object
   * @param value     the value it is supposed to have
   * @return the first object found which matches the criteria, or null if none
   * found
   */
  public CacheableObject getObject(int type, String fieldName, Object value) {
    Collection group = getObjects(type);

    if (group != null) {
      Iterator i = group.iterator();
      CacheableObject cacheObject;
      // The field is resolved once, from the first element's class, and reused for every element.
      // An element of another class makes field.get throw IllegalArgumentException, which is not
      // caught here.
      Field field = null;
      Object fieldValue;

      while (i.hasNext()) {
        try {
          cacheObject = (CacheableObject) i.next();

          if (field == null) {
            // getField finds public fields only, whether declared by that class or inherited.
            field = cacheObject.getClass().getField(fieldName);
          }

          fieldValue = field.get(cacheObject);

          // If the values are equal, we assume they're a match.
          if (value.equals(fieldValue)) {
            return cacheObject;
          }
        }
        catch (NoSuchFieldException nsfe) {
          log.debug("Field cannot be accessed: " + nsfe, 70);
          // Any reflection failure ends the whole search with null, the same result as no match.
          // The cause is only logged.
          return null;
        }
        catch (SecurityException se) {
          log.debug("Field cannot be accessed: " + se, 70);
          return null;
        }
        catch (IllegalAccessException iae) {
          log.debug("Field cannot be accessed: " + iae, 70);
          return null;
        }
      }
    }

    return null;
  }


  /**
   * Allows you to search through the cache to find a DataEntity which matches
   * a particular value for a specified public field.
   * <p>
   * For example, you might want to look up a User object with
   * <code>username="masterroot"</code>:
   * <p>
   * <code>
   * User masterRoot = (User)cacheController.getObject(Type.TYPE_USER,
   * "username", "masterroot");
   * </code>
   *
   * @param type      the cache type to search
   * @param fieldName the name of the field to look for in each object
   * @param value     the value it is supposed to have
   * @return the first object found which matches the criteria, or null if none
   * found
   */
  public CacheableObject getObject(Integer type,
                                   String fieldName,
                                   Object value) {
    return getObject(type.intValue(), fieldName, value);
  }

  /**
   * Returns a newly allocated (and populated) generic CacheableObject.
   * This method is to be overridden to handle new cache group types.
   */
  public CacheableObject getNewObject(int type) {
    // In this case, we fall through and return null.  This method is expected
    // to be overridden to handle new cache group types.
    return null;
  }

  /**
   * Turns the rows of a connector's result set into a vector of the given
   * data entity type (and initializes them).
   *
   * @param classObject   the class object to generate, used for reflection
   * @param connector     the data connector wrapping the database
   *                      ResultSet
   */
  @SuppressWarnings("unchecked")
  public Vector buildDataEntities(Class classObject, DatabaseConnector
    connector) {

    DataEntity entity;
    // The connector's query must already have run. Reading starts at its current row.
    Vector dataEntityVector = new Vector();

    // Loop through our query results.
    while (connector.more()) {
      // A failing row is logged and skipped. connector.next() sits outside the try, so the loop
      // still advances. Without an accessible no-argument constructor every row fails and the
      // result is empty.
      try {
        // Allocate a new data entity object.
        entity = (DataEntity) classObject.newInstance();

        // Populate it from the current row of the query results.
        entity.initializeByPreference(connector);

        // Fill in the cache controller.
        entity.setCacheController(this);

        // Add the object to our vector.
        dataEntityVector.addElement(entity);
      }
      catch (Exception e) {
        log.debug("Exception while building data entity vector: " + e, 70);
      }

      // Get the next row of the result set
      connector.next();
    }

    // Close the connector, its ResultSet, and return our newly
    // constructed vector.
    connector.close();
    // The connector is already closed here, so callers must not read from it afterwards.
    return dataEntityVector;
  }

  /**
   * Turns the rows of a connector's result set into a vector of the given
   * data entity type (and initializes them).  This overloaded form takes
   * the name of the class instead of the class object to handle the latter
   * portion of the work.
   *
   * @param className     java entity to generate (will be combined with
   *                      package name)
   * @param connector     the data connector wrapping the database
   *                      ResultSet
   */
  @SuppressWarnings("unchecked")
  public Vector buildDataEntities(String className,
                                  DatabaseConnector connector) {
    Class classObject = null;

    // Get a Class object for our data entity.
    try {
      // The package prefix is concatenated directly, so className must be relative to
      // getJavaPackageName(), e.g. "User".
      classObject = Class.forName(getJavaPackageName() + className);
    }
    catch (ClassNotFoundException e) {
      log.debug("Class not found: " + e, 70);
    }

    // If we successfully got the needed Class object, call the "real"
    // build method.
    if (classObject != null) {
      return buildDataEntities(classObject, connector);
    }

    // Fall through and return an empty vector to signal the lack of any
    // rows to return.
    connector.close();
    // An unknown class still closes the connector and yields an empty vector, the same result as a
    // query with no rows.
    return new Vector();
  }

  /**
   * A "generic" method meant to populate a cache vector.  It gets a
   * connector for the query from the connector factory and runs it.  Then,
   * the returned vector is filled with initialized DataEntities, one per
   * row returned, while classJavaName names the class to instantiate.
   */
  public Vector buildCacheVector(String query, String classJavaName) {
    // Get the connector used to run the query.
    DatabaseConnector connector = connectorFactory.getConnector(query);

    // This vector is returned unchanged when anything below throws, so a failure looks like an
    // empty result.
    Vector dataEntityVector = new Vector();

    // Try to run the query.
    try {
      // Unlike buildDataEntities(String, DatabaseConnector), this path passes classJavaName to
      // Class.forName without the package prefix, so it must be fully qualified.
      connector.runQuery();

      // Build our vector of data entities.
      dataEntityVector = buildDataEntities(Class.forName(classJavaName),
        connector);
    }
    // A Class.forName() exception is the (sometimes common) error of
    // specifying an improper class name (usually left out the package).  It
    // will cause us to halt and simply return our uninitialized vector.
    catch (Exception e) {
      log.debug("Exception while building cache vector: " + e, 70);
    }
    finally {
      // On success buildDataEntities has already closed the connector, so close() runs twice and
      // must tolerate that.
      connector.close();
    }

    // Return the results.
    return dataEntityVector;
  }
}
