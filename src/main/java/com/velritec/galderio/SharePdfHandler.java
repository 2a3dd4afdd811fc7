/*
 * Save callback for the PDF share action. On result it starts the login step through
 * handlePdfShare, ignoring the result value.
 */
package com.velritec.galderio;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class SharePdfHandler implements Callback2 {
    public final EditorMenuListener listener;

    public SharePdfHandler(EditorMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Object object) {
        CallbackHelper2.onError(this, object);
    }

    @Override
    public final void onResult(Object object) {
        EditorMenuListener.handlePdfShare(this.listener, object);
    }
}
