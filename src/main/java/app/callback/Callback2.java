package app.callback;

/**
 * A single value handed back (a choice, a flag, a loaded item); onError when it could not be had.
 */
public interface Callback2<T> {
    void onResult(T value);

    default void onError(Object error) {
    }
}
