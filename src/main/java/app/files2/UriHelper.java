package app.files2;

import android.net.Uri;

import com.priratra.globallibs.file.FileInfo;

import app.core.AppConfig;
import app.core.AppUtils;

import java.io.File;

/**
 * Uris of picked files that must outlive the pick.
 */
public abstract class UriHelper {
    /**
     * Copies the file behind uri into the cache under its own name and returns that copy's Uri, so
     * it stays readable after the picker's grant ends. Returns uri unchanged when the copy fails.
     */
    public static Uri resolveUri(Uri uri, FileInfo fi) {
        File out = new File(FileUtils.getCachePath(fi.getFullName()));
        try {
            FileUtils.copyUriToFile(AppConfig.context, uri, out);
        } catch (RuntimeException e) {
            AppUtils.logError(e);
            return uri;
        }
        return Uri.fromFile(out);
    }
}
