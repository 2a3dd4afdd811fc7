/*
 * Maps a file's extension to an integer category by checking the FileTypeUtil extension lists in a
 * fixed order: documents, audio, video, images, then apk. The first match wins, and -1 comes back
 * when none match. Documents and images both map to 0.
 */
package app.files2;

import com.priratra.globallibs.file.FileInfo;

import app.filetype.FileTypeUtil;

public abstract class FileTypes {

    /**
     * READ_EXTERNAL_STORAGE权限
     */
    static final String[] readPermissions = {"android.permission.READ_EXTERNAL_STORAGE"};


    public static int getFileTypeOfPath(String path) {
        FileInfo fi = FileUtils.getFileInfoFromPath(path);
        return getFileType(fi);
    }

    /**
     * fi.fileExt must not be null, since equals is called on it. Matching is exact and
     * case-sensitive, so "PDF" matches only if the list holds that spelling.
     */
    public static int getFileType(FileInfo fi) {
        if (isDocExt(fi.fileExt)) {
            return 0;
        }
        if (isAudioExt(fi.fileExt)) {
            return 1;
        }
        if (isVideoExt(fi.fileExt)) {
            return 2;
        }
        if (isImageExt(fi.fileExt)) {
            return 0;
        }
        if (isApkExt(fi.fileExt)) {
            return 7;
        }
        return -1;
    }

    /**
     * Linear scan; each is*Ext method follows the same pattern on a different list.
     */
    public static boolean isAudioExt(String ext) {
        for (int i = 0; i < FileTypeUtil.audioExts.length; i++) {
            if (ext.equals(FileTypeUtil.audioExts[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isApkExt(String ext) {
        for (int i = 0; i < FileTypeUtil.apkExts.length; i++) {
            if (ext.equals(FileTypeUtil.apkExts[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideoExt(String ext) {
        for (int i = 0; i < FileTypeUtil.videoExts.length; i++) {
            if (ext.equals(FileTypeUtil.videoExts[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImageExt(String ext) {
        for (int i = 0; i < FileTypeUtil.imageExts.length; i++) {
            if (ext.equals(FileTypeUtil.imageExts[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDocExt(String ext) {
        for (int i = 0; i < FileTypeUtil.docExts.length; i++) {
            if (ext.equals(FileTypeUtil.docExts[i])) {
                return true;
            }
        }
        return false;
    }
}
