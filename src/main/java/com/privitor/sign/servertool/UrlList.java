package com.privitor.sign.servertool;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

/**
 * Turns a file picker's result into the list a WebView file input expects: every picked item,
 * the single picked file, or else the camera's output uri (null when there is none).
 */
public class UrlList {

    public Uri[] getList(Intent data, Uri imageUri) {
        if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                Uri[] uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < uris.length; i++) uris[i] = clipData.getItemAt(i).getUri();
                return uris;
            }
            if (data.getData() != null) return new Uri[]{data.getData()};
        }
        return imageUri == null ? null : new Uri[]{imageUri};
    }
}
