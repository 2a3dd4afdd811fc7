package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppConfig;

/**
 * Access to the WeChat and QQ folders under /Android/data, which the file picker lists through the
 * folder tree the user grants in the system picker (request code 11011).
 */
public abstract class PermissionChecker {
    static final int REQUEST_TREE = 11011;
    static final String AUTHORITY = "com.android.externalstorage.documents";
    static final String DATA_DOCUMENT_ID = "primary:Android/data";

    /**
     * Whether the device has a system picker that grants folder trees, which the WeChat and QQ
     * tabs need.
     */
    public static boolean isEnabled() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        return intent.resolveActivity(AppConfig.context.getPackageManager()) != null;
    }

    /**
     * From Android 13 the system picker no longer offers /Android/data.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Whether a kept read grant covers /Android/data.
     */
    public static boolean isGranted(Activity activity) {
        for (UriPermission permission : activity.getContentResolver().getPersistedUriPermissions()) {
            Uri uri = permission.getUri();
            if (!permission.isReadPermission() || !AUTHORITY.equals(uri.getAuthority())
                    || !"tree".equals(uri.getPathSegments().get(0))) {
                continue;
            }
            String id = DocumentsContract.getTreeDocumentId(uri);
            if (DATA_DOCUMENT_ID.equals(id) || DATA_DOCUMENT_ID.startsWith(id.endsWith(":") ? id : id + "/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the system picker on /Android/data so the user can grant that folder.
     */
    public static void requestAccess(AppCompatActivity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(AUTHORITY, DATA_DOCUMENT_ID));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TREE);
    }

    /**
     * Keeps the read grant of the folder the user picked. True only for this request code with a
     * folder picked.
     */
    public static boolean handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TREE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return false;
        }
        activity.getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return true;
    }
}
