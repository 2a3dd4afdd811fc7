package app.callback;

/**
 * The default of Callback2.onError, for implementers that forward to it: nothing happens.
 */
public final class CallbackHelper2 {
    private CallbackHelper2() {
    }

    public static void onError(Callback2<?> callback, Object error) {
    }
}
