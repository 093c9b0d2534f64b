package com.privitor.sign.bean;

/**
 * One banner entry: resource_type "pic" or a video, and what a click does.
 */
public class BannerModel {
    private String resource_type;
    private String resource_url;
    private ClickEvent click_event;

    public String getResource_type() {
        return resource_type;
    }

    public String getResource_url() {
        return resource_url;
    }

    public ClickEvent getClick_event() {
        return click_event;
    }

    /**
     * mode is "outer" (open url), "inner" (plate / plate_id inside the app) or "wx" (mini program
     * wx_id at wx_path); for a video banner url is the video.
     */
    public static class ClickEvent {
        public String mode;
        public String url;
        public String plate;
        public int plate_id;
        public String wx_id;
        public String wx_path;
    }
}
