package com.privitor.sign.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.privitor.sign.config.PreferenceConfig;

import java.util.UUID;

/**
 * Package name, version and channel of the app, and the device id; set up once by the Application.
 */
public class PackageUtil {

    private static PackageUtil instance;

    private String packageName = "";
    private String versionName = "";
    private int versionCode;

    private PackageUtil() {
    }

    public static synchronized PackageUtil getInstance() {
        if (instance == null) {
            instance = new PackageUtil();
        }
        return instance;
    }

    public void init(Context context) {
        packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stored now: CommonUtils.clickRate reads "infoid_of_hardware" straight from the settings.
        getDeviceId(context);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * The app is published on one channel.
     */
    public String getChannel() {
        return "official";
    }

    /**
     * The Android id, or a generated one when there is none; kept under "infoid_of_hardware".
     */
    public String getDeviceId(Context context) {
        String id = PreferenceConfig.getKeyValue("infoid_of_hardware", String.class);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            PreferenceConfig.setKeyValue("infoid_of_hardware", id);
        }
        return id;
    }
}
