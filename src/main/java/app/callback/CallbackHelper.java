package app.callback;

/**
 * The defaults of Callback.onCancel, Callback.onError and ProgressCallback.onProgress, for
 * implementers that forward to them: nothing happens.
 */
public final class CallbackHelper {
    private CallbackHelper() {
    }

    public static void onCancel(Callback callback) {
    }

    public static void onError(Callback callback, Object error) {
    }

    public static void onProgress(ProgressCallback callback, float progress) {
    }
}
