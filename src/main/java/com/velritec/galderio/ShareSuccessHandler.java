/*
 * Login callback for plain sharing. Passes the Boolean result to handleShareSuccess, which shares
 * savePath only when it is true.
 */
package com.velritec.galderio;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class ShareSuccessHandler implements Callback2 {
    public final EditorMenuListener listener;

    public ShareSuccessHandler(EditorMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Object object) {
        CallbackHelper2.onError(this, object);
    }

    @Override
    public final void onResult(Object object) {
        // A non-Boolean result makes this cast throw.
        EditorMenuListener.handleShareSuccess(this.listener, (Boolean)object);
    }
}
