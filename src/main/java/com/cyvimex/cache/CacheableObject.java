package com.cyvimex.cache;

import com.cyvimex.ConnectorFactory;

import java.util.Date;

/**
 * Objects must implement CacheableObject to be used in a CacheGroup for the
 * CacheController.
 *
 * @see CacheController
 */
public interface CacheableObject {

  /**
   * The object's identity is considered unset.  The object is assumed to be
   * new.
   */
  int IDENTITY_NEW = 0;

  /**
   * The object's identity value is not initialized but is not newly
   * allocated either.  The object is flagged as an "error" condition.
   */
  int IDENTITY_ERROR = -1;

  /**
   * Allows implementations to do custom operations on themselves after
   * being retrieved from the database, such as parsing their own values or
   * adding their own decorations.
   */
  void initializeSelf(ConnectorFactory connectorFactory);

  /**
   * Returns the time the item was last cache stamped.
   */
  Date getCacheStamp();

  /**
   * Sets the time of caching.
   */
  void setCacheStamp();

  /**
   * Returns true if the cache object is "locked."  Locked cache objects are
   * not trimmed when all the cache groups are large enough to need trimming.
   */
  boolean isLocked();

  /**
   * Locks (or unlocks) a cache object.  Locked cache objects will not be
   * trimmed down to free space when the cache grows big enough to need
   * trimming.
   */
  void setLocked(boolean locked);

  /**
   * Returns an integer identifier for the object.  Subclasses providing
   * DataEntity functionality should return the INT_ENTITY_ID value.
   * This method is required for getObject() to work.
   */
  int getIdentity();

}
