/*
 * A lazily created singleton that starts the app's screens and gates actions behind login, trial
 * status and a free-use quota. When a gate cannot pass at once, it opens the login or VIP center
 * screen. It then parks the caller's callback in pendingAction, pendingVipAction or
 * pendingCenterAction, together with the activity. The matching dispatchPending method, called
 * later from elsewhere, replays that callback on the activity's UI thread with the current login
 * or trial state. Wrapper callbacks carry the arguments across the login step and re-enter through
 * the static confirm bridges into the private steps.
 */
package app.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.velritec.galderio.GaldeRioActivity;
import com.velritec.ppt.data.bean.TemplateItem;
import com.velritec.ppt.ui.activity.AiPPTActivity;
import com.velritec.ppt.ui.activity.GuidePageActivity;
import com.velritec.ppt.ui.activity.MainActivity;
import com.velritec.ppt.ui.activity.RecoveryActivity;
import com.velritec.ppt.ui.activity.TemplateFavoriteActivity;
import com.velritec.ppt.VipCenterActivity;
import com.velritec.ppt.WechatLoginActivity;
import com.priratra.globallibs.file.FileInfo;

import app.account.AccountManager;
import app.account.FileUploader;
import api.EditorApi;
import app.core.AppUtils;
import app.dialog.LoadingDialogFragment;
import app.dialog.ToastUtil;
import app.util.DialogUtils;
import dialog.TemplateDetailDialog;

import app.callback.Callback2;
import app.callback.ResultCallback2;

import androidx.activity.result.ActivityResultLauncher;

import org.json.JSONObject;

public class ActivityNavigator {
    private static ActivityNavigator instance;
    /**
     * Callback parked by gateFeature when free uses ran out; dispatchPendingVip answers it with
     * isTrial.
     */
    Callback2 pendingVipAction;
    /**
     * Activity shared by pendingVipAction and pendingCenterAction; its UI thread runs their
     * replay.
     */
    Activity vipActivity;
    /**
     * Assigned only by requireLoginOrRun and never cleared, so dispatchPendingAction relies on
     * completePendingAction's null check.
     */
    Activity actionActivity;
    /**
     * Callback parked by requireLoginOrRun until login; it is answered with isLoggedIn.
     */
    Callback2 pendingAction;
    /**
     * Callback parked by gateWithVip for users who are logged in but not on trial.
     */
    Callback2 pendingCenterAction;
    /**
     * Assigned from outside this class; refreshMain tolerates it being unset.
     */
    public MainActivity mainActivity;

    public ActivityNavigator() {
    }

    private void completePendingVip() {
        // No null check is needed here because the only caller, dispatchPendingVip, tests for null
        // first.
        this.pendingVipAction.onResult(AccountManager.getInstance().isTrial());
        this.pendingVipAction = null;
    }

    private void completePendingAction() {
        // Needed because dispatchPendingAction tests only actionActivity, which stays set after
        // the callback has run.
        if (this.pendingAction == null) {
        } else {
            this.pendingAction.onResult(AccountManager.getInstance().isLoggedIn());
            this.pendingAction = null;
        }
    }

    /**
     * Runs after the login gate; on false nothing happens and nextCallback is never called. A
     * non-trial user with quota left is charged one use before proceeding. For example, a generic
     * key at count 2 passes (2 < 3) and becomes 3, so the next call opens the VIP center.
     */
    private void gateFeature(Callback2 nextCallback, String method, Activity activity, Boolean result) {
        if (result) {
            if (AccountManager.getInstance().isTrial()) {
                nextCallback.onResult(true);
            } else {
                boolean can = UsageQuota.getInstance().canUse(method);
                if (can) {
                    UsageQuota.getInstance().recordUse(method);
                    nextCallback.onResult(true);
                } else {
                    openVipCenter(activity);
                    // Stored after openVipCenter, which clears pendingVipAction; the reverse order
                    // would drop the callback.
                    this.pendingVipAction = nextCallback;
                    this.vipActivity = activity;
                }
            }

        }
    }

    private void fetchAndOpenDocument(final Activity activity, final String filePath, final String fileName, final String extra, final String fileUrl, Boolean result) {
        if (result) {
            // The activity must be an AppCompatActivity or this cast throws; DocumentFetchCallback
            // dismisses the dialog on either outcome.
            LoadingDialogFragment.showOnce((AppCompatActivity) activity);
            // Through DocumentFetchCallback, extra becomes the base name of the saved copy,
            // fileName becomes the editor's action extra and fileUrl its type extra, while
            // filePath supplies the file info and size.
            EditorApi.getInstance().openUrl(filePath, 0L, extra, new DocumentFetchCallback(this, filePath, extra, activity, fileName, fileUrl));
        }
    }

