/*
 * Login-gate callback that passes the login result and its four stored strings to
 * fetchAndOpenDocument.
 */
package app.flow;

import android.app.Activity;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class DocumentOpenCallback implements Callback2 {
    public final ActivityNavigator navigator;
    public final Activity activity;
    public final String fileName;
    public final String filePath;
    public final String fileUrl;
    public final String extra;

    /**
     * Strings are stored by position, and onResult forwards them in the same order, so the
     * caller's argument order decides what fetchAndOpenDocument receives.
     */
    public DocumentOpenCallback(ActivityNavigator navigator, Activity activity, String fileName, String filePath, String fileUrl, String extra) {
        this.navigator = navigator;
        this.activity = activity;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileUrl = fileUrl;
        this.extra = extra;
    }

    @Override
    public void onError(Object msg) {
        CallbackHelper2.onError(this, msg);
    }

    @Override
    public final void onResult(Object result) {
        ActivityNavigator.confirmFetchAndOpen(this.navigator, this.activity, this.fileName, this.filePath, this.fileUrl, this.extra, (Boolean)result);
    }
}
