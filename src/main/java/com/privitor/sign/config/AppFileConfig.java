package com.privitor.sign.config;

import com.privitor.sign.app.MyApplication;

import java.io.File;

/**
 * The app's folders: everything lives under its external files dir (or its files dir).
 */
public class AppFileConfig {

    public static File getBaseDir() {
        File dir = MyApplication.appContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = MyApplication.appContext.getFilesDir();
        }
        return mkdirs(dir);
    }

    /**
     * Fonts, APKs and other downloads.
     */
    public static File getDownloadFile() {
        return mkdirs(new File(getBaseDir(), "download"));
    }

    /**
     * Saved signature images and videos.
     */
    public static File getMediaFile() {
        return mkdirs(new File(getBaseDir(), "media"));
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
