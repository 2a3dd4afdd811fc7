package app.analytics;

import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's timing events (outside code): start() marks the time, stop()
 * logs the milliseconds since then under the tag "Analytics" instead of sending them.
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
}
