package com.cyvimex.cache;

/**
 * To do something whenever a cache changes, register a CacheListener with
 * the cache controller.   The cache controller begins to call these methods
 * as soon as the listener is registered.
 */
public interface CacheListener {

  /**
   * Called when the full cache is reset.
   */
  void cacheFullReset();

  /**
   * Called when a type of the cache is reset.
   */
  void cacheTypeReset(int type);

  /**
   * Called when a cached object is reported as expired.
   */
  void cacheObjectExpired(int type, int id);

  /**
   * Called when a new cache group is registered with the cache controller.
   */
  void cacheGroupRegistered(CacheGroup cacheGroup, int type);

}
