/*
 * Handles GaldeRioView's editor events for GaldeRioActivity. Each share menu action first asks the
 * editor to save. The save handler then asks for login through requireLoginThen, and only a true
 * result continues. Plain share sends savePath itself, while the PDF and image actions first
 * export or convert the saved file and then share the produced path. Handler classes reach the
 * private steps through the static handle methods, and each finished share logs analytics and
 * reports code 710001.
 */
package com.velritec.galderio;

import app.account.ChatService;
import app.account.EventTracker;
import app.account.TaskRunner;
import app.analytics.Analytics;
import app.callback.Callback2;
import app.core.AppUtils;
import app.galderio.GaldeRioView;
import app.files.FileConverter;
import app.files2.FileUtils;
import app.flow.ActivityNavigator;
import app.flow.FileProcessor;
import app.res.StringRes;
import app.util.ShareUtils;
import com.priratra.globallibs.file.FileInfo;

class EditorMenuListener implements GaldeRioView.EditorListener {
    final GaldeRioActivity activity;

    EditorMenuListener(GaldeRioActivity activity) {
        this.activity = activity;
    }

    /**
     * Reached from ShareFileHandler once login returns, so this starts the PDF export.
     */
    public static void handleFileShare(EditorMenuListener listener, Boolean allowed) {
        listener.exportPdf(allowed);
    }

    public static void handlePdfShare(EditorMenuListener listener, Object result) {
        listener.sharePdf(result);
    }

    /**
     * Reached from ShareImageReadyHandler once login returns; starts the image conversion.
     */
    public static void handleImageShare(EditorMenuListener listener, Boolean allowed) {
        listener.convertToImage(allowed);
    }

    public static void handleDocShare(EditorMenuListener listener, Object result) {
        listener.shareDocument(result);
    }

    /**
     * Reached from ShareSuccessHandler once login returns; shares the saved document itself.
     */
    public static void handleShareSuccess(EditorMenuListener listener, Boolean allowed) {
        listener.shareSavedFile(allowed);
    }

    public static void handleImageResult(EditorMenuListener listener, String path) {
        listener.shareImage(path);
    }

    public static void handleShareAsImage(EditorMenuListener listener, Object result) {
        listener.shareAsImage(result);
    }

    public static void handlePdfResult(EditorMenuListener listener, String path) {
        listener.sharePdfFile(path);
    }

    @Override
    public void onClose() {
        activity.saveHistoryAndClose();
    }

    @Override
    public void onRetry() {
        // Retry sends the user to the recovery screen rather than reloading the editor in place.
        ActivityNavigator navigator = ActivityNavigator.getInstance();
        navigator.openRecovery(activity);
    }

    @Override
    public void onMenuItem(String menuAction, String data) {
        AppUtils.logDebug("onEditorMenu = " + menuAction);

        // Action strings are matched exactly. Any other action is only logged above and otherwise
        // ignored.
        if ("share".equals(menuAction)) {
            Analytics.logEvent("编辑器-分享");
            EventTracker.getInstance().reportFirst(710002);
            // Each action saves before sharing, and its handler's onResult starts the login step.
            activity.editorView.requestSave(new ShareDocHandler(this));
            return;
        }

        if ("shareaspdf".equals(menuAction)) {
            Analytics.logEvent("编辑器-分享pdf");
            EventTracker.getInstance().reportFirst(710003);
            activity.editorView.requestSave(new SharePdfHandler(this));
            return;
        }

        if ("shareasimg".equals(menuAction)) {
            Analytics.logEvent("编辑器-分享图片");
            EventTracker.getInstance().reportFirst(710004);
            activity.editorView.requestSave(new ShareImageHandler(this));
        }
    }

    @Override
    public void onInit() {
        // The status bar color is read from the editor and applied through runOnUi.
        activity.runOnUi(this::updateStatusBar);
    }

    @Override
    public void onSave(String localPath, boolean isTemplates, Callback2 callback2) {
        // ChatService is told only when savePath yields file info; the save itself runs either
        // way.
        FileInfo fileInfo = FileUtils.getFileInfoFromPath(activity.savePath);
        if (fileInfo != null) {
            ChatService.getInstance().notifyDocSaved(fileInfo.getFullName(), localPath);
        }

        TaskRunner tasks = TaskRunner.getInstance();
        // Hands localPath, savePath and the save_tip text to TaskRunner.runWithProgress.
        // ShareResultCallback forwards the outcome to callback2 and, on success, records savePath.
        tasks.runWithProgress(
                activity,
                localPath,
                activity.savePath,
                StringRes.save_tip,
                new ShareResultCallback(this, callback2));
    }

    private void shareDocument(Object ignored) {
        ActivityNavigator navigator = ActivityNavigator.getInstance();
        navigator.requireLoginThen(activity, new ShareSuccessHandler(this));
    }

    private void shareSavedFile(Boolean allowed) {
        // A false result from the login step ends the flow without sharing.
        if (!allowed)
            return;

        ShareUtils.shareFilePath(activity, activity.savePath);
        Analytics.logEvent("编辑器-分享成功" + activity.fileType);
        EventTracker.getInstance().reportSecond(710001);
    }

    private void exportPdf(Boolean allowed) {
        if (!allowed)
            return;

        FileProcessor processor = new FileProcessor();
        FileInfo fileInfo = FileUtils.getFileInfoFromPath(activity.savePath);
        // Without file info for savePath, the export is skipped silently.
        if (fileInfo == null)
            return;
        // The produced PDF path arrives in PdfResultHandler, which calls sharePdfFile.
        processor.exportPdf(
                activity,
                fileInfo,
                true,
                new PdfResultHandler(this));
    }

    private void sharePdf(Object ignored) {
        ActivityNavigator navigator = ActivityNavigator.getInstance();
        navigator.requireLoginThen(activity, new ShareFileHandler(this));
    }

    private void sharePdfFile(String path) {
        ShareUtils.shareFilePath(activity, path);
        Analytics.logEvent("编辑器-分享pdf成功:" + activity.fileType);
        EventTracker.getInstance().reportSecond(710001);
    }

    private void convertToImage(Boolean allowed) {
        if (!allowed)
            return;

        new FileProcessor();
        FileInfo fileInfo = FileUtils.getFileInfoFromPath(activity.savePath);
        if (fileInfo == null)
            return;
        // The produced image path arrives in ImageResultHandler, which calls shareImage.
        FileConverter.INSTANCE.convert(activity, fileInfo, new ImageResultHandler(this));
    }

    private void shareAsImage(Object ignored) {
        ActivityNavigator navigator = ActivityNavigator.getInstance();
        navigator.requireLoginThen(activity, new ShareImageReadyHandler(this));
    }

    private void shareImage(String path) {
        ShareUtils.shareFilePath(activity, path);
        Analytics.logEvent("编辑器-分享图片成功:" + activity.fileType);
        EventTracker.getInstance().reportSecond(710001);
    }

    private void updateStatusBar() {
        activity.applyBarColor(
                false,
                activity.statusBarView,
                activity.editorView.getStatusColor());
    }
}
