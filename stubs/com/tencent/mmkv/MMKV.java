/*
 * Stand-in for MMKV, whose served AAR needs an Android-only native library: a key-value store
 * backed by a private SharedPreferences file.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public final class MMKV {
    private static MMKV sDefault;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Returns nothing here, unlike MMKV, whose initialize returns the path of the root directory
     * it stores data in.
     */
    public static void initialize(Context context) {
        sDefault = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        if (sDefault == null) {
            throw new IllegalStateException("MMKV.initialize() has not been called");
        }
        return sDefault;
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }
}
