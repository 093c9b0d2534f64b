/*
 * A setter-only payload for Gson. The field names, with their capitals and the lower-case mCode,
 * are the JSON keys that are sent.
 */
package com.privitor.sign.bean.request;

/**
 * Sent as JSON in the strEntity query of GetAppAD.
 */
public class AdRequestModel {
    private int AdPlace;
    private String UserID;
    private String AppPackage;
    private int VersionCode;
    private String mCode;

    public void setAdPlace(int adPlace) {
        AdPlace = adPlace;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setAppPackage(String appPackage) {
        AppPackage = appPackage;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    /**
     * The setter keeps the lower-case m so that it matches the field.
     */
    public void setmCode(String mCode) {
        this.mCode = mCode;
    }
}
