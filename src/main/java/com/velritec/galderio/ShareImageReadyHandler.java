/*
 * Login callback for image sharing. Passes the Boolean result to handleImageShare, which converts
 * the saved file only when it is true.
 */
package com.velritec.galderio;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class ShareImageReadyHandler implements Callback2 {
    public final EditorMenuListener listener;

    public ShareImageReadyHandler(EditorMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Object object) {
        CallbackHelper2.onError(this, object);
    }

    @Override
    public final void onResult(Object object) {
        // A non-Boolean result makes this cast throw.
        EditorMenuListener.handleImageShare(this.listener, (Boolean)object);
    }
}
