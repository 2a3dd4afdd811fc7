/*
 * Turns a File into a uri for sharing: a plain file uri on API 23 and below, otherwise a
 * FileProvider content uri under the authority from AppUtils.
 */
package app.files2;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.core.AppConfig;
import app.core.AppUtils;

import java.io.File;

public abstract class UriUtil {

    public static Uri fileToUri(File input) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return Uri.fromFile(input);
        } else {
            return FileProvider.getUriForFile(AppConfig.context, AppUtils.getFileProviderAuthority(), input);
        }
    }
}
