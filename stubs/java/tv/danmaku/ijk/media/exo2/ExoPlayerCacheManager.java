// Stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2): the name of the ExoPlayer cache manager
// that the app hands to CacheFactory.
package tv.danmaku.ijk.media.exo2;

public class ExoPlayerCacheManager {
}
