// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager): the shared player manager.
// It takes the ijkplayer options (unused: the stand-in's player is the platform VideoView) and
// keeps the player now playing, so that starting another one stops it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private StandardGSYVideoPlayer current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** ijkplayer options; VideoView has no use for them. */
    public void setOptionModelList(List<VideoOptionModel> list) {
    }

    /** Stops the player now playing, as a screen that plays video does when it goes. */
    public static void releaseAllVideos() {
        if (INSTANCE.current != null) INSTANCE.current.release();
        INSTANCE.current = null;
    }

    /** Called by a player when it starts: the previous one stops. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (current != null && current != player) current.release();
        current = player;
    }
}
