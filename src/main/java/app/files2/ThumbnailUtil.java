/*
 * Loads a small thumbnail bitmap for a media content uri.
 */
package app.files2;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;

import app.core.AppConfig;
import app.core.AppUtils;

import java.io.IOException;

public abstract class ThumbnailUtil {

    static final String[] writePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    public static Bitmap loadThumbnail2(Uri uri, Size size) {

        // On API 29 and later the resolver builds a thumbnail of the requested size and returns
        // null after logging an IOException. Earlier releases ignore size and fetch the MICRO_KIND
        // image thumbnail by the uri's trailing numeric id, so the uri must end in one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Bitmap bmp = null;
            try {
                bmp = AppConfig.context.getContentResolver().loadThumbnail(uri, size, null);
            } catch (IOException e) {
                AppUtils.logError(e);
            }
            return bmp;
        } else {
            return MediaStore.Images.Thumbnails.getThumbnail(
                    AppConfig.context.getContentResolver(), ContentUris.parseId(uri), MediaStore.Images.Thumbnails.MICRO_KIND, null);
        }

    }
}
