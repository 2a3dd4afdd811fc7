/*
 * Both entry points answer true at once when access already exists. Otherwise their dialog's
 * confirm path goes through openSettings, which parks the callback in the static pending field and
 * starts the settings page for a result. The host activity must pass its onActivityResult on to
 * DialogHelper.onActivityResult, which clears pending and answers with a fresh access check. Only
 * one callback waits at a time: a second openSettings before the return replaces the first, which
 * then never hears back.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.velritec.ppt.R;

import app.callback.Callback;
import app.callback.Callback2;
import app.dialog.ConfirmDialogFragment;
import app.dialog.ScopedStorageDialog;
import app.filetype.FileTypeUtil;

/**
 * Storage access for the file picker: a rationale, then the system settings page (request code
 * 11010). The callback gets true when access is there.
 */
public abstract class DialogHelper {
    /**
     * Matched in onActivityResult; results under any other request code are ignored.
     */
    static final int REQUEST_STORAGE = 11010;
    /**
     * Static and single: null when nothing waits, so a stray result under REQUEST_STORAGE with no
     * pending request is dropped.
     */
    private static Callback2<Boolean> pending;

    /**
     * From Android 11 (R) access means all-files access; below it, a granted READ_EXTERNAL_STORAGE
     * permission.
     */
    static boolean hasStorageAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The storage guide with its pictures; grant and later go to the settings page, cancel answers
     * false.
     */
    public static void showStorageRationale(AppCompatActivity activity, Callback2<Boolean> callback) {
        // Answers synchronously here, before any dialog, so callers must handle a callback that
        // runs inside this call.
        if (hasStorageAccess(activity)) {
            callback.onResult(true);
            return;
        }
        ScopedStorageDialog.show(activity, new Callback() {
            @Override
            public void onConfirm() {
                // The guide is closed before the settings page opens or false is answered, so it
                // is not left on screen behind either path.
                ScopedStorageDialog.dismissDialog();
                openSettings(activity, callback);
            }

            @Override
            public void onCancel() {
                ScopedStorageDialog.dismissDialog();
                callback.onResult(false);
            }
        });
    }

    /**
     * A prompt naming the file types of the codes; confirm goes to the settings page, cancel
     * answers false.
     */
    public static void showRationale(AppCompatActivity activity, int[] codes, Callback2<Boolean> callback) {
        if (hasStorageAccess(activity)) {
            callback.onResult(true);
            return;
        }
        StringBuilder types = new StringBuilder();
        for (int code : codes) {
            if (types.length() > 0) {
                // Codes {1, 4} give the Word and PDF labels joined by the ideographic comma; each
                // code indexes typeLabels, so it must lie in 0..8 or the lookup throws.
                types.append("、");
            }
            types.append(activity.getString(FileTypeUtil.typeLabels[code]));
        }
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        // The joined labels fill the storage_rationale string's format argument.
        dialog.message = activity.getString(R.string.storage_rationale, types.toString());
        dialog.listener = new Callback() {
            @Override
            public void onConfirm() {
                openSettings(activity, callback);
            }

            @Override
            public void onCancel() {
                callback.onResult(false);
            }
        };
        dialog.showIfNotShowing(activity);
    }

    private static void openSettings(AppCompatActivity activity, Callback2<Boolean> callback) {
        pending = callback;
        // The "package:" URI points the settings page at this app's own entry.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent intent;
        // From Android 11 this opens the all-files-access page; earlier versions open the app
        // details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        }
        // The result comes back through the host's onActivityResult under REQUEST_STORAGE.
        activity.startActivityForResult(intent, REQUEST_STORAGE);
    }

    /**
     * Back from the settings page: the waiting callback gets whether access is there now.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read; the answer comes from checking access again.
        if (requestCode != REQUEST_STORAGE || pending == null) {
            return;
        }
        Callback2<Boolean> callback = pending;
        // Cleared before the callback runs, so a callback that starts a new request can set
        // pending without it being wiped afterwards.
        pending = null;
        callback.onResult(hasStorageAccess(activity));
    }
}
