/*
 * Stand-in for MMKV (outside code, com.tencent:mmkv: its native library cannot run on the JVM):
 * the default store over SharedPreferences under MMKV's default id "mmkv.default". Only the
 * members that the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class MMKV {
    private static Context context;
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Must run (in the Application) before defaultMMKV; returns the storage folder's name. */
    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext();
        return "mmkv.default";
    }

    public static synchronized MMKV defaultMMKV() {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    /** A copy of the stored set, or defaultValue when none is stored. */
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Set<String> stored = prefs.getStringSet(key, null);
        return stored == null ? defaultValue : new HashSet<>(stored);
    }

    public boolean encode(String key, Set<String> value) {
        return prefs.edit().putStringSet(key, new HashSet<>(value)).commit();
    }
}
