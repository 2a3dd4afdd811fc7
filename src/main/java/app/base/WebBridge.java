package app.base;

import android.app.Activity;

import org.json.JSONObject;

import app.callback.JsCallback;

/**
 * Results come back through a JsCallback. isReady is the only method that returns a value
 * directly.
 */
public interface WebBridge {
    void onInit();

    void invoke(final Activity context, final String functionCode, final JsCallback callback);

    boolean isReady();

    void attach(final JsCallback callback);

    void handle(JSONObject payload, final JsCallback callback);
}
