/*
 * Finds user files on external storage in three ways: MediaStore queries, direct listing of fixed
 * directories, and media scanner requests. queryByTypes chooses between extension queries and the
 * audio and video tables, using the shared static flag and duration thresholds. Every MediaStore
 * query here projects only _ID, orders rows by modification time newest first, and rebuilds each
 * row into a FileInfo through FileUtils.getFileInfoFromUri. The scan methods report completion to
 * a Callback2 with a null result.
 */
package app.files2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.priratra.globallibs.file.FileInfo;

import app.callback.Callback2;
import app.core.AppConfig;
import app.core.AppUtils;
import app.documentfile.DocumentFile;
import app.filetype.FileTypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MediaQuery {
    /**
     * Compared straight against the MediaStore DURATION column, which holds milliseconds; a value
     * of 0 or less drops the duration filter.
     */
    public static int minAudioDuration = 5;
    public static int minVideoDuration = 5;
    /**
     * When true, queryByTypes turns every type into extensions and queries the Files table,
     * skipping the audio and video tables.
     */
    public static boolean queryByExtOnly = false;
    /**
     * Paths relative to the external storage root, for the dirs argument of findFilesInDirs;
     * listDirFiles adds the root in front.
     */
    public static final String[] weChatDirs = {"/Android/data/com.tencent.mm/MicroMsg/Download/",};
    public static final String[] qqDirs = {"/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/"};


    /**
     * Builds a LIKE clause matching path suffixes: {"pdf","doc"} gives "_data LIKE '%.pdf'  OR
     * _data LIKE '%.doc' ". An empty array gives an empty string.
     */
    static String buildExtClause(String[] exts) {
        String ret = "";
        for (int i = 0; i < exts.length; i++) {
            ret += "_data LIKE " + "'%." + exts[i] + "' ";
            if (i < exts.length - 1) {
                ret += " OR ";
            }
        }
        return ret;
    }


    final static String[] idColumn = {MediaStore.Files.FileColumns._ID};

    /**
     * Scans the whole external storage root as a single path, so the callback fires after one
     * completion.
     */
    public static void scanExternalStorage(Callback2 callback) {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        scanFile(dir, callback);
    }

    /**
     * Counts completions in an AtomicInteger shared by the scanner callbacks, and calls
     * callback.onResult(null) when the count reaches the number of paths.
     */
    public static void scanFiles(String[] files, Callback2 callback) {
        for (int i = 0; i < files.length; i++) {
            AppUtils.logDebug("scan path = " + files[i]);
        }
        AtomicInteger processed = new AtomicInteger();
        MediaScannerConnection.scanFile(AppConfig.context, files, null,
                (path, uri) -> onScanCompleted(processed, files, callback, path, uri));
    }

    public static void scanFile(String path, Callback2 callback) {
        String[] files = new String[]{path};
        scanFiles(files, callback);
    }

    private static void onScanCompleted(AtomicInteger processed, String[] v, Callback2 callback, String path, Uri uri) {
        processed.getAndIncrement();
        AppUtils.logDebug("scaned  = " + path + ", num = " + processed);
        if (processed.get() >= v.length) {
            callback.onResult(null);
        }
    }

    /**
     * Results are appended in the order of types, each block newest first, so repeated types give
     * repeated entries. Any type other than 5, 6 or 7 indexes FileTypeUtil.extsByType and must be
     * a valid index.
     */
    public static List<FileInfo> queryByTypes(int[] types) {
        if (queryByExtOnly) {
            String[] exts = FileTypeUtil.getExtensions(types);
            return queryFiles(exts);
        }
        List<FileInfo> ret = new ArrayList<>();
        for (int n = 0; n < types.length; n++) {
            int type = types[n];
            if (type == 5) {
                ret.addAll(queryAudio());
            } else if (type == 6) {
                // 暂不支持
            } else if (type == 7) {
                ret.addAll(queryVideo());
            } else {
                String[] filetypes = FileTypeUtil.extsByType[type];
                List<FileInfo> tmp = queryFiles(filetypes);
                ret.addAll(tmp);
            }
        }
        return ret;
    }

    private static List<FileInfo> queryVideo() {
        ContentResolver cr = AppConfig.context.getContentResolver();
        Uri fileDir = null;
        // API 29 and later name the external volume explicitly; older releases use the fixed
        // external content uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileDir = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            fileDir = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        String searchStr = null;
        if (minVideoDuration > 0) {
            searchStr = MediaStore.Video.Media.DURATION + " > " + minVideoDuration;
        }
        AppUtils.logDebug("filedir = " + fileDir);
        AppUtils.logDebug("searchStr = " + searchStr);
        // Only _ID is projected. Each row is reloaded through getFileInfoFromUri, and rows whose
        // mimeType is null are skipped. The order is newest first.
        Cursor cursor = cr.query(fileDir, idColumn, searchStr, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list.
        if (cursor == null) {
            return new ArrayList<>();
        }

        List<FileInfo> ret = new ArrayList<>();
        while (cursor.moveToNext()) {
            int idIdx = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            long _id = cursor.getLong(idIdx);
            Uri uri = ContentUris.withAppendedId(fileDir, _id);
            FileInfo fi = FileUtils.getFileInfoFromUri(uri);
            if (fi.mimeType == null) {
                continue;
            }
            ret.add(fi);
        }
        cursor.close();

        return ret;

    }

    /**
     * Sorts newest first: a.mtime 100 and b.mtime 200 give 100, so b comes before a.
     */
    private static int compareByModifiedTime(FileInfo a, FileInfo b) {
        return (int) (b.mtime - a.mtime);
    }

    /**
     * Same steps as queryVideo but on the audio table, filtered by minAudioDuration; rows whose
     * FileInfo has no mimeType are dropped.
     */
    private static List<FileInfo> queryAudio() {
        ContentResolver cr = AppConfig.context.getContentResolver();
        Uri fileDir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileDir = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            fileDir = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        String searchStr = null;
        if (minAudioDuration > 0) {
            searchStr = MediaStore.Audio.Media.DURATION + " > " + minAudioDuration;
        }

        AppUtils.logDebug("filedir = " + fileDir);
        AppUtils.logDebug("searchStr = " + searchStr);
        Cursor cursor = cr.query(fileDir, idColumn, searchStr, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return new ArrayList<>();
        }

        List<FileInfo> ret = new ArrayList<>();
        while (cursor.moveToNext()) {
            int idIdx = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            long _id = cursor.getLong(idIdx);
            Uri uri = ContentUris.withAppendedId(fileDir, _id);
            FileInfo fi = FileUtils.getFileInfoFromUri(uri);
            if (fi.mimeType == null) {
                continue;
            }
            ret.add(fi);
        }
        cursor.close();
        return ret;
    }

    final static String[] mediaColumns = {MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
    };


    /**
     * Lists each directory one level deep, skipping subdirectories, and keeps files whose
     * extension matches exts. Sorting by modification time runs only on API 24 and later, where
     * List.sort exists; below that the list keeps listing order. An exception from sorting is
     * logged, and the list is returned as it stands.
     */
    public static List<FileInfo> findFilesInDirs(String[] exts, String[] dirs) {
        List<FileInfo> ret = new ArrayList<>();
        for (int i = 0; i < dirs.length; i++) {
            DocumentFile[] files = listDirFiles(dirs[i]);
            for (int j = 0; j < files.length; j++) {
                DocumentFile df = files[j];
                AppUtils.logDebug("fname = " + df.getName() + "-" + df.isDirectory());
                if (df.isDirectory()) {
                    continue;
                }
                FileInfo fi = FileUtils.getFileInfoFromMedia(df);
                if (FileTypeUtil.matchesExt(fi.fileExt, exts)) {
                    ret.add(fi);
                }
            }
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ret.sort((a, b) -> MediaQuery.compareByModifiedTime(a, b));
            }

        }catch (Exception e){
            AppUtils.logError(e);
        }

        return ret;
    }

    static private DocumentFile[] listDirFiles(String dir) {
        // dir is appended unchanged, so it must start with a separator: "/Download/" becomes the
        // storage root followed by "/Download/".
        String targetdir = Environment.getExternalStorageDirectory().getAbsolutePath() + dir;
        AppUtils.logDebug("targetdir = " + targetdir);
        DocumentFile df = FileFinder.find(AppConfig.context, targetdir);
        DocumentFile[] ret = df.listFiles();
        return ret;
    }


    /**
     * Queries the Files table of the external volume. Unlike the audio and video queries, rows are
     * kept even when the FileInfo has no mimeType.
     */
    static private List<FileInfo> queryFiles(String[] exts) {
        ContentResolver cr = AppConfig.context.getContentResolver();
        Uri fileDir = MediaStore.Files.getContentUri("external");
        String searchStr = buildExtClause(exts);
        AppUtils.logDebug("filedir = " + fileDir);
        AppUtils.logDebug("searchStr = " + searchStr);
        Cursor cursor = cr.query(fileDir, idColumn, searchStr, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return new ArrayList<>();
        }
        List<FileInfo> files = new ArrayList<>();
        while (cursor.moveToNext()) {
            int idIdx = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
            long _id = cursor.getLong(idIdx);
            FileInfo fi = FileUtils.getFileInfoFromUri(ContentUris.withAppendedId(fileDir, _id));
            files.add(fi);
        }
        cursor.close();
        return files;
    }


}
