/*
 * Login-gate callback for requireLoginForFileEdit that passes the login result, file info and two
 * strings to openFileInfo.
 */
package app.flow;

import android.app.Activity;

import com.priratra.globallibs.file.FileInfo;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class FileNameCallback implements Callback2 {
    public final ActivityNavigator navigator;
    public final Activity activity;
    public final FileInfo fileInfo;
    public final String label;
    public final String path;

    /**
     * label and path hold requireLoginForFileEdit's filePath and type, forwarded in that order.
     */
    public FileNameCallback(ActivityNavigator navigator, Activity activity, FileInfo fileInfo, String label, String path) {
        this.navigator = navigator;
        this.activity = activity;
        this.fileInfo = fileInfo;
        this.label = label;
        this.path = path;
    }

    @Override
    public void onError(Object msg) {
        CallbackHelper2.onError(this, msg);
    }

    @Override
    public final void onResult(Object result) {
        ActivityNavigator.confirmOpenDownloaded(this.navigator, this.activity, this.fileInfo, this.label, this.path, (Boolean)result);
    }
}
