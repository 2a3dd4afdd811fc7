package app.util;

import java.net.URL;
import java.util.regex.Pattern;

import app.core.AppCore;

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
            AppCore.logError(e);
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
}
