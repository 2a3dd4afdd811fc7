package app.sdk;

import android.app.Activity;

import org.json.JSONObject;

import app.base.WebBridge;
import app.callback.JsCallback;

/**
 * Stand-in for the app's pay and WeChat-login bridge (outside code: the WeChat and Alipay SDKs).
 * No payment app and no WeChat are present: every payment answers "unpaid" and no login code can
 * be had, so nothing is ever paid through it.
 */
public final class PayBridge implements WebBridge {
    @Override
    public void onInit() {
    }

    @Override
    public void openPayPage(Activity context, String functionCode, JsCallback callback) {
        callback.onError("unpaid");
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void requestCode(JsCallback callback) {
        callback.onError("WeChat is not available");
    }

    @Override
    public void payByOrder(JSONObject payload, JsCallback callback) {
        callback.onError("unpaid");
    }
}