    private void openFileInfo(final Activity activity, final FileInfo fileInfo, final String filePath, final String type, Boolean result) {
        if (result) {
            LoadingDialogFragment.showOnce((AppCompatActivity) activity);
            // Through FileUploadCallback and UploadResultCallback, filePath ends up as the
            // editor's action extra and type as its type extra.
            FileUploader.getInstance().uploadWithInfo(fileInfo.fileUri, new FileUploadCallback(this, filePath, fileInfo, activity, type));
        }
    }

    private static void openFavorites(Activity activity, Boolean result) {
        if (result) {
            activity.startActivity(new Intent(activity, TemplateFavoriteActivity.class));
        }
    }

    /**
     * These static bridges let the wrapper callbacks reach the private steps, passing the login
     * result through unchanged.
     */
    public static void confirmFetchAndOpen(ActivityNavigator instance, Activity activity, String filePath, String fileName, String extra, String fileUrl, Boolean result) {
        instance.fetchAndOpenDocument(activity, filePath, fileName, extra, fileUrl, result);
    }

    public static void confirmGateFeature(ActivityNavigator instance, Callback2 nextCallback, String method, Activity activity, Boolean result) {
        instance.gateFeature(nextCallback, method, activity, result);
    }

    public static void confirmOpenFavorites(Activity activity, Boolean result) {
        openFavorites(activity, result);
    }

    public static void confirmOpenDownloaded(ActivityNavigator instance, Activity activity, FileInfo fileInfo, String filePath, String type, Boolean result) {
        instance.openFileInfo(activity, fileInfo, filePath, type, result);
    }

    /**
     * Created on first call; no synchronization guards the null check.
     */
    public static ActivityNavigator getInstance() {
        if (instance == null) {
            instance = new ActivityNavigator();
        }

        return instance;
    }

    public void openRecovery(Context context) {
        context.startActivity(new Intent(context, RecoveryActivity.class));
    }

    /**
     * Clears both VIP-side pending callbacks before leaving, so callers must store their callback
     * after this call.
     */
    public void openVipCenter(Activity activity) {
        this.pendingVipAction = null;
        this.pendingCenterAction = null;
        activity.startActivity(new Intent(activity, VipCenterActivity.class));
    }

    public void openEditorForRecovery(Activity activity, String fileUrl, String filePath, int fileSize, String fileType) {
        // Fills editor_url with the literal last_open and action with recovery; the fileUrl
        // argument lands in the filename extra.
        openGaldeRio(activity, "last_open", fileUrl, filePath, fileSize, "recovery", fileType);
    }

    /**
     * When not logged in, this falls back to the login gate, so nextCallback then receives the
     * login result, not trial status.
     */
    public void gateWithVip(Activity activity, Callback2<Boolean> nextCallback) {
        this.pendingCenterAction = null;
        if (!AccountManager.getInstance().isLoggedIn()) {
            requireLoginOrRun(activity, nextCallback);
        } else if (AccountManager.getInstance().isTrial()) {
            nextCallback.onResult(true);
        } else {
            openVipCenter(activity);
            // Stored after openVipCenter, which clears this field.
            this.pendingCenterAction = nextCallback;
            this.vipActivity = activity;
        }
    }

