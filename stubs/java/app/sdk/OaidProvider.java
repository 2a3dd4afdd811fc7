package app.sdk;

import app.base.SessionCallback;
import app.callback.Callback2;

/**
 * Stand-in for the device-identifier (OAID) SDKs (outside code: MSA, Huawei and Honor providers).
 * No provider is present, so every request for an identifier fails and no ad report is sent.
 */
public final class OaidProvider implements SessionCallback {
    @Override
    public void bind(Callback2 callback) {
        callback.onError("no OAID provider");
    }

    @Override
    public void unbind() {
    }

    @Override
    public void register(Callback2 callback) {
        callback.onError("no OAID provider");
    }

    @Override
    public String getTag() {
        return "none";
    }

    @Override
    public void unregister(Callback2 callback) {
        callback.onError("no OAID provider");
    }
}
