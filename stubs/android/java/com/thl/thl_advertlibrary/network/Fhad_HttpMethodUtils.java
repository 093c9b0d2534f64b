// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.network.Fhad_HttpMethodUtils):
// loads the app's advert-side settings (AdvertConfig.freeTimeModel) with an HTTP GET of
// <base>/advert/config, answered as {"code":200,"data":{custom_id, custom_nickname, custom_avatar, custom_url,
// custom_img, F_BeianCode, F_BeianUrl}}. The base is the System property "sign.server.url" when set.
package com.thl.thl_advertlibrary.network;

import android.content.Context;
import android.util.Log;

import com.thl.thl_advertlibrary.config.AdvertConfig;
import com.thl.thl_advertlibrary.network.bean.FreeTimeModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Fhad_HttpMethodUtils {
    private static final String TAG = "Fhad_HttpMethodUtils";
    private static final String BASE_URL = "https://advert.sign.example";

    /** Loads in the background; AdvertConfig.freeTimeModel is set when the server answers code 200. */
    public static Thread updateAdvert(Context context) {
        String url = System.getProperty("sign.server.url", BASE_URL) + "/advert/config";
        Thread thread = new Thread(() -> {
            try {
                JSONObject json = new JSONObject(get(url));
                JSONObject data = json.optJSONObject("data");
                if (json.optInt("code") == 200 && data != null) {
                    AdvertConfig.freeTimeModel = FreeTimeModel.fromJson(data);
                } else {
                    Log.w(TAG, "advert config refused: " + json.optString("msg"));
                }
            } catch (Exception e) {
                Log.w(TAG, "advert config not loaded: " + e);
            }
        }, "updateAdvert");
        thread.start();
        return thread;
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
