package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import np.dcc.protect.EntryPoint;

/**
 * The app's key-value store over SharedPreferences (file "mmkv.default"). Writes are committed at
 * once, so they hold across a restart. putWithOption gives a string a lifetime in seconds, after
 * which getString no longer returns it.
 */
public abstract class PrefStore {
    static {
        EntryPoint.stub(17);
    }

    private static final String EXPIRE = "@expire";

    public static boolean a(String key) {
        return g().contains(key);
    }

    private static SharedPreferences g() {
        return AppConfig.context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor c() {
        return g().edit();
    }

    public static void l(String key, int value) {
        putInt(key, value);
    }

    public static void k(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int i(String key) {
        return getInt(key);
    }

    public static int j(String key, int defaultValue) {
        return g().getInt(key, defaultValue);
    }

    public static void m(String key, Long value) {
        putLong(key, value);
    }

    public static long f(String key) {
        return getLong(key);
    }

    public static void n(String key, String value) {
        putString(key, value);
    }

    public static String h(String key) {
        return getString(key);
    }

    public static String d(String key) {
        return get(key);
    }

    public static void p(String key) {
        remove(key);
    }

    public static int e(String key) {
        return increment(key);
    }

    public static void o(String key, String data, long expire) {
        putWithOption(key, data, expire);
    }

    public static boolean b(String key) {
        return getBoolean(key);
    }

    public static boolean getBoolean(String key) {
        return g().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        c().putBoolean(key, value).commit();
    }

    public static int getInt(String key) {
        return j(key, 0);
    }

    public static void putInt(String key, int value) {
        c().putInt(key, value).commit();
    }

    public static long getLong(String key) {
        return g().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        c().putLong(key, value).commit();
    }

    /** The string, or null when it is missing or its lifetime (putWithOption) has passed. */
    public static String getString(String key) {
        long expireAt = g().getLong(key + EXPIRE, 0);
        if (expireAt > 0 && expireAt <= System.currentTimeMillis()) {
            remove(key);
            return null;
        }
        return g().getString(key, null);
    }

    public static void putString(String key, String value) {
        c().putString(key, value).remove(key + EXPIRE).commit();
    }

    /** Stores the string for expire seconds. */
    public static void putWithOption(String key, String value, long expire) {
        c().putString(key, value).putLong(key + EXPIRE, System.currentTimeMillis() + expire * 1000).commit();
    }

    /** Whatever is stored under the key, as text (null when missing). */
    public static String get(String key) {
        Object value = g().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** Adds one to the int under the key and returns the new count. */
    public static int increment(String key) {
        int value = getInt(key) + 1;
        putInt(key, value);
        return value;
    }

    public static void remove(String key) {
        c().remove(key).remove(key + EXPIRE).commit();
    }
}
