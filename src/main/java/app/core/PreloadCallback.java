package app.core;

import app.callback.CallbackHelper2;
import app.callback.Callback2;

public final class PreloadCallback implements Callback2 {

    public final String key;

    public PreloadCallback(String key) {
        this.key = key;
    }

    @Override
    public final void onSuccess(Object res) {
        RemoteConfig.preloadLog(key, (String) res);
    }

    @Override
    public void onFailure(Object msg) {
        CallbackHelper2.onFailure(this, msg);
    }
}
