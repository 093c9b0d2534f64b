/*
 * Saves a bitmap to a file path, choosing the format from the file extension. It also shows one
 * frame of a video in an ImageView through Glide. The two methods share no state.
 */
package com.privitor.sign.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * Writes the bitmap as JPEG (PNG for a .png path) to path; null when it fails.
     */
    public static File saveBitmapAsFile(Bitmap bitmap, String path) {
        File file = new File(path);
        // Missing parent folders are created first, because otherwise FileOutputStream fails on a
        // new directory.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The format is chosen from the lowercased path: "a.PNG" gives PNG, and "a.jpeg" or
        // "a.dat" gives JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the top JPEG quality; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
            out.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the video's frame at frameTimeMicros as the image.
     */
    public static void loadVideoScreenshot(Context context, String uri, ImageView imageView, long frameTimeMicros) {
        // frameOf takes microseconds, so 2 seconds is 2000000. OPTION_CLOSEST picks the frame
        // nearest that time rather than the nearest key frame.
        RequestOptions options = RequestOptions.frameOf(frameTimeMicros)
                .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)
                .centerCrop();
        Glide.with(context).asBitmap().load(uri).apply(options).into(imageView);
    }
}
