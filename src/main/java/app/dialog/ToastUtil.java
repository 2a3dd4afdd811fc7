/*
 * Provides static helpers that turn plain messages, string resources and error objects into short
 * toasts. Every path ends in showOnMainThread, which cancels the previous toast and posts a new
 * one, built from AppConfig.context, to the main looper, so any thread can call these and only one
 * toast shows at a time. showErrorFor chooses the text for an error object, and the other error
 * helpers only supply a default resource and a context that the toasts do not use.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.priratra.globallibs.entity.ApiResultEntity;
import com.priratra.globallibs.ui.UiHelper;

import app.core.AppConfig;
import app.net.ResultCode;
import app.res.MessageStrings;
import app.util.StringUtils;

public abstract class ToastUtil {

    /**
     * Runs on the main thread from the posted runnable and keeps the toast so the next call can
     * cancel it.
     */
    private static void makeAndShow(String msg, int duration) {
        toast = Toast.makeText(AppConfig.context, msg, duration);
        toast.show();
    }

    public static void showShort(String msg) {
        showOnMainThread(msg, Toast.LENGTH_SHORT);
    }

    private static Toast toast;

    /**
     * The cancel happens on the caller's thread before the post, and the new toast is made on the
     * main looper.
     */
    public static void showOnMainThread(String msg, int duration) {
        if (toast != null) toast.cancel();

        final Handler handler = new Handler(Looper.getMainLooper());

        handler.post(() -> makeAndShow(msg, duration));
    }

    public static void showResString(int resId) {
        String message = UiHelper.getStringRes(resId);
        showShort(message);
    }

    public static void showResWithContext(Context context, int resId) {
        String message = UiHelper.getStringRes(resId);
        showWithContext(context, message);
    }

    /**
     * The context is not used; the toast always comes from AppConfig.context with the short
     * duration.
     */
    public static void showWithContext(Context context, String message) {
        showShort(message);
    }

    public static void showMessage(String message) {
        showShort(message);
    }

    public static void showDefaultError() {
        showErrorCode(MessageStrings.default_error);
    }

    public static void showErrorObject(Object error) {
        showErrorWithCode(error, MessageStrings.request_error);
    }

    public static void showNetworkError() {
        showResString(MessageStrings.network_error);
    }

    /**
     * Passes a null error, so what shows depends on what resolveError returns for null.
     */
    public static void showErrorCode(int msgResId) {
        showErrorCodeWithContext(null, msgResId);
    }

    public static void showErrorCodeWithContext(Context context, int msgResId) {
        showErrorFor(context, null, msgResId);
    }

    /**
     * Checks run in order. An Integer becomes the string "errcode:" plus the code and comes back
     * in as a String, so 5 shows errcode:5. A String is shown as it is, and an ApiResultEntity
     * with a non-empty msg shows that msg. Anything else goes through resolveError: no code falls
     * back to msgResId, AUTH_ERR shows nothing, and any other code shows its own message resource.
     */
    public static void showErrorFor(Context context, Object error, int msgResId) {
        if (error instanceof Integer errorCode) {
            showErrorWithCode("errcode:" + errorCode, msgResId);
            return;
        }

        if (error instanceof String message) {
            showMessage(message);
            return;
        }

        if (error instanceof ApiResultEntity apiResultEntity &&
            !StringUtils.isEmptyString(apiResultEntity.msg)) {
            showMessage(apiResultEntity.msg);
            return;
        }

        ResultCode resultCode = ApiResultEntity.resolveError(error);
        if (resultCode == null) {
            showResString(msgResId);
            return;
        }

        if (resultCode == ResultCode.AUTH_ERR) {
            return;
        }

        showResString(resultCode.getMessageId());
    }

    public static void showErrorWithCode(Object error, int msgResId) {
        showErrorFor(null, error, msgResId);
    }

    public static void showLoginError() {
        showErrorCode(MessageStrings.login_error);
    }

    public static void showErrorInContext(Context context) {
        showErrorCodeWithContext(context, MessageStrings.operation_failed);
    }

    public static void showErrorForContext(Context context, Object error) {
        showErrorFor(context, error, MessageStrings.operation_failed);
    }

    public static void showErrorObj(Object error) {
        showErrorWithCode(error, MessageStrings.operation_failed);
    }

    public static void showTimeoutError(Context context) {
        showErrorCodeWithContext(context, MessageStrings.timeout_error);
    }
}
