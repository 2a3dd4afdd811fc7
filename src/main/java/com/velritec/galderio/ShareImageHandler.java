/*
 * Save callback for the image share action. On result it starts the login step through
 * handleShareAsImage, ignoring the result value.
 */
package com.velritec.galderio;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class ShareImageHandler implements Callback2 {
    public final EditorMenuListener listener;

    public ShareImageHandler(EditorMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Object object) {
        CallbackHelper2.onError(this, object);
    }

    @Override
    public final void onResult(Object object) {
        EditorMenuListener.handleShareAsImage(this.listener, object);
    }
}
