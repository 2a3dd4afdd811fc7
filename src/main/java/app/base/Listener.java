/*
 * Receives a task's start, progress and finish, and named events with extra data.
 */
package app.base;

import java.util.Map;

public interface Listener {
    void onStart();

    void onProgress(int progress);

    void onFinish();

    void onEvent(String event, Map extraData);
}
