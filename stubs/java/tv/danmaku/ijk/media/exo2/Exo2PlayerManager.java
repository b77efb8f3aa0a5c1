// Stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2): the name of the ExoPlayer-based manager
// that the app hands to PlayerFactory. The stand-in player plays through android.media.MediaPlayer.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
