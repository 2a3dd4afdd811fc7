package app.galderio;

import app.callback.Callback2;

/**
 * The editor's customer-service dialog answer: its code (1 call, 2 email) goes to the editor's
 * notifyStateChange (1 closes the editor, 2 retries).
 */
class ErrorListener implements Callback2 {
    final GaldeRioView editor;

    ErrorListener(GaldeRioView editor) {
        this.editor = editor;
    }

    @Override
    public void onResult(Object code) {
        GaldeRioView.notifyStateChange(editor, (Integer) code);
    }
}
