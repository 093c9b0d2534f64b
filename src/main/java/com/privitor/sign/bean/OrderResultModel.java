/*
 * Holds one order's finished files in three lists grouped by kind. Each MediaModel pairs a URL
 * with an md5 value. A list the reply leaves out is null.
 */
package com.privitor.sign.bean;

import java.util.List;

/**
 * The finished media of one order.
 */
public class OrderResultModel {
    private List<MediaModel> imgs;
    private List<MediaModel> png;
    private List<MediaModel> video;

    public List<MediaModel> getImgs() {
        return imgs;
    }

    public List<MediaModel> getPng() {
        return png;
    }

    public List<MediaModel> getVideo() {
        return video;
    }

    public static class MediaModel {
        public String url;
        public String md5;
    }
}
