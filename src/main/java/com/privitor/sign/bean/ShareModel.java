package com.privitor.sign.bean;

import com.google.gson.Gson;
import com.privitor.sign.config.PreferenceConfig;

/**
 * The share settings (shareConfig): shown only when is_switch is 1 and url is set. Kept in
 * preferences as JSON by saveObject; getObject fills this object from there.
 */
public class ShareModel {
    private static final String KEY = "share_model";

    private String title;
    private String content;
    private String image;
    private String url;
    private int is_switch;

    public void saveObject() {
        PreferenceConfig.setKeyValue(KEY, new Gson().toJson(this));
    }

    public ShareModel getObject() {
        ShareModel saved = new Gson().fromJson(PreferenceConfig.getKeyValue(KEY, String.class), ShareModel.class);
        if (saved != null) {
            title = saved.title;
            content = saved.content;
            image = saved.image;
            url = saved.url;
            is_switch = saved.is_switch;
        }
        return this;
    }

    public void clearObject() {
        PreferenceConfig.setKeyValue(KEY, null);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getIs_switch() {
        return is_switch;
    }
}
