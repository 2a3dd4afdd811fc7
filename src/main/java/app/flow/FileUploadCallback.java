/*
 * Upload stage of the file-edit flow: after FileUploader finishes, it asks EditorApi.openUrl for
 * an editor URL. Through UploadResultCallback, it then launches the editor with a save path in
 * myfiles. Upload errors dismiss the loading dialog and show a toast.
 */
package app.flow;

import android.app.Activity;

import com.priratra.globallibs.file.FileInfo;

import api.EditorApi;
import app.dialog.LoadingDialogFragment;
import app.dialog.ToastUtil;

import app.callback.ProgressCallback;
import app.callback.CallbackHelper;

class FileUploadCallback implements ProgressCallback {
    final Activity activity;
    final FileInfo info;
    final String action;
    final ActivityNavigator navigator;
    final String filePath;

    /**
     * action holds openFileInfo's filePath, and filePath holds its type.
     */
    FileUploadCallback(ActivityNavigator navigator, String action, FileInfo info, Activity activity, String filePath) {
        this.navigator = navigator;
        this.action = action;
        this.info = info;
        this.activity = activity;
        this.filePath = filePath;
    }

    /**
     * Static bridge so UploadResultCallback can reach the private openUploadedFile.
     */
    public static void confirmUploadResult(FileUploadCallback owner, FileInfo info, Activity activity, String action, String uploadedUrl, String downloadUrl) {
        owner.openUploadedFile(info, activity, action, uploadedUrl, downloadUrl);
    }

    private void openUploadedFile(FileInfo info, Activity activity, String action, String uploadedUrl, String downloadUrl) {
        LoadingDialogFragment.dismissCurrent();
        // Unlike DocumentFetchCallback, no unique name is chosen, so the same full name always
        // maps to the same save path.
        String path = UsageQuota.getInstance().getMyFilesDir() + info.getFullName();
        // editor_url receives downloadUrl, the openUrl result, and the type extra receives
        // uploadedUrl, which carries this callback's filePath field.
        this.navigator.openGaldeRio(activity, downloadUrl, info.getFullName(), path, (int)info.fileSize, action, uploadedUrl);
    }

    @Override
    public void onError(Object msg) {
        LoadingDialogFragment.dismissCurrent();
        ToastUtil.showErrorForContext(this.activity, msg);
    }

    @Override
    public void onProgress(float progress) {
        CallbackHelper.onProgress(this, progress);
    }

    @Override
    public void onSuccess(String token) {
        EditorApi instance = EditorApi.getInstance();
        UploadResultCallback wrapper = new UploadResultCallback(this, this.info, this.activity, this.action, this.filePath);
        // The upload token (the uploaded file's URL) is passed as openUrl's first argument.
        instance.openUrl(token, this.info.fileSize, this.action, wrapper);
    }
}
