package com.privitor.sign.bean;

import com.google.gson.Gson;
import com.privitor.sign.config.PreferenceConfig;

/**
 * The ad control answer of GetAppAD, kept in preferences as JSON.
 */
public class AdvertControlModel {
    private static final String KEY = "advert_control_model";

    public void saveObject() {
        PreferenceConfig.setKeyValue(KEY, new Gson().toJson(this));
    }

    public void clearObject() {
        PreferenceConfig.setKeyValue(KEY, null);
    }
}
