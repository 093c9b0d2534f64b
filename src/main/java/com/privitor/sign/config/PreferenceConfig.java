package com.privitor.sign.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.privitor.sign.app.MyApplication;

/**
 * Key-value settings (an int, a boolean or a String) kept in the app's SharedPreferences. A
 * missing key reads as 0, false or null.
 */
public class PreferenceConfig {

    private static final String NAME = "sign_config";

    private static SharedPreferences sp() {
        return MyApplication.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getKeyValue(String key, Class<T> cls) {
        SharedPreferences sp = sp();
        Object value;
        if (cls == Integer.class || cls == int.class) {
            value = sp.getInt(key, 0);
        } else if (cls == Boolean.class || cls == boolean.class) {
            value = sp.getBoolean(key, false);
        } else {
            value = sp.getString(key, null);
        }
        return (T) value;
    }

    /**
     * Stores an Integer or a Boolean as such, anything else as its String; null removes the key.
     */
    public static void setKeyValue(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
