// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.model.VideoOptionModel): one ijkplayer option
// (category, name, text or number value). The stand-in plays through the platform VideoView, which
// takes no such options, so the values are not kept.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    public VideoOptionModel(int category, String name, String value) {
    }

    public VideoOptionModel(int category, String name, int value) {
    }
}
