package com.cyvimex.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * A CacheGroup manages a self-contained set of CacheableObject's.
 */
public class CacheGroup {
  //
  // CacheGroup member variables.
  //

  /**
   * Value indicating that there is no size limit to the cache group.
   */
  public static final int SIZE_UNLIMITED = 0;

  /**
   * Default value for the trim size.  See setTrimSize().
   */
  public static final int DEFAULT_TRIM_SIZE = 10;

  /**
   * Default value for the maximum size.  See setMaximumSize().
   */
  public static final int DEFAULT_MAXIMUM_SIZE = SIZE_UNLIMITED;

  /**
   * The trim size used when the size limit of the cache is reached.
   *
   * @see #trim(int)
   */
  protected int trimSize = DEFAULT_TRIM_SIZE;

  /**
   * The maximum size of the cache group.  When more items than this are
   * added, the cache group is trimmed.
   */
  protected int maximumSize = DEFAULT_MAXIMUM_SIZE;

  /**
   * A reference to the cache controller that owns this cache group.
   */
  protected CacheController controller;

  /**
   * Stores the contents of the cache group.
   */
  protected Vector objects;

  /**
   * Indicates whether the cache group has been initialized.
   *
   * @see #initialize()
   */
  protected boolean initialized = false;

  /**
   * A query used to initialize the cache group.  This is for "lazy"
   * initialization of the cache group, which allows us to put off initializing
   * CacheGroups until they are absolutely needed.  The String javaClassName
   * value must be specified if this value is specified.
   *
   * @see #initialize()
   */
  protected String initializationQuery = null;

  /**
   * The java class name of the objects built during "lazy" initialization
   * of the cache group.  The String initializationQuery value must be
   * specified if this value is specified.
   *
   * @see #initialize()
   */
  protected String javaClassName = null;

  /**
   * Denotes that the CacheGroup should not be populated until it is actually
   * needed.
   */
  protected boolean lazyInitialization = false;

  /**
   * CacheGroup constructor.
   *
   * @param controller the cache controller
   * @param v          the vector to use for storage
   * @param iq         the (optional) initialization query
   * @param jn         the (optional) java class name
   */
  public CacheGroup(CacheController controller,
                    Vector v,
                    String iq,
                    String jn) {
    // controller must be non-null because the constructor ends with touchAll(), which asks it
    // whether stamping is enabled. When stamping is on, v must be non-null too.
    this.controller = controller;
    this.objects = v;
    this.initializationQuery = iq;
    this.javaClassName = jn;

    // Lazy initialization is on when an initialization query is given.
    lazyInitialization = (iq != null);

    // Stamp the supplied objects if cache stamping is enabled.
    touchAll();
  }

  /**
   * CacheGroup constructor.  Uses a vector as the storage device and does
   * not generate the CacheGroup lazily.
   *
   * @param controller the cache controller
   * @param objects    the vector to use for storage
   */
  public CacheGroup(CacheController controller,
                    Vector objects) {
    // With no query, lazy initialization is off and the getters never replace objects.
    this(controller, objects, null, null);
  }

  /**
   * CacheGroup constructor.  Uses a vector as the storage device but does
   * specify an initializationQuery and javaClassName value so that the
   * CacheGroup may be (automatically) generated lazily.
   *
   * @param controller the cache controller
   * @param iq         the initialization query
   * @param jn         the java class name
   * @see #initialize()
   */
  public CacheGroup(CacheController controller,
                    String iq,
                    String jn) {
    this(controller, new Vector(50), iq, jn);
  }

  /**
   * CacheGroup constructor.  Uses a vector as the storage device and does
   * not generate the CacheGroup lazily.
   *
   * @param controller the cache controller
   */
  public CacheGroup(CacheController controller) {
    this(controller, new Vector(50), null, null);
  }

  /**
   * Instructs the CacheGroup to generate its contents via the initialization
   * query the first time that the contents are needed.
   */
  public void setLazyInitialization(boolean lazy) {
    // Turning this on without both a query and a class name makes initialize() keep the current
    // objects and only set the flag.
    this.lazyInitialization = lazy;
  }

  /**
   * Returns the lazyInitialization setting.
   *
   * @see #setLazyInitialization(boolean)
   */
  public boolean getLazyInitialization() {
    return this.lazyInitialization;
  }

  /**
   * Set objects contained by a particular cache group using a vector.
   */
  public void setObjects(Vector newObjects) {
    // The vector is replaced, not copied into, and later locks in add, remove and trim are taken
    // on newObjects. The initialized flag is untouched, so a lazy group not yet initialized still
    // discards these objects on first read.
    this.objects = newObjects;
    touchAll();
  }

