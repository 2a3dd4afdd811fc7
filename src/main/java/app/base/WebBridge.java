package app.base;

import android.app.Activity;

import org.json.JSONObject;

import app.callback.JsCallback;

/**
 * Results come back through a JsCallback. isAvailable is the only method that returns a value
 * directly.
 */
public interface WebBridge {
    void onInit();

    void openPayPage(final Activity context, final String functionCode, final JsCallback callback);

    boolean isAvailable();

    void requestCode(final JsCallback callback);

    void payByOrder(JSONObject payload, final JsCallback callback);
}
