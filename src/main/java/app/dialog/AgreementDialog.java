/*
 * Shows a web page (user agreement, privacy policy, service terms or usage guide) inside a
 * full-screen dialog anchored to the bottom of the screen, and opens plain URLs in an external
 * viewer through an ACTION_VIEW intent. One shared instance holds the activity and dialog
 * currently in use. showDialog reuses that dialog when called again for the same activity. For any
 * other activity it builds a new Dialog and registers a lifecycle callback that dismisses and
 * clears both references when that activity is destroyed. Every call inflates the layout again and
 * reloads the page into a fresh WebView.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.globallibs.ui.UiHelper;

import app.analytics.Analytics;
import app.core.AppConfig;
import app.core.AppUtils;
import app.core.R;

// 用户协议对话框，使用网页显示
public class AgreementDialog {

    /**
     * Compared by identity in showDialog to decide whether the dialog can be reused, and in the
     * destroy callback to decide whether it must be cleared.
     */
    private Activity activity;
    private Dialog dialog;

    /**
     * Lazily created and never reset; its activity and dialog references are cleared when that
     * activity is destroyed.
     */
    private static AgreementDialog instance;
    // 单例
    public static AgreementDialog getInstance() {
        if (instance == null) {
            instance = new AgreementDialog();
        }
        return instance;
    }

    /**
     * Bound as the close button's listener in showDialog; dismisses through UiHelper rather than
     * calling dismiss on the dialog directly.
     */
    private void onCloseClicked(View v) {
        UiHelper.dismissSafely(dialog);
    }

    private void releaseOnDestroy(final Activity owner) {
        owner.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {
                // The callback is registered on the Application, so it is told about every
                // activity's destruction; all activities but the owner are ignored.
                if (a != owner) {
                    return;
                }
                // Unregistering first means the callback runs its cleanup once and is not kept
                // alive by the Application after its owner is gone.
                owner.getApplication().unregisterActivityLifecycleCallbacks(this);
                // A later showDialog for another activity may already have replaced activity and
                // dialog; in that case the newer dialog is left untouched.
                if (activity == owner) {
                    UiHelper.dismissSafely(dialog);
                    activity = null;
                    dialog = null;
                }
            }
        });
    }

    public static void openBeianWebsite(Activity activity) {
        String url = "https://beian.miit.gov.cn";
        openUrl(url, activity);
    }

    /**
     * If no installed app handles ACTION_VIEW for the URI, startActivity throws
     * ActivityNotFoundException, and nothing here catches it.
     */
    public static void openUrl(String url, Activity activity) {
        Uri uri = Uri.parse(url);
        // 将功能Action存入intent
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    private static void showFromConfig(int txtId, Activity activity) {
        // The help URL is built from AppConfig.emptyString and the given index, logged, and shown
        // through the shared instance under the usage title.
        String url = UiHelper.buildHelpUrl(AppConfig.emptyString, txtId);
        AppUtils.logDebug(url);
        AgreementDialog.getInstance().showDialog(activity, url, app.res.R.string.usage);
    }

    // 显示用户协议
    public void showUserAgreement(Activity activity) {
        String url = AppConfig.getAgreementUrl();
        // A null URL means the page is not configured, so nothing is shown.
        if(url == null) {
            return;
        }
        showDialog(activity, url, R.string.proxy);
    }

    // 显示对话框
    public void showDialog(Activity activity, String url, int titleId) {
        if (this.activity != null && this.activity == activity) {
            // 如果重复打开，则直接显示
            dialog.show();
        } else {
            this.activity = activity;
            // 重新构造
            dialog = new Dialog(activity, R.style.MyDialog);
            // Each newly adopted activity gets its own destroy callback.
            releaseOnDestroy(activity);
        }

        // 三个子视图
        ViewGroup mainLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_agreement, null, false);
        // The view is inflated without a parent, so it has no layout params until setContentView
        // attaches it; reading them before this call would return null.
        dialog.setContentView(mainLayout);

        // 将对话框的宽度铺满屏幕
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // The content takes the full display size in pixels, for example 1080 by 2340 on a screen
        // of that resolution.
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        mainLayout.setLayoutParams(layoutParams);

        // 将对话框位置设置在底边
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 禁止点击空白区对话框消失
        dialog.setCanceledOnTouchOutside(false);

        // 关闭按钮
        ImageView btnClose = mainLayout.findViewById(R.id.iv_close);
        TextView txtTitle = mainLayout.findViewById(R.id.txt_title);

        // Resource IDs are positive, so passing 0 or a negative value shows an empty title.
        if (titleId > 0) {
            txtTitle.setText(titleId);
        } else {
            txtTitle.setText("");
        }
        // The dialog becomes visible before the WebView is set up, so the page loads into an
        // already visible dialog.
        dialog.show();
        btnClose.setOnClickListener(this::onCloseClicked);

        WebView wvContent = mainLayout.findViewById(R.id.wv_content);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);

        wvContent.setWebViewClient(new WebViewClient());
        wvContent.setWebChromeClient(new WebChromeClient());
        // The configured value is passed through AppConfig.serverUrl, so the address loaded is
        // whatever that method derives from it.
        wvContent.loadUrl(AppConfig.serverUrl(url));

        // This static switch applies to every WebView in the process, and it is turned on only for
        // debuggable builds.
        if (AppUtils.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Runs after loadUrl and uses app.util.AppUtils, which is a different class from the
        // app.core.AppUtils used elsewhere here.
        app.util.AppUtils.configureWebView(wvContent);
    }

    // 显示隐私政策
    public void showPrivacyPolicy(Activity activity) {
        String url = AppConfig.getPrivacyUrl();
        if(url == null) {
            return;
        }
        showDialog(activity, url, R.string.privacy);
    }

    public void showUsageGuide(Activity activity) {
        // Index 0 opens the first page of the usage guide.
        showUsageGuideAt(activity, 0);
    }

    public void showUsageGuideAt(Activity activity, int index) {
        Analytics.logEvent("点击使用说明");
        // The analytics event is logged on the calling thread, while the dialog work is posted to
        // the UI thread because it creates and touches views.
        activity.runOnUiThread(()->{
            showFromConfig(index, activity);
        });
    }

    // 显示服务条款
    public void showServiceTerms(Activity activity) {
        String url = AppConfig.getServiceTermsUrl();
        if(url == null) {
            return;
        }
        // The title comes from app.res.R rather than the app.core.R used for the other pages.
        showDialog(activity, url, app.res.R.string.service);
    }
}
