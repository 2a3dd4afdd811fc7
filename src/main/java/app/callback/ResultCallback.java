package app.callback;

import java.util.List;

/**
 * The files a picker returns; null when the user picked nothing.
 */
public interface ResultCallback<T> {
    void onResult(List<T> result);
}
