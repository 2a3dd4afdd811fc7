package app.sdk;

import android.util.Log;

import java.util.Map;

import app.base.Listener;

/**
 * Stand-in for the analytics SDK's start-up hooks (outside code): what the SDK would record goes to
 * the log under the tag "SdkHooks".
 */
public final class SdkHooks implements Listener {
    @Override
    public void onStart() {
        Log.i("SdkHooks", "started after consent");
    }

    @Override
    public void onProgress(int progress) {
        Log.i("SdkHooks", "user " + progress);
    }

    @Override
    public void onFinish() {
        Log.i("SdkHooks", "pre-initialised");
    }

    @Override
    public void onEvent(String event, Map extraData) {
        Log.i("SdkHooks", event + " " + extraData);
    }
}
