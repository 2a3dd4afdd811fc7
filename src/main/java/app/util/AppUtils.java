/*
 * Collects app helpers: asynchronous downloads and text or JSON fetches on one shared
 * OkHttpClient, a character substitution layered over Base64, clipboard access, locale-dependent
 * date formatting, URL and token parsing, channel lookup and device-maker checks. The network
 * methods enqueue a call and report through ResultCallback2 from OkHttp's callback thread.
 * downloadToFile and downloadWithName hand the response to writeResponseToFile.
 * downloadWithFileInfo builds a cache path for downloadWithName, and downloadAndSave stages a temp
 * file through downloadToFile before copying it.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.webkit.WebView;

import app.analytics.Analytics;
import app.callback.ResultCallback2;
import app.core.AppConfig;
import app.files2.FileUtils;
import app.net.ResultCode;
import com.priratra.globallibs.entity.ApiResultEntity;
import com.priratra.globallibs.file.FileInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 属于APP的 工具类
 */
public abstract class AppUtils {

    /**
     * The two tables are read position by position: encodeChar swaps alphabet[i] for
     * shuffledAlphabet[i], and decodeChar does the reverse.
     */
    static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    static char[] shuffledAlphabet = "STUefghijkVWXYZaABCDEKLMHIJ34567NOPQ829Rbcdlmnopqrstuvwxyz01FG".toCharArray();

    public static long currentTimeSeconds() {
        // Milliseconds divided by 1000 with integer division, so the fraction of a second is
        // dropped.
        return new Date().getTime() / 1000;
    }

    /**
     * For example, {1, 2, 3} with "," gives "1,2,3". A null separator gives "123", and an empty
     * array gives "".
     */
    public static String joinInts(int[] ids, String spilt) {
        String result = new String();
        for (int i = 0; i < ids.length; i++) {
            result += ids[i];
            if (spilt != null && i < ids.length - 1) {
                result += spilt;
            }
        }
        return result;
    }

    /**
     * 解码自定base64 字符串
     */
    public static String decodeCustomBase64(String text) {
        // Undoes encodeCustomBase64 in reverse order: first each character is mapped back through
        // decodeChar, then standard Base64 is decoded. Characters outside the table, such as '='
        // padding, pass through unchanged.
        char[] body = text.toCharArray();
        char[] result = new char[body.length];
        for (int i = 0; i < body.length; i++) {
            result[i] = decodeChar(body[i]);
        }
        String body2 = new String(result);
        String jsonBody = new String(Base64.decode(body2.getBytes(), Base64.NO_WRAP));
        return jsonBody;
    }

    /**
     * Shared by downloadToFile, downloadWithName and getTextFromUrl, so their calls reuse one
     * client.
     */
    private static OkHttpClient httpClient = new OkHttpClient();

