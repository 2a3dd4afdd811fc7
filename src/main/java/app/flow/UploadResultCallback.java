/*
 * Receives EditorApi.openUrl's result in the upload flow and hands it, as downloadUrl, to
 * FileUploadCallback.openUploadedFile.
 */
package app.flow;

import android.app.Activity;

import com.priratra.globallibs.file.FileInfo;

import app.callback.ResultCallback2;

public final class UploadResultCallback implements ResultCallback2 {
    public final FileUploadCallback owner;
    public final FileInfo fileInfo;
    public final Activity activity;
    public final String action;
    public final String filePath;

    /**
     * filePath carries FileUploadCallback's filePath field, which becomes the editor's type extra.
     */
    public UploadResultCallback(FileUploadCallback owner, FileInfo fileInfo, Activity activity, String action, String filePath) {
        this.owner = owner;
        this.fileInfo = fileInfo;
        this.activity = activity;
        this.action = action;
        this.filePath = filePath;
    }

    @Override
    public void onError(Object msg) {
        ResultCallback2.super.onError(msg);
    }

    @Override
    public final void onSuccess(Object result) {
        FileUploadCallback.confirmUploadResult(this.owner, this.fileInfo, this.activity, this.action, this.filePath, (String)result);
    }
}
