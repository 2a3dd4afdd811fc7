/*
 * Second stage of the document flow: receives the openUrl outcome, clears the loading dialog
 * either way, and on success launches the editor.
 */
package app.flow;

import android.app.Activity;

import com.priratra.globallibs.file.FileInfo;

import app.dialog.LoadingDialogFragment;
import app.dialog.ToastUtil;
import app.files2.FileUtils;

import app.callback.ResultCallback2;

/**
 * Takes the editor URL from EditorApi.openUrl and opens the editor with a unique save path in
 * myfiles.
 */
class DocumentFetchCallback implements ResultCallback2 {
    final Activity activity;
    final String filePath;
    final String fileName;
    final String extra;
    final String fileUrl;
    final ActivityNavigator navigator;

    /**
     * Arguments are stored in differently named fields: the third goes to fileUrl, the fifth to
     * fileName, and the sixth to extra.
     */
    DocumentFetchCallback(ActivityNavigator navigator, String filePath, String fileUrl, Activity activity, String filePath1, String fileName) {
        this.navigator = navigator;
        this.filePath = filePath;
        this.fileName = filePath1;
        this.extra = fileName;
        this.fileUrl = fileUrl;
        this.activity = activity;
    }

    @Override
    public void onError(Object msg) {
        LoadingDialogFragment.dismissCurrent();
        ToastUtil.showErrorForContext(this.activity, msg);
    }

    @Override
    public void onSuccess(Object msg) {
        this.openDownloadedDocument((String)msg);
    }

    public void openDownloadedDocument(String url) {
        LoadingDialogFragment.dismissCurrent();
        String dir = UsageQuota.getInstance().getMyFilesDir();
        FileInfo fileInfo = FileUtils.getFileInfoFromPath(this.filePath);
        // The fileUrl field replaces the file's name before getUniquePath, so the unique save name
        // is built from it.
        fileInfo.fileName = this.fileUrl;
        String downloadedPath = FileUtils.getUniquePath(dir, fileInfo);
        // editor_url receives the openUrl result; the action extra gets the fileName field and the
        // type extra gets the extra field.
        this.navigator.openGaldeRio(this.activity, url, fileInfo.getFullName(), downloadedPath, (int)fileInfo.fileSize, this.fileName, this.extra);
    }
}