  /**
   * Sets the trim size used when the cache overflows.
   *
   * @param trimSize the number of objects the cache is trimmed down to
   *                 when it grows too big
   * @see #trim(int)
   */
  public void setTrimSize(int trimSize) {
    // This is the size to trim down to, not the number removed.
    this.trimSize = trimSize;
  }

  /**
   * Checks to see if the cache size is greater than the maximum size and if
   * so, trims it.
   */
  public void trimIfNecessary() {
    // A maximum of zero or below disables trimming. Trimming starts only above the maximum: with
    // 100, the 101st add trims, while isFull() already reports true at 100.
    if ((this.maximumSize > 0) && (objects.size() > maximumSize)) {
      trim();
    }
  }

  /**
   * Trims the cache group to free up space.  Uses the default trim size.
   */
  public void trim() {
    // With the default trim size, a group of 101 unlocked objects is cut back to 10, dropping 91.
    trim(this.trimSize);
  }

  /**
   * Trims the cache group down to roughly the given number of objects,
   * removing the oldest unlocked objects first.  Returns the number of
   * objects removed.
   */
  public int trim(int toDrop) {
    int trimmed = 0;
    int p = 0;
    synchronized (objects) {
      // The parameter is a target size, turned into a removal count here. Example: 25 objects and
      // a target of 10 give 15 removals. A target at or above the size removes nothing.
      toDrop = objects.size() - toDrop;
      // Removal starts at index 0, the earliest added. After remove(p) the next element shifts
      // into p, so p advances only past locked objects. Skipped locked objects do not use up the
      // count, so the target is missed only when more objects are locked than it allows.
      while (p < objects.size() && toDrop-- > 0) {
        CacheableObject ce = (CacheableObject) objects.elementAt(p);
        // Skip over locked objects, stopping at the end of the vector.
        while (ce.isLocked() && ++p < objects.size()) {
          ce = (CacheableObject) objects.elementAt(p);
        }
        if (!ce.isLocked()) {
          objects.remove(p);
          trimmed++;
        }
      }
    }

    return trimmed;
  }

  /**
   * Touches all the objects in the cache.  Only used if cache stamping is
   * on.
   */
  public void touchAll() {
    if (controller.cacheStampingEnabled()) {
      Iterator iterator = objects.iterator();
      CacheableObject object;

      while (iterator.hasNext()) {
        object = (CacheableObject) iterator.next();
        object.setCacheStamp();
      }
    }
  }

  /**
   * Returns true if the cache limit has been reached, meaning that we
   * should start trimming back the size of the cache group.
   */
  public boolean isFull() {
    return ((maximumSize != SIZE_UNLIMITED) && (objects.size() >=
      maximumSize));
  }

  /**
   * Clears the contents of the cache group.
   */
  public void reset() {
    // The current vector is cleared in place, so collections already handed out by getCollection()
    // or getVector() empty too. A lazy group reloads into a new vector on its next read, while an
    // eager group stays empty.
    objects.clear();
    setInitialized(false); // Causes a re-initialization.
  }

  /**
   * Returns a cached object from the cache group by searching for the identity
   * number.
   */
  public CacheableObject getObject(int identityNumber) {
    // Check to see if we need to generate a lazy-init object.
    if (lazyInitialization) {
      // Linear scan, in which the first object with a matching identity wins.
      initializeIfNecessary();
    }

    synchronized (objects) {
      Iterator iterator = objects.iterator();
      CacheableObject cache;

      while (iterator.hasNext()) {
        cache = (CacheableObject) iterator.next();
        if (cache.getIdentity() == identityNumber) {
          return cache;
        }
      }
    }

    return null;
  }

  /**
   * Returns the entire collection of objects from the cache group.
   */
  public Collection getCollection() {
    // Check to see if we need to generate a lazy-init object.
    if (lazyInitialization) {
      initializeIfNecessary();
    }

    // This is live storage, not a copy, so changes made through it skip stamping and trimming.
    return this.objects;
  }

  /**
   * Returns the entire contents of the cache group.
   */
  public Vector getVector() {
    // Check to see if we need to generate a lazy-init object.
    if (lazyInitialization) {
      initializeIfNecessary();
    }

    return this.objects;
  }

  /**
   * Adds an object to the contents of the cache group.
   */
  public void add(CacheableObject cacheObject) {
    synchronized (objects) {
      // No lazy initialization happens here, so an object added before a lazy group's first read
      // is lost when initialize() replaces the vector.
      objects.add(cacheObject);
      if (controller.cacheStampingEnabled()) {
        // The stamp is set before trimming. Trimming removes from the front, so the new object at
        // the end survives unless the trim size is 0, which drops every unlocked object including
        // this one.
        cacheObject.setCacheStamp();
      }
      trimIfNecessary();
    }
  }

