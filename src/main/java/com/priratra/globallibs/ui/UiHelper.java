/*
 * Groups static helpers that screens share. Most of them read app-wide values from AppConfig, so
 * AppConfig.context must be set before the resource helpers run. The click throttle keeps one
 * static timestamp for the whole process. The text-view setup methods pair HTML-formatted text
 * with click handlers that open dialogs.
 */
package com.priratra.globallibs.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AppConfig;
import app.core.AppUtils;
import app.dialog.AgreementDialog;
import app.net.ApiClient;

public abstract class UiHelper {
    /**
     * Shared by every caller of isRapidClick, so a click on one button throttles clicks on any
     * other button for the interval.
     */
    static long lastClickTime = 0;
    // 默认间隔
    static long clickIntervalMs = 3000;

    /**
     * 取消对话框
     *
     * @param dialog 对话框
     */
    public static void dismissSafely(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        // Any exception from dismiss is logged and swallowed, so callers need no checks of their
        // own.
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            AppUtils.logError(ex);
        }
    }

    public static String helpPageEn = "help_en.html";
    public static String helpPageCn = "help2.html";

    /**
     * 获得本地资源的Uri地址
     *
     * @param resId 资源ID
     * @return Uri
     */
    public static Uri getResourceUri(int resId) {
        Resources r = AppConfig.context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(resId)
                + '/' + r.getResourceTypeName(resId)
                + '/' + r.getResourceEntryName(resId));
    }

    /**
     * 获取帮助页面的URL
     *
     * @return 帮助页面的URL
     */
    public static String buildHelpUrl(String desc, int tabIndex) {
        // The app name and desc are URL-encoded through ApiClient; appId and tabIndex are appended
        // as they are. AppUtils.isChinese picks which of the two page names is used.
        String urlEncodedAppName = ApiClient.encodeForUrl(AppConfig.appName);
        String urlEncodedDesc = ApiClient.encodeForUrl(desc);
        return "https://help.vendor.example/http_res/editor_help/" +
                (AppUtils.isChinese() ? helpPageCn : helpPageEn) +
                "?appid=" + AppConfig.appId + "&appname=" + urlEncodedAppName
                + "&desc=" + urlEncodedDesc + "&tab=" + tabIndex;
    }

    /**
     * 获取某个字符串资源
     *
     * @param resId 资源id
     * @return 字符串
     */
    public static String getStringRes(int resId) {
        return AppConfig.context.getResources().getString(resId);
    }

    /** A string resource with its format arguments filled in. */
    public static String getStringRes(int resId, Object... formatArgs) {
        // formatArgs fill the format placeholders of the string resource in order.
        return AppConfig.context.getResources().getString(resId, formatArgs);
    }

    public static void setupIcpRecord(Activity activity, TextView icpRecord) {
        icpRecord.setOnClickListener(v -> {
            onIcpRecordClick(activity, v);
        });
        // Html.fromHtml renders the record number underlined through the underline tag around it.
        // The whole view is clickable, not just the number.
        icpRecord.setText(Html.fromHtml("ICP备案号：<u>" + AppConfig.beian + "</u>"));
    }

    public static boolean isActivityGone(Activity activity) {
        if (activity == null) {
            return true;
        }
        // A destroyed or finishing activity counts as gone, as does null.
        if (activity.isDestroyed()) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        return false;
    }

    public static boolean isFragmentGone(Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        // A fragment that is not added counts as gone, as does null.
        return !fragment.isAdded();
    }

    /**
     * 检查是否在短时间内多次点击
     *
     * @return 如果在规定时间内多次点击返回true，否则返回false
     */
    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        // Only a click that passes updates lastClickTime. With the 3000 ms interval, a first
        // click, then clicks 2000 ms and 3500 ms after it, give false, true, false. The blocked
        // click does not restart the window.
        if (now - lastClickTime < clickIntervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    private static void onIcpRecordClick(Activity activity, View v) {
        AgreementDialog.openBeianWebsite(activity);
    }

    private static void onAgreementClick(Activity activity, View v) {
        AgreementDialog.getInstance().showServiceTerms(activity);
    }

    public static String withImageStyle(String imgUrl) {
        // A fixed image-style query string is appended to the URL, which is not checked or
        // encoded.
        String config = "?x-oss-process=style/img_0.5";
        return imgUrl + config;
    }

    public static void setupMembershipAgreement(Activity context, TextView agreementText, String textColor, String linkColor) {
        // textColor and linkColor are used as font colors, e.g. "#999999". A tap anywhere on the text
        // opens the service terms.
        String agreementStr = "<font color=\"" + textColor + "\">开通会员即代表同意</font><font color=\"" + linkColor + "\">《<u>会员服务协议</u>》</font>";
        agreementText.setText(Html.fromHtml(agreementStr));
        agreementText.setOnClickListener(v -> {
            onAgreementClick(context, v);
        });
    }
}
