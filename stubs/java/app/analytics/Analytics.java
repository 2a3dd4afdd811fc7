package app.analytics;

import android.util.Log;

/**
 * Stand-in for the app's analytics SDK (outside code): an event goes to the log under the tag
 * "Analytics" instead of to an analytics service.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(String event) {
        Log.i("Analytics", event);
    }

    public static void logEvent(String event, String value) {
        Log.i("Analytics", event + ": " + value);
    }
}
