package app.util;

import java.net.URL;
import java.util.HashMap;
import java.util.regex.Pattern;

import app.core.AppUtils;

/**
 * 字符串工具类
 */
public abstract class StringUtils {
    public static String sanitizeFileName(String fileName) {
        // 定义文件名规范化的正则表达式模式
        String pattern = "[/\\\\:*?\"<>|\\p{Cc}\\u0000\\s#%&{}^~\\[\\]]";
        // 使用空字符串替换匹配的字符
        String result = Pattern.compile(pattern).matcher(fileName).replaceAll("");
        if (result.length() <= 200) {
            return result;
        }
        return (String) result.substring(0, 200);
    }

    /**
     * 获取URL的域名
     */
    public static String getUrlHost(String urlString) {
        String host = "";
        try {
            URL url = new URL(urlString);
            host = url.getHost();
        } catch (Exception e) {
            AppUtils.logError(e);
        }
        return host;
    }

    public static boolean isEmptyString(String value) {
        if (value == null)
            return true;
        return value.length() == 0;
    }

    public static boolean equalsNullSafe(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }

    public static boolean isHttpUrl(String url) {
        if (isEmptyString(url)) {
            return false;
        }
        return url.startsWith("http");
    }

    public static int toIntValue(String txt) {
        return Double.valueOf(txt).intValue();
    }

    /**
     * The query parameters of a URL (or of a bare "a=1&b=2"), values left URL-encoded.
     */
    public static HashMap<String, String> parseParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}
