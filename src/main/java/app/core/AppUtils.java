/*
 * Static helpers shared across the app: posting work to the main thread or an activity, logging
 * gated by the debuggable flag or the debug switch, and reading manifest meta-data and the locale
 * or SIM country. It also forwards lifecycle and device-id requests to static callback holders.
 * hooks and oaidProvider must be assigned before AppConfig.init, startSdks or the oaid requests
 * run, while exitHandler may stay null.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.base.Listener;
import app.base.SessionCallback;
import app.base.WebBridge;

import app.callback.Callback2;
import app.callback.ActionCallback;

import java.util.Locale;
import java.util.Objects;

public abstract class AppUtils {
    public static boolean debug=false;
    public static Listener hooks;
    public static WebBridge exitHandler;
    public static SessionCallback oaidProvider;

    /**
     * Drops the action when the activity is null or already destroyed.
     */
    public static void runOnUiThread(Activity activity, Runnable action) {
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        activity.runOnUiThread(action);
    }

    public static void runOnFragment(Fragment fragment, Runnable action) {
        // A fragment that is not attached has no activity and requireActivity would throw, so the
        // action is dropped instead.
        if (!fragment.isAdded()) return;
        runOnUiThread(fragment.requireActivity(), action);
    }

    public static void runOnMain(Runnable runnable) {
        // Posts to the main queue even when already on the main thread, so the runnable runs
        // later, not inline.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(runnable);
    }

    public static void runDelayed(int delay, Runnable action) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delay);
    }

    public static void runDelayedOnActivity(Activity activity, int delay, Runnable action) {
        new Handler(activity.getMainLooper()).postDelayed(action, delay);
    }

    public static void rethrow(Exception e) {
        throw new RuntimeException(e);
    }

    public static void logDebug(String content, Object... obj) {
        logDebugWithTag(null, content, obj);
    }

    public static void logDebugWithTag(String tag, String content, Object... obj) {
        // Logs when the app is debuggable or the debug switch is on. isDebuggable is true before
        // AppConfig.context is set, so messages during startup are logged.
        if (!isDebuggable() && !debug) return;
        String prefix = "";
        if (tag != null) prefix = tag + " : ";
        // Formats only when arguments are given: tag "Net", "code=%d" and 200 log "Net :
        // code=200". Without arguments, a '%' in content is logged as is.
        if (obj.length > 0) {
            Log.d("priratra_log", prefix + String.format(content, obj));
        } else {
            Log.d("priratra_log", prefix + content);
        }
    }

    public static void logError(Exception e) {
        e.printStackTrace();
        String msg = e.getMessage();
        Log.e("priratra_log_err", msg == null ? e.toString(): msg);
    }

    public static void logErrorMessage(String msg, Object... obj) {
        if (msg == null) return;
        if (obj.length>0) {
            Log.e("priratra_log", String.format(msg, obj));
        } else {
            Log.e("priratra_log", msg);
        }
    }

    public static void initAndRun(ActionCallback callback) {
        try {
            Objects.requireNonNull(AppConfig.application);
        }catch (Exception e){}
        callback.run();
    }

    /**
     * 获取渠道编号
     */
    public static String getChannel(Context context) {

        // The channel is read from APP_CHANNEL meta-data once and kept in PrefStore under
        // "user_channel". After that the stored value wins, even an empty one, until that key is
        // removed.
        if (PrefStore.a("user_channel")) {
            return PrefStore.h("user_channel");
        }
        String app_channel = getMetaData(context, "APP_CHANNEL");
        PrefStore.n("user_channel", app_channel);
        return app_channel;
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "APP_ID");
    }

    public static String getAppName() {
        Context context = AppConfig.context;
        // Both AppConfig.application and AppConfig.context must be set. Only the label lookup is
        // guarded, and it returns an empty string on failure.
        ApplicationInfo info = AppConfig.application.getApplicationInfo();
        try {
            return info.loadLabel(context.getPackageManager()).toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getBeian() {
        return getMetaData(AppConfig.context, "APP_BEIAN");
    }

    public static String getSimCountry(Context context) {
        String country=  null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = manager.getSimCountryIso();
        }catch (Exception e){
            AppUtils.logError(e);
        }
        // Falls back to the locale's country when the SIM gives none or the lookup failed, then to
        // an empty string, so the result is never null.
        if (TextUtils.isEmpty(country)) {
            country = AppUtils.getLocale(context).getCountry();
        }
        if(TextUtils.isEmpty(country)){
            country = "";
        }
        return country;
    }

    public static String getFileProviderAuthority(){
        return AppConfig.packageName+".velritec3libs.fileprovider";
    }

    /**
     * Each of the three oaid request methods forwards to a different oaidProvider method
     * (register, bind, unregister), so oaidProvider must be assigned first.
     */
    public static void requestHonorOaid(Callback2 callback) {
        oaidProvider.register(callback);

    }

    public static void requestHuaweiOaid(Callback2 callback) {
        oaidProvider.bind(callback);
    }

    public static String getCountryCode(Context context) {
        Locale locale = getLocale(context);
        // Locale.toString gives language and region, such as "zh_CN" or "en", not just a country
        // code.
        return locale.toString();
    }

    static Locale getLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = null;
        // Before API 24 only the single deprecated locale field exists. From 24 on, the first
        // entry of the locale list is used.
        if (Build.VERSION.SDK_INT < 24) {
            locale = configuration.locale;
        } else {
            locale = configuration.getLocales().get(0);
        }
        return locale;
    }

    public static String getMetaData(Context context, String name) {
        String APP_NATION = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Any meta-data type is turned into text with String.valueOf, so an integer 5 gives
            // "5". A missing key or package gives an empty string, never null.
            if (appInfo != null && appInfo.metaData != null && appInfo.metaData.get(name) != null) {
                APP_NATION = String.valueOf(appInfo.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return APP_NATION;
    }

    public static void requestOaid(Callback2 callback) {
        oaidProvider.unregister(callback);
    }

    public static String getWxAppId() {
        return getMetaData(AppConfig.context, "WX_APPID");
    }

    public static void startSdks() {
        // cleanup ignores its context argument. It fires hooks.onStart and unbinds oaidProvider
        // before the optional exitHandler is initialized.
        cleanup(null);
        if (exitHandler != null) {
            exitHandler.onInit();
        }
    }

    public static void cleanup(Context context) {
        hooks.onStart();
        oaidProvider.unbind();
    }

    public static boolean isDebuggable() {
        if (AppConfig.context == null) return true;
        Context context = AppConfig.context;
        if (context.getApplicationInfo() == null) return false;
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return false;
        }
        return true;
    }

    public static boolean isGlobal() {
        Context context = AppConfig.context;
        return isGlobalRegion(context);
    }

    public static boolean isGlobalRegion(Context context) {
        // An exact, case-sensitive match on APP_NATION. A missing value is the empty string and
        // counts as not global.
        return getMetaData(context, "APP_NATION").equals("global");
    }

    public static boolean isChinese() {
        String code = getCountryCode(AppConfig.context);
        // Matches "zh" anywhere in the locale string, so "zh_CN" and "zh_TW" both count.
        return code.toLowerCase().indexOf("zh") >= 0;
    }

    public static void runInBackground(Runnable runnable) {
        // Starts a new thread on every call, with no pool or queue.
        new Thread(runnable).start();
    }

    public static void initHooks(Context context) {
        // Called at the end of AppConfig.initContext, so hooks must be assigned before
        // AppConfig.init.
        hooks.onFinish();
    }
}
