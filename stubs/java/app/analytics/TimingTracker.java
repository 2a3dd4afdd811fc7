package app.analytics;

import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's timing events (outside code): start() marks the time, stop()
 * logs the milliseconds since then under the tag "Analytics" instead of sending them. The editor's
 * events (open, document loaded, quit prompt, reload, renderer crash) are logged the same way.
 */
public final class TimingTracker {
    private static long startTime;

    private TimingTracker() {
    }

    public static void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static void stop() {
        Log.i("Analytics", "timing: " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }

    public static void onOpen() {
        start();
        Log.i("Analytics", "editor open");
    }

    public static void onDocLoaded() {
        Log.i("Analytics", "editor doc loaded: " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }

    public static void onQuitPrompt(int code) {
        Log.i("Analytics", "editor quit prompt: " + code);
    }

    public static void onReload(int code) {
        Log.i("Analytics", "editor reload: " + code);
    }

    public static void reportCrash(String detail) {
        Log.i("Analytics", "editor renderer crash: " + detail);
    }
}