  /**
   * Removes an object from the contents of the cache group.
   */
  public void remove(CacheableObject cacheObject) {
    synchronized (objects) {
      // Removes the first equal element only. No lazy initialization or notification takes place.
      objects.remove(cacheObject);
    }
  }

  /**
   * Returns true if the object is in our cache group.
   */
  public boolean contains(CacheableObject cacheObject) {
    // Check to see if we need to generate a lazy-init object.
    if (lazyInitialization) {
      initializeIfNecessary();
    }

    return this.objects.contains(cacheObject);
  }

  /**
   * Returns true if the object identified by the unique identity number is in
   * our cache group.
   */
  public boolean contains(int identityNumber) {
    // Check to see if we need to generate a lazy-init object.
    if (lazyInitialization) {
      initializeIfNecessary();
    }

    return (getObject(identityNumber) != null);
  }

  //
  // Following methods are for "lazy" cache group generation and initialization.
  //

  /**
   * Set the query (SELECT query assumed) necessary to initialize the
   * contents of the CacheGroup in lazy initialization.  The query
   * must be set in order for this CacheGroup to be initialized this
   * way.
   */
  public void setInitializationQuery(String query) {
    this.initializationQuery = query;
  }

  /**
   * Return the query (SELECT query assumed) necessary to initialize the
   * contents of the CacheGroup.  The query must be set in order for this
   * CacheGroup to be initialized this way.
   */
  public String getInitializationQuery() {
    return this.initializationQuery;
  }

  /**
   * Set the java class name of the CacheableObject's to be built upon
   * lazy initialization of this CacheGroup.
   */
  public void setJavaClassName(String jn) {
    this.javaClassName = jn;
  }

  /**
   * Return the java class name of the CacheableObject's to be built upon
   * lazy initialization of this CacheGroup.
   */
  public String getJavaClassName() {
    return this.javaClassName;
  }

  /**
   * Initialize this CacheGroup if it is not already set up.
   */
  public synchronized void initializeIfNecessary() {
    if (!initialized) {
      initialize();
    }
  }

  /**
   * Initialize this CacheGroup using the existing initializationQuery
   * and javaClassName values.  Calls on the CacheController to
   * build an up-to-date vector for this CacheGroup.
   */
  public void initialize() {
    // If either value is missing, the current objects are kept but the group is still marked
    // initialized.
    if ((initializationQuery != null) && (javaClassName != null)) {
      // Get the CacheableObject-populated collection from the
      // CacheController and assume that storage in this CacheGroup.
      this.objects = controller.buildCacheVector(initializationQuery,
        javaClassName);
    }
    // buildCacheVector returns an empty vector on failure and the flag is still set, so a failed
    // load is not retried until reset().
    setInitialized(true);
  }

  /**
   * Fill up this CacheGroup with a vector of CacheableObject's based on
   * the query and java class name passed to this method.  Much like the
   * method initialize(), but the stored initialization query and java
   * class name values are left unchanged.
   */
  public void initialize(String iq,
                         String jn) {
    // The stored initializationQuery and javaClassName stay unchanged, so after reset() a lazy
    // group reloads from those, not from iq and jn.
    this.objects = controller.buildCacheVector(iq, jn);
    setInitialized(true);
  }

  /**
   * Sets the initialized flag for the CacheGroup.
   */
  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  /**
   * Returns true if the CacheGroup (the collection component) has
   * been built.
   */
  public boolean isInitialized() {
    return this.initialized;
  }

  /**
   * Retrieves the maximum size of the cache group (zero is unlimited).
   *
   * @see #setMaximumSize(int)
   */
  public int getMaximumSize() {
    return this.maximumSize;
  }

  /**
   * Sets the maximum size of the cache group in items.  Specifying zero
   * (0) will create an essentially unlimited cache group.
   *
   * @param maximumSize the maximum number of items which will be stored in
   *                    the cache group
   */
  public void setMaximumSize(int maximumSize) {
    // The new maximum is not enforced immediately; it is checked on the next add().
    this.maximumSize = maximumSize;
  }

  /**
   * Returns the size of the cache group.  This will trigger
   * CacheGroup initialization when necessary.
   */
  public int getSize() {
    // If lazy-initialization on and the cache vector has not yet
    // been built, do so.
    if (lazyInitialization) {
      initializeIfNecessary();
    }

    // Reading the size can run the initialization query on a lazy group.
    return this.objects.size();
  }

  /**
   * Returns a printable String based on the contents of the
   * CacheGroup's member variables.
   */
  public String toString() {
    // Return a formatted String according to the member variable
    // values.
    return ("CacheGroup [i:" + initialized + "; c:" + javaClassName +
      "; s:" + objects.size() + "; ms:" + maximumSize + "]");
  }
}
