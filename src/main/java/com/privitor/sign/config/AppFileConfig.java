package com.privitor.sign.config;

import android.os.Environment;

import com.privitor.sign.R;
import com.privitor.sign.app.MyApplication;

import java.io.File;

/**
 * The app's folders: its own files under its external files dir (or its files dir), saved media in
 * the public pictures folder, where the gallery finds them and clearing the cache leaves them.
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
     * Saved signature images and videos, in an app-named folder of the public pictures.
     */
    public static File getMediaFile() {
        return mkdirs(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                MyApplication.appContext.getString(R.string.app_name)));
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
