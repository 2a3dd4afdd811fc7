package app.callback;

/**
 * A streamed text: onChunk with all the text so far after each piece, onComplete with the whole text
 * at the end, or onError.
 */
public interface StreamCallback {
    void onChunk(Object text);

    void onComplete(Object text);

    default void onError(Object error) {
    }
}
