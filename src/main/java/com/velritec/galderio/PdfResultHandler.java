/*
 * Receives the exported PDF path from FileProcessor and passes it to
 * EditorMenuListener.sharePdfFile; errors go to CallbackHelper2.onError.
 */
package com.velritec.galderio;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class PdfResultHandler implements Callback2 {
    public final EditorMenuListener listener;

    public PdfResultHandler(EditorMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Object object) {
        CallbackHelper2.onError(this, object);
    }

    @Override
    public final void onResult(Object object) {
        // The result must be a String path, or this cast throws.
        EditorMenuListener.handlePdfResult(this.listener, (String)object);
    }
}
