/*
 * Plain HTTP GET helper. doGetAsyn starts a thread that runs the blocking doGet and hands the
 * body, or null on any error, to the callback.
 */
package com.thl.wechatutils.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public interface CallBack {
        void onRequestComplete(String result);
    }

    /**
     * 后台线程发起 GET 请求，在该线程回调（失败时结果为 null）
     */
    public static void doGetAsyn(final String urlStr, final CallBack callBack) {
        // Each call starts its own thread with no pool. The callback runs on that thread, so UI
        // work in it must be posted to the main thread.
        new Thread(() -> {
            try {
                String result = doGet(urlStr);
                if (callBack != null) {
                    callBack.onRequestComplete(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onRequestComplete(null);
                }
            }
        }).start();
    }

    private static String doGet(String urlStr) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        // 5000 ms for connecting and for each read, not for the whole transfer.
        conn.setReadTimeout(5000);
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        try (InputStream is = conn.getInputStream(); ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return baos.toString("UTF-8");
        } finally {
            // Runs after the streams close, also when reading fails.
            conn.disconnect();
        }
    }
}
