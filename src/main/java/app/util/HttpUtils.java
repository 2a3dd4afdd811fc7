/*
 * Standalone HTTP helpers: a MIME type guessed from a path's extension, a close that never throws,
 * and a blocking download. downloadFile writes into a "_downloading" sibling file and renames it
 * to the target only after the whole stream is read. closeQuietly releases both streams on every
 * exit.
 */
package app.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.analytics.Analytics;
import app.core.AppConfig;
import app.core.AppUtils;

public abstract class HttpUtils {

    /**
     * 获取 文件类型
     */

    public static String getMimeType(String filePath) {
        // Checks run in order and the first match wins, so "main.wasm" gives application/wasm and
        // "index.html" matches ".htm". indexOf > 0 skips a match at position 0, so ".css" on its
        // own stays application/octet-stream.
        String contentType = "application/octet-stream";
        if (filePath.indexOf(".wasm") > 0) {
            contentType = "application/wasm";
        } else if (filePath.indexOf(".js") > 0) {
            contentType = "application/javascript";
        } else if (filePath.indexOf(".png") > 0) {
            contentType = "image/png";
        } else if (filePath.indexOf(".css") > 0) {
            contentType = "text/css";
        } else if (filePath.indexOf(".svg") > 0) {
            contentType = "image/svg+xml";
        } else if (filePath.indexOf(".htm") > 0) {
            contentType = "text/html";
        }
        return contentType;
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, and an IOException from close is logged instead of thrown.
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            AppUtils.logError(e);
        }
    }

    /**
     * 下载到指定文件
     */
    public static void downloadFile(String url, String localfile) {
        // Blocks the calling thread for the whole transfer. Failures are logged and reported to
        // Analytics but not rethrown, so callers see only whether the file exists.
        AppUtils.logDebug("HttpUtil.download:" + url);
        InputStream ins = null;
        FileOutputStream fos = null;
        String tempFile = localfile + "_downloading";
        byte[] buf = new byte[8192];
        int len;
        File tfile = new File(tempFile);
        // A leftover temp file from an earlier run is removed before writing a fresh one.
        if (tfile.exists()) {
            tfile.delete();
        }

        File file = new File(localfile);
        try {
            URL URL = new URL(AppConfig.serverUrl(url));
            ins = URL.openConnection().getInputStream();
            fos = new FileOutputStream(tempFile);
            while ((len = ins.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            tfile.renameTo(file);
            AppUtils.logDebug("move sucessed : " + localfile + ", size:" + file.length());
        } catch (Exception e) {
            Analytics.logEvent("下载错误", e.getMessage());
            AppUtils.logError(e);
        } finally {
            closeQuietly(fos);
            closeQuietly(ins);
        }

    }
}
