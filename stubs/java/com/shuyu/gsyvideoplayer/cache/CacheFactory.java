// Stand-in for GSYVideoPlayer's CacheFactory: remembers the cache manager class the app chooses (the stand-in
// player plays straight from the URL).
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }
}
