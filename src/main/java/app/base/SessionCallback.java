/*
 * Binds, registers and unregisters Callback2 listeners under a tag given by getTag.
 */
package app.base;

import app.callback.Callback2;

public interface SessionCallback {
    void bind(Callback2 callback);

    void unbind();

    void register(Callback2 callback);

    String getTag();

    void unregister(Callback2 callback);
}
