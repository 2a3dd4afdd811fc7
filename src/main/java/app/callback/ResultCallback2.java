package app.callback;

/**
 * A request's outcome: onSuccess with its result, or onError with an ApiResultEntity, an exception or
 * a message. The one interface of this role; callers and implementers use these two names.
 */
public interface ResultCallback2<T> {
    void onSuccess(T result);

    default void onError(Object error) {
    }
}
