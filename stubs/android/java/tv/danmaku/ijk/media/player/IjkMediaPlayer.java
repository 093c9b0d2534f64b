// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer): only the option categories
// that player options are filed under.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private IjkMediaPlayer() {
    }
}
