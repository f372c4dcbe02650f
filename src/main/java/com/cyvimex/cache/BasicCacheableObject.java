package com.cyvimex.cache;

import com.cyvimex.ConnectorFactory;

import java.util.Date;

/**
 * Basic implementation of CacheableObject.  Simply have the data entity object
 * that needs to be cached extend this class to gain basic caching
 * functionality.
 * <p>
 * <p>
 * The only method that cannot be automatically implemented by the superclass
 * is getIdentity(), which should return the INT_ENTITY_ID bound to the
 * DataEntity object.
 * </p>
 */
public class BasicCacheableObject
    implements CacheableObject {

  /**
   * Cache time stamp.
   */
  protected Date cacheStamp;

  /**
   * Lock indicator.
   */
  protected boolean cacheLocked = false;

  /**
   * Method to support the initialization contract of CacheableObject.
   * By default, it is just a no-op.
   */
  @Override
  public void initializeSelf(ConnectorFactory connectorFactory) {
    /* Do nothing. */
  }

  /**
   * Returns the last time of caching for this object or null if it has
   * never been stamped.
   */
  @Override
  public Date getCacheStamp() {
    // Stays null unless setCacheStamp has run. Cache groups call it only while the controller's
    // cacheStampingEnabled() returns true, and that is false by default.
    return cacheStamp;
  }

  /**
   * Sets the time of caching for this object to the current time.  Cache
   * groups only call this when
   * {@link CacheController#cacheStampingEnabled()} returns true.
   */
  @Override
  public void setCacheStamp() {
    // Each call overwrites the previous stamp with the current time.
    this.cacheStamp = new Date();
  }

  /**
   * Returns true if the cache object is "locked."  Locked cache objects are
   * not trimmed when all the cache groups are large enough to need trimming.
   */
  @Override
  public boolean isLocked() {
    return this.cacheLocked;
  }

  /**
   * Locks (or unlocks) the cache object.  Locked cache objects will not be
   * trimmed down to free space when the cache grows big enough to need
   * trimming.
   */
  @Override
  public void setLocked(boolean cacheLocked) {
    this.cacheLocked = cacheLocked;
  }

  /**
   * Returns an integer identifier for the cache object.  This default
   * implementation returns -1; subclasses are expected to override it.
   */
  @Override
  public int getIdentity() {
    // Identity lookups return the first match, so instances that keep this default cannot be told
    // apart by identity.
    return IDENTITY_ERROR;
  }

}
