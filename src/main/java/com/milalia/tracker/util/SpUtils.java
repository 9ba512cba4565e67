package com.milalia.tracker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.milalia.tracker.MyApp;

/**
 * The app's settings and small records (privacy and guide flags, last ad, cached scan results,
 * sync times), kept in one SharedPreferences file of the application.
 */
public class SpUtils {

    private final SharedPreferences sp;

    private SpUtils(Context context) {
        // Every instance opens the same private file, so values written through one are read
        // through any other; changing the name loses what is stored.
        sp = context.getSharedPreferences("milalia", Context.MODE_PRIVATE);
    }

    /**
     * Reads the file of the current application (MyApp sets it first thing in onCreate); Android
     * keeps one SharedPreferences per file, so this is cheap.
     */
    public static SpUtils getInstance() {
        return new SpUtils(MyApp.getAppContext());
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void saveBooleanToSp(String key, boolean value) {
        // apply() changes the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void saveStringToSp(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public long getLongValue(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void saveLongToSp(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
