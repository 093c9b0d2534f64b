/*
 * A read-only entry that Gson fills. The same class serves both kinds of config, so the fields
 * that belong to the other kind stay null or 0.
 */
package com.privitor.sign.bean;

/**
 * One getConfig entry: a tab (icon config) or a font file (font config).
 */
public class ConfigModel {
    private String show_name;
    private String icon;
    private String select_icon;
    private String url;
    /**
     * is_switch is an int flag, not a boolean.
     */
    private int is_switch;
    private String option;
    private String file_md5;

    public String getShow_name() {
        return show_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getSelect_icon() {
        return select_icon;
    }

    public String getUrl() {
        return url;
    }

    public int getIs_switch() {
        return is_switch;
    }

    public String getOption() {
        return option;
    }

    public String getFile_md5() {
        return file_md5;
    }
}
