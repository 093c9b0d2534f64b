/*
 * A read-only update answer that Gson fills; any field missing from the reply stays null, 0 or
 * false.
 */
package com.privitor.sign.bean;

/**
 * GetAppUpdate: the newest version; isUpdate forces the update, marketPackages names app markets.
 */
public class VersionModel {
    private int versionCode;
    private String version;
    private String description;
    private String appUrl;
    private String md5;
    /**
     * Gson matches the field name isUpdate, and the getter is getIsUpdate rather than isUpdate.
     */
    private boolean isUpdate;
    /**
     * Kept as a single String rather than a list.
     */
    private String marketPackages;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getMd5() {
        return md5;
    }

    public boolean getIsUpdate() {
        return isUpdate;
    }

    public String getMarketPackages() {
        return marketPackages;
    }
}
