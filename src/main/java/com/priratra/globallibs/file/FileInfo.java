/*
 * Holds one file's URI, name parts, size, MIME type and times, and builds names from them. Each
 * name-building method joins fileName and fileExt with a dot.
 */
package com.priratra.globallibs.file;

import android.net.Uri;

import app.util.AppUtils;

/**
 * 文件信息类
 */
public class FileInfo {
    public Uri fileUri;
    public String fileName;
    // 文件扩展名
    public String fileExt;
    // 文件存储目录
    public String fileDir;
    public long fileSize;
    public String mimeType;
    public long mtime = 0;
    private long duration = 0;

    /**
     * 获取完整文件名（包含扩展名）
     *
     * @return 完整文件名
     */
    public String getFullName() {
        return getNameWithSuffix(null);
    }

    /**
     * 获取带后缀的文件名
     *
     * @param suffix 要添加的后缀
     * @return 带后缀的文件名
     */
    public String getNameWithSuffix(String suffix) {
        if (suffix == null) {
            return fileName + "." + fileExt;
        } else {
            // The suffix goes before the dot. For example, name "a", suffix "_1" and ext "png"
            // give "a_1.png".
            return fileName + suffix + "." + fileExt;
        }
    }

    /**
     * 获取上传时使用的文件名
     * 带时间戳
     *
     * @return 上传文件名
     */
    public String getUploadName() {
        // The time string from AppUtils.getUnixTimeString goes first, then an underscore, giving
        // "<time>_a.png".
        return AppUtils.getUnixTimeString() + "_" + fileName + "." + fileExt;
    }

    public String getPath() {
        // Returns only the path part of the URI, or null when no URI is set.
        if (fileUri == null) {
            return null;
        }
        return fileUri.getPath();
    }

    @Override
    public String toString() {
        // Leaves out fileUri, fileDir and mtime.
        return "FileInfo{" +
                "fileName='" + fileName + '\'' +
                ", fileExt='" + fileExt + '\'' +
                ", fileSize=" + fileSize +
                ", mimeType='" + mimeType + '\'' +
                ", duration=" + duration +
                '}';
    }
}
