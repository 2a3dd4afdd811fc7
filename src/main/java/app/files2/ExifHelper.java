/*
 * Wraps construction of an Android ExifInterface so EXIF metadata can be read from an open stream.
 */
package app.files2;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public abstract class ExifHelper {
    public static ExifInterface readExif(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }
}
