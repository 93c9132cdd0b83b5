package com.alrirex.internal.scan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simple {@link LinkedHashMap}-based cache that removes the least-recently-used item
 * when its size reaches given limit.
 */
@SuppressWarnings("serial")
public class LruCache extends LinkedHashMap {

  private static final String TAG = Logger.tagForClass(LruCache.class);

  private int maxEntries;

  public LruCache(int maxEntries) {
    // create the map with access order ordering
    super(16, 0.75f, true);
    this.maxEntries = maxEntries;
  }

  /**
   * The check runs after each insertion. Once the size reaches maxEntries, the least recently
   * accessed entry is dropped, so with 3 the map settles at 2 entries.
   */
  @Override
  protected boolean removeEldestEntry(Map.Entry eldest) {
    return size() >= maxEntries;
  }

}
