package r3;

import android.app.Activity;

import app.callback.Callback;
import app.dialog.ConfirmDialogFragment;

/**
 * A question with a title, answered through the listener (confirm or cancel).
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    public static void show(String title, String message, Activity activity, Callback listener) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.subtitle = title;
        dialog.message = message;
        dialog.listener = listener;
        dialog.showIfNotShowing(activity);
    }
}
