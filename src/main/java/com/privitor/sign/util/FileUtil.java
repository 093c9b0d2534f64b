/*
 * Helpers for local files. getRealFilePath turns a picked Uri into a readable path, copying the
 * content into the cache folder when the provider gives no usable path. getFolderSize and
 * deleteFolderFile walk a folder tree recursively, adding up lengths or deleting entries.
 */
package com.privitor.sign.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * The file path behind a picked Uri. When the provider gives no path, the content is copied
     * into the cache folder and that copy's path is returned.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // The DATA column is asked for; some providers do not have it, which leaves path null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) path = cursor.getString(index);
                }
                cursor.close();
            }
            // Falls back to copying when there is no path or the file at that path cannot be read.
            // Other schemes skip this and return null.
            if (TextUtils.isEmpty(path) || !new File(path).canRead()) {
                path = copyToCache(context, uri);
            }
        }
        return path;
    }

    private static String copyToCache(Context context, Uri uri) {
        // Each copy gets a new name from the current time and always ends in .jpg, whatever the
        // content is.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; the method then returns null.
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Bytes of all files under file (a file's own length).
     */
    public static long getFolderSize(File file) {
        File[] files = file.listFiles();
        // listFiles is null for a plain file (and for a folder that cannot be listed), so the
        // method returns that file's own length. Example: a folder holding 10-byte and 20-byte
        // files gives 30.
        if (files == null) return file.length();
        long size = 0;
        for (File f : files) size += getFolderSize(f);
        return size;
    }

    /**
     * Deletes everything under filePath, and the folder itself when deleteThisPath.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are always deleted with true, so subfolders are emptied first and
                    // then removed.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        // Example: deleteFolderFile(cacheDir, false) empties the cache folder but keeps the folder
        // itself.
        if (deleteThisPath) {
            file.delete();
        }
    }
}
