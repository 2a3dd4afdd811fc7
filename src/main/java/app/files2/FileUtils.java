/*
 * Static helpers that move file data between content URIs, plain files and the app cache, and that
 * describe files as FileInfo records. getFileInfoFromUri and getFileInfoFromPath split a name into
 * base name and extension, with "unknown" as the fallback. The Downloads helpers pass that
 * FileInfo to buildUniquePath to choose a free name in the public Downloads folder, copy the file
 * with copyFile, then request a media scan. Several helpers reach the ContentResolver and cache
 * directory through the shared AppConfig.context, so it must be set before they are called.
 */
package app.files2;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.priratra.globallibs.file.FileInfo;

import app.callback.Callback2;
import app.callback.ResultCallback2;
import app.core.AppConfig;
import app.core.AppUtils;
import app.documentfile.DocumentFile;
import app.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class FileUtils {
    /**
     * Looks for one URI in three places, in order: the intent data, the EXTRA_STREAM extra, then
     * the first ClipData item. A null intent gives null, and later clip items are ignored.
     */
    public static Uri getUriFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (uri == null) {
            ClipData clip = intent.getClipData();
            if (clip != null) {
                ClipData.Item item = clip.getItemAt(0);
                if (item != null) {
                    uri = item.getUri();
                }
            }
        }
        return uri;
    }

    public static HashMap cache = new HashMap();

    /**
     * Replaces targetFile with a byte copy of src. Returns false on null arguments or when
     * creating, opening or transferring fails, and logs the error.
     */
    public static boolean copyFile(File src, String targetFile) {
        if (src == null || targetFile == null) {
            return false;
        }

        File target = new File(targetFile);
        if (target.exists()) {
            target.delete();
        }

        try {
            target.createNewFile();
        } catch (IOException e) {
            AppUtils.logError(e);
            return false;
        }

        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        try {
            srcChannel = new FileInputStream(src).getChannel();
            dstChannel = new FileOutputStream(target).getChannel();
            // Copies the whole source, from position 0 to its current size, repeating until done.
            long size = srcChannel.size();
            long pos = 0;
            while (pos < size) {
                // transferTo may move fewer bytes than asked, so pos advances by each returned
                // count. A zero or negative count ends the loop so it cannot spin.
                long n = srcChannel.transferTo(pos, size - pos, dstChannel);
                if (n <= 0) {
                    break;
                }
                pos += n;
            }
        } catch (FileNotFoundException e) {
            AppUtils.logError(e);
            return false;
        } catch (IOException e) {
            AppUtils.logError(e);
            return false;
        } finally {
            try {
                if (srcChannel != null) srcChannel.close();
                // A failure while closing is only logged and does not change the true result.
                if (dstChannel != null) dstChannel.close();
            } catch (IOException e) {
                AppUtils.logError(e);
            }
        }
        return true;
    }

    /**
     * Streams the URI's content into outputFile in 4096-byte chunks. It returns true on success
     * and throws on an IOException rather than returning false.
     */
    public static boolean copyUriToFile(Context context, Uri uri, File outputFile) {
        try {
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                 FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
            return true;
        } catch (IOException e) {
            String msg = e.getMessage();
            if (msg == null) msg = "";
            // The exception message is the original message, or an empty string, followed by the
            // URI, five spaces and the output path, which shows the failing pair.
            msg += uri.toString() + "     ";
            msg += outputFile.getAbsolutePath();
            throw new RuntimeException(msg);
        }
    }

    /**
     * Creates an empty file in the app cache directory, named by a random UUID plus the extension;
     * for example "pdf" gives "<uuid>.pdf". Any exception is logged and null is returned.
     */
    public static File createTempFile(String extension) {
        try {
            String name = UUID.randomUUID() + "." + extension;
            File directory = AppConfig.context.getCacheDir(); // 获取缓存目录
            File newFile = new File(directory, name); // 创建文件引用
            newFile.createNewFile(); // 创建临时文件
            return newFile;
        } catch (Exception e) {
            AppUtils.logError(e);
            return null;
        }
    }

    /**
     * Resolves url to a local cache path and passes it to cb, or passes null when the download
     * reports an error.
     */
    public static void downloadFile(String url, Callback2 cb) {
        FileInfo fi = getFileInfoFromPath(url);

        String fileName = fi.fileName;
        try {
            // The cache name is the whole URL percent-encoded as UTF-8, replacing the name from
            // getFileInfoFromPath, so URLs that share a last segment still get different cache
            // names.
            fileName = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppUtils.logError(e);
        }

        // The extension still comes from the URL's last segment, so ".../img.png" ends in ".png".
        // If a file already exists at this path it counts as a cache hit and is reported without
        // downloading.
        String path = getCacheDir() + "/" + fileName + "." + fi.fileExt;
        File file = new File(path);
        if (file.exists()) {
            AppUtils.logDebug("使用缓存文件:" + path);
            cb.onResult(path);
            return;
        }

        app.util.AppUtils.downloadWithFileInfo(url, fileName, fi.fileExt,
                new ResultCallback2() {
                    @Override
                    public void onSuccess(Object o) {
                        String p = (String) o;
                        onDownloaded(p);
                    }

                    // Reports the cache path computed above, not the value passed in.
                    public void onDownloaded(String p) {
                        AppUtils.logDebug("下载文件:" + path);
                        cb.onResult(path);
                    }

                    @Override
                    public void onError(Object o) {
                        cb.onResult(null);
                    }
                });
    }

    public static Uri getUriForFile(File file) {
        return UriUtil.fileToUri(file);
    }

    public static String getCacheDir() {
        return getCachePath("");
    }

    /**
     * A null or empty f yields the cache directory itself; otherwise "a.txt" yields
     * "<cache>/a.txt".
     */
    public static String getCachePath(String f) {
        if (StringUtils.isEmptyString(f)) {
            return AppConfig.context.getCacheDir().getAbsolutePath();
        }
        return AppConfig.context.getCacheDir().getAbsolutePath() + "/" + f;
    }

    /**
     * Builds a FileInfo for a content or file URI. A null URI returns a FileInfo that holds only
     * the null URI; otherwise name and extension both default to "unknown".
     */
    public static FileInfo getFileInfoFromUri(Uri uri) {
        FileInfo ret = new FileInfo();
        ret.fileUri = uri;
        if (uri == null) {
            return ret;
        }

        String scheme = uri.getScheme();
        String filename = null;
        ret.fileExt = null;
        ret.mimeType = null;

        Cursor cursor = null;

        if ("content".equals(scheme)) {
            ContentResolver contentResolver = AppConfig.context.getContentResolver();
            ret.mimeType = contentResolver.getType(uri);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // For content URIs the extension comes from the MIME type first, so image/jpeg gives
            // jpg. The display name supplies it only when the MIME type has no mapping.
            ret.fileExt = mimeTypeMap.getExtensionFromMimeType(ret.mimeType);
            try {
                cursor = contentResolver.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    int mtimeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
                    if (nameIndex > -1) {
                        filename = cursor.getString(nameIndex);
                        if (filename == null) {
                            // When the display name is null, the DATA column is used instead; it
                            // may hold a full path, which the slash stripping below reduces to its
                            // last part.
                            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                            if (dataIndex > -1) {
                                filename = cursor.getString(dataIndex);
                            }
                        }
                    }
                    if (sizeIndex > -1) {
                        ret.fileSize = cursor.getLong(sizeIndex);
                    }
                    if (mtimeIndex > -1) {
                        //文件时间单位不一
                        ret.mtime = cursor.getLong(mtimeIndex);
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException from the query is logged and leaves name, size and time
                // unset, so the name falls back to the URI's last path segment.
                AppUtils.logError(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (filename == null) {
                filename = uri.getLastPathSegment();
            }
        } else if ("file".equals(scheme)) {
            List<String> segments = uri.getPathSegments();
            // File URIs take their last path segment as the name. Any other scheme leaves the name
            // null, so it becomes "unknown".
            filename = segments.get(segments.size() - 1);
        }

        if (filename != null) {
            int index = filename.lastIndexOf('/');
            if (index > 0) {
                filename = filename.substring(index + 1);
            }

            index = filename.lastIndexOf('.');
            // Splits on the last dot, so "photo.v2.png" gives name "photo.v2" and extension "png".
            // A dot only at the start, as in ".nomedia", counts as no extension.
            if (index > 0) {
                ret.fileName = filename.substring(0, index);
                if (ret.fileExt == null) {
                    ret.fileExt = filename.substring(index + 1);
                }
            } else {
                ret.fileName = filename;
            }

        } else {
            ret.fileName = "unknown";
        }
        if (ret.fileExt == null) {
            ret.fileExt = "unknown";
        }
        return ret;
    }

    /**
     * Splits a path or URL string on its last '/' and last '.'; for example "/sdcard/a/b.tar.gz"
     * gives dir "/sdcard/a", name "b.tar" and ext "gz". Empty input returns null.
     */
    public static FileInfo getFileInfoFromPath(String fp) {
        if (StringUtils.isEmptyString(fp)) {
            return null;
        }
        int index = fp.lastIndexOf('/');
        String file;
        if (index == -1) {
            file = fp;
        } else {
            file = fp.substring(index + 1);
        }

        FileInfo ret = new FileInfo();

        if (index > -1) {
            ret.fileDir = fp.substring(0, index);
        }

        String name;
        String ext;

        index = file.lastIndexOf('.');
        if (index > 0) {
            // 文件名
            name = file.substring(0, index);
            ext = file.substring(index + 1, file.length());
        } else {
            name = file;
            ext = "unknown";
        }
        ret.fileName = name;
        ret.fileExt = ext;
        // Size and time come from java.io.File, which returns 0 for a path that does not exist,
        // such as a URL.
        File f = new File(fp);
        ret.fileUri = Uri.fromFile(f);
        ret.mtime = f.lastModified();
        ret.fileSize = f.length();
        return ret;
    }

    public static FileInfo getFileInfoFromMedia(DocumentFile df) {
        FileInfo fi = FileUtils.getFileInfoFromUri(df.getUri());
        // When the URI lookup gave no modification time, it is taken from the DocumentFile divided
        // by 1000, so 1500000 becomes 1500.
        if (fi.mtime == 0) {
            fi.mtime = df.lastModified() / 1000;
        }
        return fi;
    }

    public static InputStream openInputStream2(Uri uri) throws FileNotFoundException {
        ContentResolver contentResolver = AppConfig.context.getContentResolver();
        return contentResolver.openInputStream(uri);
    }

    public static OutputStream openOutputStream2(Uri uri) throws FileNotFoundException {
        ContentResolver contentResolver = AppConfig.context.getContentResolver();
        OutputStream ret = contentResolver.openOutputStream(uri);
        return ret;
    }

    /**
     * Sends a scan broadcast with a file URI so the media scanner indexes the file at path.
     */
    public static void scanMediaFile(String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        AppConfig.context.sendBroadcast(scanFileIntent);
    }

    public static String getFileName(String url) {
        return getFileInfoFromPath(url).fileName;
    }

    /**
     * A supplied finalFileName contributes only its base name, and the extension always comes from
     * fi. For example "report.pdf" with fi.fileExt "txt" targets "report.txt", made unique in the
     * public Downloads folder.
     */
    public static String getDownloadPath(FileInfo fi, String finalFileName) {
        String n = finalFileName;
        if (n == null) {
            n = fi.fileName;
        } else {
            n = FileUtils.getFileName(n);
        }
        return FileUtils.buildUniquePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/", n, fi.fileExt);
    }

    public static String getUniquePath(String dir, FileInfo fi) {
        return FileUtils.buildUniquePath(dir, fi.fileName, fi.fileExt);
    }

    /**
     * dir is joined by plain concatenation, so it must end with a separator.
     */
    public static String buildUniquePath(String dir, String fileName, String ext) {
        String ret = null;

        fileName = StringUtils.sanitizeFileName(fileName);
        // Tries name.ext, then name(1).ext up to name(99).ext, and returns the first path that
        // does not exist. If all 100 exist, the last candidate is returned even though it exists.
        for (int n = 0; n < 100; n++) {
            if (n == 0) {
                ret = dir + fileName + "." + ext;
            } else {
                ret = dir + fileName + "(" + n + ")." + ext;
            }
            File file = new File(ret);
            if (!file.exists()) {
                return ret;
            }
        }
        return ret;
    }

    public static boolean saveToDownloads(FileInfo fi) {
        return saveToDownloadsAs(fi, null);
    }

    public static boolean saveToDownloadsAs(FileInfo fi, String finalFileName) {
        String path = getDownloadPath(fi, finalFileName);
        boolean ret = FileUtils.copyFile(new File(fi.getPath()), path);
        if (!ret) {
            return ret;
        }
        // The media scan runs only after a successful copy.
        FileUtils.scanMediaFile(path);
        return ret;
    }
}
