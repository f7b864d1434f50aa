// Stand-in for Fresco 1.13 (served, but its image memory and SoLoader need native libraries that do
// not load on the JVM): the key of a cached image.
package com.facebook.cache.common;

public interface CacheKey {
}
