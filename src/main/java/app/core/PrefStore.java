package app.core;

import android.content.SharedPreferences;

import np.dcc.protect.EntryPoint;

public abstract class PrefStore {
    static {
        EntryPoint.stub(17);
    }

    public static native boolean a(String key);

    private static native SharedPreferences g();

    private static native SharedPreferences.Editor c();

    public static native void l(String key, int value);

    public static native void k(String key, boolean value);

    public static native int i(String key);

    public static native int j(String key, int defaultValue);

    public static native void m(String key, Long value);

    public static native long f(String key);

    public static native void n(String key, String value);

    public static native String h(String key);

    public static native String d(String key);

    public static native void p(String key);

    public static native int e(String key);

    public static native void o(String key, String data, long expire);

    public static native boolean b(String key);
}
