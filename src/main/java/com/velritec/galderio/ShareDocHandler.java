/*
 * Save callback for the plain share action. On result it starts the login step through
 * handleDocShare, ignoring the result value.
 */
package com.velritec.galderio;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class ShareDocHandler implements Callback2 {
    public final EditorMenuListener listener;

    public ShareDocHandler(EditorMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Object object) {
        CallbackHelper2.onError(this, object);
    }

    @Override
    public final void onResult(Object object) {
        EditorMenuListener.handleDocShare(this.listener, object);
    }
}