    public void openPreview(Activity activity, int id, int type, int total, String imgExt, String title, String fileUrl, String previewPath) {
        // Only id, type as text, title, fileUrl (used twice), previewPath, total and imgExt are
        // filled; the rest stays empty, zero or null.
        TemplateItem item = new TemplateItem(id, String.valueOf(type), "", 0, title, "", fileUrl, "", "", "", fileUrl, "", "", previewPath, total, imgExt, null);
        // Requires a FragmentActivity for its fragment manager.
        DialogUtils.show(TemplateDetailDialog.newInstance(item), ((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * A logged-in user gets true synchronously; otherwise the callback waits for
     * dispatchPendingAction, and any earlier parked callback is dropped.
     */
    public void requireLoginOrRun(Activity activity, Callback2<Boolean> nextCallback) {
        this.pendingAction = null;
        if (AccountManager.getInstance().isLoggedIn()) {
            nextCallback.onResult(true);
        } else {
            this.openLogin(activity);
            // Stored after openLogin, because openWechatLogin clears pendingAction.
            this.pendingAction = nextCallback;
            this.actionActivity = activity;
        }

    }

    public void dispatchPendingVip() {
        if (this.pendingVipAction == null) {
        } else if (this.vipActivity != null && !this.vipActivity.isDestroyed() && !this.vipActivity.isFinishing()) {
            this.vipActivity.runOnUiThread(this::completePendingVip);
        }
    }

    public void dispatchPendingAction() {
        if (this.actionActivity == null) {
        } else if (!this.actionActivity.isDestroyed() && !this.actionActivity.isFinishing()) {
            this.actionActivity.runOnUiThread(this::completePendingAction);
        }
    }

    public void dispatchPendingCenter() {
        if (this.pendingCenterAction == null) {
        } else if (this.vipActivity != null && !this.vipActivity.isDestroyed() && !this.vipActivity.isFinishing()) {
            this.vipActivity.runOnUiThread(this::completePendingCenter);
        }
    }

    private void completePendingCenter() {
        this.pendingCenterAction.onResult(AccountManager.getInstance().isTrial());
        this.pendingCenterAction = null;
    }

    /**
     * fileUrl becomes the quota key in gateFeature, so each URL keeps its own free-use count.
     * pendingVipAction is cleared first so an older VIP callback cannot fire for this request.
     */
    public void requireLoginForDownload(Activity activity, String fileUrl, Callback2<Boolean> nextCallback) {
        this.pendingVipAction = null;
        ProtectedActionCallback wrapper = new ProtectedActionCallback(this, nextCallback, fileUrl, activity);
        this.requireLoginOrRun(activity, wrapper);
    }

    public void requireLoginThen(Activity activity, Callback2<Boolean> nextCallback) {
        // A null key makes canUse return false, so a logged-in non-trial user always lands in the
        // VIP center, while trial users pass.
        requireLoginForDownload(activity, null, nextCallback);
    }

    public void openAiPpt(Activity activity, int type, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(activity, AiPPTActivity.class);
        intent.putExtra("type", type);
        // With a launcher, the caller receives AiPPTActivity's result; without one, this is a
        // plain start.
        if (launcher == null) {
            activity.startActivity(intent);
        } else {
            launcher.launch(intent);
        }
    }

    public void requireLoginForFileEdit(Activity activity, FileInfo fileInfo, String filePath, String type) {
        FileNameCallback wrapper = new FileNameCallback(this, activity, fileInfo, filePath, type);
        this.requireLoginOrRun(activity, wrapper);
    }

    public void openGaldeRio(Activity activity, String extra, String fileName, String filePath, int fileSize, String fileUrl, String contentType) {
        Intent intent = new Intent(activity, GaldeRioActivity.class);
        // Parameter names differ from the extras they fill: fileUrl goes to action and extra goes
        // to editor_url.
        intent.putExtra("action", fileUrl);
        intent.putExtra("editor_url", extra);
        intent.putExtra("filename", fileName);
        intent.putExtra("save_filepath", filePath);
        intent.putExtra("file_size", fileSize);
        intent.putExtra("type", contentType);
        activity.startActivity(intent);
    }

    public void requireLoginForDocument(Activity activity, String filePath, String fileName, String extra, String fileUrl) {
        DocumentOpenCallback wrapper = new DocumentOpenCallback(this, activity, filePath, extra, fileName, fileUrl);
        this.requireLoginOrRun(activity, wrapper);
    }

    public void openGuidePage(Activity activity) {
        activity.startActivity(new Intent(activity, GuidePageActivity.class));
    }

    public void openLogin(Activity activity) {
        this.openWechatLogin(activity, false);
    }

    public void openWechatLogin(Activity activity, boolean isBinding) {
        // Clears pendingAction, so requireLoginOrRun must park its callback after calling
        // openLogin.
        this.pendingAction = null;
        Intent intent = new Intent(activity, WechatLoginActivity.class);
        intent.putExtra("isBinding", isBinding);
        activity.startActivity(intent);
    }

    public void openMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public void refreshMain() {
        // mainActivity may be unset, or the call may fail; any exception is logged and swallowed.
        try {
            this.mainActivity.refreshList();
        } catch (Exception e) {
            AppUtils.logError(e);
        }

    }

    public void requireLoginForFavorite(Activity activity) {
        FavoriteCallback wrapper = new FavoriteCallback(activity);
        this.requireLoginOrRun(activity, wrapper);
    }

    public void downloadConfigAndPreview(final Activity activity, final int id, final int type, final String title, final String fileUrl, String folderUrl) {
        // folderUrl must end with a separator, e.g. templates/a/ gives templates/a/config.json; it
        // is also passed on as the preview path.
        String configUrl = folderUrl + "config.json";
        LoadingDialogFragment.showOnce((AppCompatActivity) activity);
        app.util.AppUtils.getJsonFromUrl(configUrl, new ResultCallback2() {
            @Override
            public void onError(Object msg) {
                LoadingDialogFragment.dismissCurrent();
                ToastUtil.showErrorForContext(activity, msg);
            }

            @Override
            public void onSuccess(Object msg) {
                this.handleConfig((JSONObject)msg);
            }

            public void handleConfig(JSONObject config) {
                LoadingDialogFragment.dismissCurrent();
                // optInt and optString give 0 and an empty string for absent keys, so a config
                // without them still opens the dialog with total 0.
                int total = config.optInt("total");
                String ext = config.optString("ext");
                ActivityNavigator.this.openPreview(activity, id, type, total, ext, title, fileUrl, folderUrl);
            }
        });
    }
}
