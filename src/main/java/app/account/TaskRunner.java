/*
 * Downloads a URL to a target path through app.util.AppUtils.downloadAndSave and reports the
 * outcome to the user with delayed toasts. The listener built in runWithProgress schedules
 * showAndSucceed or deliverError through AppUtils.runDelayed. Each of these static helpers shows
 * its toast first and then informs the optional Callback2. One shared instance comes from
 * getInstance.
 */
package app.account;

import android.app.Activity;

import app.core.AppUtils;
import app.core.StringRes;

import app.callback.Callback2;
import app.callback.ResultCallback2;

import app.dialog.ToastUtil;

public class TaskRunner {
    private static TaskRunner instance;

    public static TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    /**
     * successMessage is the resource id of the success toast. On success the toast and
     * onResult(null) follow after 1000 ms; on failure downloadFailed is shown after 500 ms and
     * the error forwarded. callback may be null.
     */
    public void runWithProgress(Activity activity, String url, String targetPath, int successMessage, Callback2 callback) {
        ResultCallback2<String> listener = new ResultCallback2<String>() {
            @Override
            public void onSuccess(String filePath) {
                // The saved file path is not forwarded; the callback receives onResult(null).
                AppUtils.runDelayed(1000, () -> showAndSucceed(activity, successMessage, callback));
            }

            @Override
            public void onError(Object errorMsg) {
                AppUtils.runDelayed(500, () -> deliverError(activity, callback, errorMsg));
            }
        };

        // The download starts after the listener is built, and runWithProgress returns without
        // waiting for it.
        app.util.AppUtils.downloadAndSave(url, targetPath, listener);
    }

    /**
     * The downloadFailed toast is shown even when callback is null.
     */
    private static void deliverError(Activity activity, Callback2 callback, Object errorMsg) {
        ToastUtil.showResWithContext(activity, StringRes.downloadFailed);
        if (callback != null) {
            callback.onError(errorMsg);
        }
    }

    /**
     * The success toast uses the caller's resource id, which is passed through unchanged.
     */
    private static void showAndSucceed(Activity activity, int successMessage, Callback2 callback) {
        ToastUtil.showResWithContext(activity, successMessage);
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
