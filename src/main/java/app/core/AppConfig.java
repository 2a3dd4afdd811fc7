/*
 * Holds process-wide app state in static fields: the application and context, the signed-in
 * credentials, the per-channel document URLs, and manifest and package details that start as
 * "unknown". init or initContext must run first. PrefStore reads AppConfig.context, and the
 * credential accessors dereference settings, which is null until initContext replaces it.
 * initContext ends by firing AppUtils.hooks.onFinish through initLibs.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.priratra.globallibs.entity.CredentialEntity;

import java.util.HashMap;

public abstract class AppConfig {
    public static Context context;
    public static Application application;
    private static CredentialEntity settings;
    public static HashMap privacyUrls = new HashMap();
    public static HashMap agreementUrls = new HashMap();
    public static HashMap serviceTermsUrls = new HashMap();
    public static String docsDir = "docs";
    public static String emptyString = "";
    public static String appId = "unknown";
    public static String channel = "unknown";
    public static String versionName = "unknown";
    public static int versionCode = 0;
    public static String appName = "unknown";
    public static String country = "unknown";
    public static String simCountry = "unknown";
    public static String packageName = "unknown";
    public static String uuid = null;
    public static String beian ;

    public static void addAgreementUrl(String key, String value) {
        agreementUrls.put(key, value);
    }

    public static void addPrivacyUrl(String key, String value) {
        privacyUrls.put(key, value);
    }

    public static void addServiceTermsUrl(String key, String value) {
        serviceTermsUrls.put(key, value);
    }

    public static void resetSettings() {
        settings.clear();
    }

    public static String getAgreementUrl() {
        return app.util.AppUtils.getChannelValue(agreementUrls);
    }

    public static String getVersionTag() {
        // Joins the name, code and channel with dots: "2.1", 45 and "store" give "2.1.45.store",
        // and before initContext the result is "unknown.0.unknown".
        return versionName + "." + versionCode + "." + channel;
    }

    public static String getToken() {
        return settings.token;
    }

    public static String getPrivacyUrl() {
        return app.util.AppUtils.getChannelValue(privacyUrls);
    }

    public static String getServiceTermsUrl() {
        return app.util.AppUtils.getChannelValue(serviceTermsUrls);
    }

    public static int getUid() {
        return settings.uid;
    }

    /**
     * Returns the id cached in the static field, else the one stored under "uuid", else a newly
     * generated id that is written back without a lifetime, so it stays the same across restarts
     * until that preference is removed.
     */
    public static String getUuid() {
        if (uuid != null) {
            return uuid;
        }
        String uuid_temp = PrefStore.h("uuid");
        if (uuid_temp == null || uuid_temp.isEmpty()) {
            uuid_temp = app.util.AppUtils.generateRandomId();
            PrefStore.n("uuid", uuid_temp);
        }
        uuid = uuid_temp;
        return uuid;
    }

    public static Boolean hasUid() {
        return settings.uid > 0;
    }

    public static void init(Application app) {
        application = app;
        initContext(app.getApplicationContext());
    }

    public static void initContext(Context context) {
        // Set before any PrefStore use below, because PrefStore opens its preferences through this
        // context.
        AppConfig.context = context;
        appId = AppUtils.getAppId(context);
        channel = AppUtils.getChannel(context);
        // Only filled while still "unknown", so a country set before this call, or by an earlier
        // call, is kept.
        if(country.equals("unknown")) {
            country = AppUtils.getCountryCode(context);
        }
        simCountry=AppUtils.getSimCountry(context);
        beian = AppUtils.getBeian();
        // Debug logging turns on when the LOG_ENABLE key exists at all, whatever value it holds.
        AppUtils.debug = PrefStore.a("LOG_ENABLE");
        settings = new CredentialEntity();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
            appName = context.getApplicationInfo().loadLabel(pm).toString();
            packageName = context.getPackageName();
        } catch (Exception e) {
            AppUtils.logError(e);
        }
        initLibs(context);
    }

    private static void initLibs(Context context) {
        AppUtils.initHooks(context);
    }

    /**
     * The URL with its scheme://host[:port] replaced by the system property "app.server" (a
     * replacement server, e.g. "http://127.0.0.1:8089"), path and query kept; unchanged when the
     * property is not set.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int host = url.indexOf("://");
        if (host < 0) {
            return url;
        }
        int end = host + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return server + url.substring(end);
    }

    public static void saveSettings(int uid, String token) {
        // AppUtils.hooks must be assigned, since it is told the new uid right after the
        // credentials are saved.
        settings.save(uid, token);
        AppUtils.hooks.onProgress(uid);
    }
}
