package app.callback;

/**
 * Answer of the pay / login bridge (WebBridge): onAuthResult with the bridge's result, or onError.
 */
public interface JsCallback {
    void onAuthResult(Object result);

    default void onError(Object error) {
    }
}
