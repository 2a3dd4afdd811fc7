package app.files2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.priratra.globallibs.file.FileInfo;

import app.core.AppConfig;
import app.core.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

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

    /** Whether the content behind uri can be opened for reading. */
    public static boolean isReadable(Uri uri, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A JPEG copy of the image behind uri in the cache, named after name, its longer side at most
     * params.second pixels, at quality params.first. Returns uri unchanged when the image cannot be
     * read or written.
     */
    public static Uri compressImage(Uri uri, String name, IntTriplet params) {
        Context context = AppConfig.context;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > params.second * 2) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return uri;
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > params.second) {
                float scale = (float) params.second / longer;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            File out = new File(FileUtils.getCachePath(name + ".jpg"));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, params.first, stream);
            }
            return Uri.fromFile(out);
        } catch (Exception e) {
            AppUtils.logError(e);
            return uri;
        }
    }
}
