package app.callback;

/**
 * An upload or download: progress from 0 to 1, then onSuccess with the file's URL or path, or onError.
 */
public interface ProgressCallback {
    void onSuccess(String result);

    default void onProgress(float progress) {
    }

    default void onError(Object error) {
    }
}
