/*
 * Receives one preload download's result, casts it to a String and logs it with its key. Errors go
 * to CallbackHelper2.
 */
package app.core;

import app.callback.CallbackHelper2;
import app.callback.Callback2;

public final class PreloadCallback implements Callback2 {

    public final String key;

    public PreloadCallback(String key) {
        this.key = key;
    }

    @Override
    public final void onResult(Object res) {
        RemoteConfig.preloadLog(key, (String) res);
    }

    @Override
    public void onError(Object msg) {
        CallbackHelper2.onError(this, msg);
    }
}