    public static void downloadToFile(String url, final File file, ResultCallback2 _cb) {
        Request request = null;
        app.core.AppUtils.logDebug("url: " + url);
        final ResultCallback2 cb = _cb;
        // A malformed url is logged and reported through cb.onError(null) instead of throwing.
        // downloadWithName and getTextFromUrl do not catch this.
        try {
            request = new Request.Builder().url(AppConfig.serverUrl(url)).build();
        } catch (IllegalArgumentException e) {
            app.core.AppUtils.logError(e);
        }
        if (request == null) {
            cb.onError(null);
            return;
        }

        Call call = httpClient.newCall(request);
        // enqueue returns at once; the callbacks below run on OkHttp's worker thread, not the
        // caller's.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Analytics.logEvent("下载错误", e.getMessage());
                cb.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // onSuccess always receives null here; success means writeResponseToFile returned
                // true.
                if (writeResponseToFile(response, file)) {
                    cb.onSuccess(null);
                } else {
                    cb.onError(null);
                }
            }
        });
    }

    /**
     * Any status other than 200, including other 2xx codes, closes the response and returns false
     * without touching the file. Okio.sink opens the file for writing from the start, and writeAll
     * drains the whole body into it.
     */
    public static boolean writeResponseToFile(Response response, File file) {
        if (response.code() != 200) {
            response.close();
            Analytics.logEvent("下载错误", "code!=200");
            return false;
        }

        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            sink.writeAll(response.body().source());
        } catch (Exception e) {
            Analytics.logEvent("下载错误", e.getMessage());
            app.core.AppUtils.logError(e);
            return false;
        } finally {
            // Runs on both the success and failure paths; an error while closing is only logged
            // and does not change the return value.
            try {
                if (sink != null) {
                    sink.close();
                }
            } catch (IOException e) {
                app.core.AppUtils.logError(e);
            }

        }
        return true;
    }

    /**
     * The body is written to path, and path is what onSuccess receives.
     */
    public static void downloadWithName(String url
            , String fileName
            , String extName
            , String path
            , ResultCallback2 _cb) {
        Request request = new Request.Builder().url(AppConfig.serverUrl(url)).build();
        final ResultCallback2 cb = _cb;
        final String fpath = path;
        app.core.AppUtils.logDebug("downloadFile = " + url);
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Analytics.logEvent("下载错误", e.getMessage());
                cb.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (writeResponseToFile(response, new File(fpath))) {
                    cb.onSuccess(fpath);
                } else {
                    cb.onError(null);
                }
            }
        });
    }

    public static void downloadWithFileInfo(String url
            , String _fileName
            , String extName
            , ResultCallback2 _cb) {

        // The name is chosen as follows. If extName is given, it is the given name (or the one
        // from the url) plus the extension, e.g. "report" and "pdf" give "report.pdf". Without
        // extName, the url's full name is used even when _fileName is set.
        FileInfo fi = FileUtils.getFileInfoFromPath(url);
        String fileName = _fileName != null ? _fileName : fi.fileName;
        if (extName != null) {
            fileName = fileName + "." + extName;
        } else {
            fileName = fi.getFullName();
        }
        String outPath = FileUtils.getCacheDir() + "/" + fileName;
        AppUtils.downloadWithName(url, _fileName, extName, outPath, _cb);
    }


    /**
     * 编码自定base64 字符串
     *
     * @return base64编码后的字符串
     */
    public static String encodeCustomBase64(String text) {
        // Text becomes bytes in the platform default charset and is Base64-encoded with NO_WRAP,
        // so there are no line breaks. Each character is then substituted; '=' padding is not in
        // the table and stays as it is.
        byte[] data = text.getBytes();
        byte[] data64 = Base64.encode(data, Base64.NO_WRAP);
        String str64 = new String(data64);
        char[] result = str64.toCharArray();
        char[] result2 = new char[result.length];
        for (int i = 0; i < result.length; i++) {
            result2[i] = encodeChar(result[i]);
        }
        return new String(result2);
    }

    private static char encodeChar(char ch) {
        // A linear scan over the table; a character that is not found is returned unchanged.
        for (int i = 0; i < alphabet.length; i++) {
            if (ch == alphabet[i]) {
                return shuffledAlphabet[i];
            }
        }
        return ch;
    }

    private static char decodeChar(char ch) {
        char result = ch;
        // The inverse lookup of encodeChar, searching shuffledAlphabet and returning the alphabet
        // entry at the same index.
        for (int i = 0; i < shuffledAlphabet.length; i++) {
            if (ch == shuffledAlphabet[i]) {
                return alphabet[i];
            }
        }
        return result;
    }

    public static void configureWebView(WebView webView) {
        // 调试环境下不关闭调试功能
        if (app.core.AppUtils.isDebuggable())
            return;
        // Password saving is turned off only for this view. setWebContentsDebuggingEnabled is
        // static and applies to every WebView in the process.
        webView.getSettings().setSavePassword(false);
        WebView.setWebContentsDebuggingEnabled(false);
    }

    public static String readClipboardJson() {
        ClipboardManager clipboard = (ClipboardManager) AppConfig.context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return null;
        }
        if (!clipboard.hasPrimaryClip()) {
            return null;
        }
        // Only the first clip item is read. HTML text takes precedence, giving
        // {"type":"html","txt":...}; otherwise the plain text is used.
        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
        JSONObject jobj = new JSONObject();
        String html = item.getHtmlText();
        try {
            if (html == null) {
                jobj.put("type", "text");
                // If the item has no text, the resulting exception is caught and logged, and the
                // JSON holds only {"type":"text"}.
                jobj.put("txt", item.getText().toString());
            } else {
                jobj.put("type", "html");
                jobj.put("txt", html);
            }
        } catch (Exception e) {
            app.core.AppUtils.logError(e);
        }
        return jobj.toString();
    }

    public static void copyToClipboard(Context context, String data) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null)
            return;
        // A null value is copied as an empty string, under an empty label.
        if (data == null) {
            data = "";
        }
        ClipData clipData = ClipData.newPlainText("", data);
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * 格式化日期展示 (yyyy/MM/dd 或 MM/dd/yyyy)
     */
    public static String formatDate(long time) {
        // time is in milliseconds. A new formatter is built on each call, so no SimpleDateFormat
        // instance is shared between threads.
        SimpleDateFormat sdf;
        if (app.core.AppUtils.isChinese()) {
            sdf = new SimpleDateFormat("yyyy/MM/dd");
        } else {
            sdf = new SimpleDateFormat("MM/dd/yyyy");
        }
        return sdf.format(new Date(time));
    }

    /**
     * Gives the current time to the minute, using only digits and hyphens; the field order depends
     * on isChinese.
     */
    public static String getFormattedNow() {
        SimpleDateFormat sdf;
        if (app.core.AppUtils.isChinese()) {
            sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("MM-dd-yyyy-HH-mm", Locale.getDefault());
        }
        return sdf.format(new Date());
    }

    /**
     * Matches the host (a subdomain of appvendor.example) and the page path, and returns url
     * unchanged when both match, null otherwise. A null url throws.
     */
    public static String filterGaldeRioUrl(String url) {
        // 仅放行 galderio_inapp 页面地址
        String host = Uri.parse(url).getHost();
        // For example, a url with a query after ".php" returns null because the url must end
        // exactly at that path. A bare "appvendor.example" host fails the leading-dot check.
        if (host == null || !host.endsWith(".appvendor.example") || !url.endsWith(host + "/app_web/galderio_inapp" + ".php"))
            return null;
        return url;
    }

    public static String generateRandomId() {
        // Math.random()*900000 truncates to 0..899999; adding 100000 gives a six-digit number from
        // 100000 to 999999.
        int num = (int) (Math.random() * 900000) + 100000;
        return getUnixTimeString() + "-" + num;
    }

    /**
     * 获取unix时间戳
     */
    public static String getUnixTimeString() {
        long currentTimeMillis = System.currentTimeMillis();
        long unixTime = currentTimeMillis / 1000;
        return String.valueOf(unixTime);
    }

    public static String[] parseAuthToken(String authToken) {
        if (!authToken.startsWith("UID0AUTHSTRO")) {
            return null;
        }
        if (!authToken.endsWith("@appvendor.example")) {
            return null;
        }
        authToken = authToken.replace("UID0AUTHSTRO", "");
        authToken = authToken.replace("@appvendor.example", "");
        return authToken.split("O0");
    }

    public static void getJsonFromUrl(String url, ResultCallback2 _cb) {
        final ResultCallback2 cb = _cb;
        AppUtils.getTextFromUrl(url, new ResultCallback2() {
            @Override
            public void onError(Object extra) {
                cb.onError(extra);
            }

            @Override
            public void onSuccess(Object txt) {
                parseJson((String) txt);
            }

            // Invalid JSON is logged, and onSuccess still fires, with null. Error bodies from any
            // HTTP status are parsed like normal ones.
            public void parseJson(String txt) {
                JSONObject json = null;
                try {
                    json = new JSONObject(txt);
                } catch (JSONException e) {
                    app.core.AppUtils.logError(e);
                }
                cb.onSuccess(json);
            }
        });
    }

    public static void getTextFromUrl(String url, ResultCallback2 _cb) {
        final ResultCallback2 cb = _cb;
        app.core.AppUtils.logDebug("getURLTxt:" + url);
        // Builder.url throws IllegalArgumentException on a malformed url before any callback can
        // run.
        Request request = new Request.Builder().url(AppConfig.serverUrl(url)).build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Any HTTP status is delivered to onSuccess with its body. A body read failure
                // passes a message string to onError, and a network failure passes an
                // ApiResultEntity with NETWORK_ERR, so the argument type varies.
                String result;
                try {
                    // string() consumes the body, which can be read only once.
                    result = response.body().string();
                    app.core.AppUtils.logDebug(result);
                } catch (Exception e) {
                    cb.onError(e.getLocalizedMessage());
                    return;
                }
                cb.onSuccess(result);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                cb.onError(new ApiResultEntity(ResultCode.NETWORK_ERR.getCode()));
            }
        });

    }

    /**
     * For example, with {"default":"a","x":"b"} the channel "x" gives "b", any other channel gives
     * "a", and a map without "default" gives null. A value that is not a String throws
     * ClassCastException.
     */
    public static String getChannelValue(HashMap map) {
        String result = null;
        if (map == null) {
            return result;
        }

        // 当前渠道有值时优先使用，否则取 default
        String key = "default";
        if (map.containsKey(AppConfig.channel)) {
            key = AppConfig.channel;
        }

        return (String) map.get(key);
    }

    public static boolean isHonorDevice() {
        // A case-insensitive comparison of Build.MANUFACTURER with the literal.
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    public static boolean isHuaweiDevice() {
        // Same check as isHonorDevice, against a different literal.
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI");
    }


    /**
     * 先下载再移动
     */
    public static void downloadAndSave(String _sourceUrl, final String _targetFilePath, final ResultCallback2 _cb) {
        final String targetPath = _targetFilePath;
        final ResultCallback2 cb = _cb;
        final String sourceUrl = _sourceUrl;
        // The temp file exists before the download starts; downloadToFile overwrites it, and the
        // copy to targetPath happens only after that.
        final File tmpFile = FileUtils.createTempFile("tmp");
        downloadToFile(sourceUrl, tmpFile, new ResultCallback2() {
            @Override
            public void onSuccess(Object extra) {
                onDownloaded((String) extra);
            }

            public void onDownloaded(String avatarPath) {
                // An empty or missing download counts as a failure even though the request
                // succeeded.
                if (tmpFile.length() <= 0) {
                    cb.onError(null);
                    return;
                }
                boolean res = FileUtils.copyFile(tmpFile, targetPath);
                // The temp file is deleted whether or not the copy succeeded.
                tmpFile.delete(); // 删除临时文件
                app.core.AppUtils.logDebug(tmpFile.getAbsolutePath());
                app.core.AppUtils.logDebug(targetPath);
                if (res == true) {
                    cb.onSuccess(null);
                } else {
                    cb.onError(null);
                }
            }

            @Override
            public void onError(Object extra) {
                cb.onError(extra);
            }
        });
    }
}
