/*
 * Opens customer-service chat either as an external link or as an in-app WebView page, and passes
 * the page's image uploads to the system picker. start picks the route from remote config.
 * onCreate sets the layout, then initViews wires the back button and loads the page.
 * FileChooserClient stores the page's upload callback in fileCallback and launches the picker.
 * onActivityResult forwards the result to handleFileResult, which answers that callback and clears
 * it. onDestroy tears down the WebView and drops any pending callback.
 */
package com.welbelio.ktlibs.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.AppConfig;
import app.core.AppUtils;

import app.net.ApiClient;
import app.account.AccountManager;
import app.core.RemoteConfig;

import app.galderio.SessionStore;

import app.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

import app.files2.IntTriplet;

import res.IdRes;
import res.LayoutRes;

import util.DeviceUtil;
import m3.LocaleWrapper;
import app.util.StringUtils;

public class ChatActivity extends BaseActivity {

    private WebView webView;

    /**
     * When the remote "wxkf" value is non-empty and audit mode is off, that value is opened as a
     * URI with ACTION_VIEW and this activity is not shown. In every other case, including audit
     * mode, ChatActivity itself is launched.
     */
    public static void start(Activity activity) {
        // 检测kefu是否为空
        String kefu = RemoteConfig.getConfigString("wxkf");
        if (!StringUtils.isEmptyString(kefu)) {
            if (!DeviceUtil.isAuditMode()) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(kefu)));
                return;
            }
        }
        Intent it = new Intent(activity, ChatActivity.class);
        activity.startActivity(it);
    }

    /**
     * 初始化视图
     */
    void initViews() {
        // 返回按钮
        findViewById(IdRes.btn_back).setOnClickListener(this::onBackClick);
        loadChatPage();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    void loadChatPage() {
        String originUrl = "https://www.chat-service.example/chat/kefuchat.html";
        // The visitor is identified by the current account's user id. It is labelled with appName
        // and versionName joined by a hyphen, and buildPlainUrl merges both parameters into the
        // chat page address.
        HashMap<String, String> params = new HashMap<>();
        params.put("visitor_id", AccountManager.getInstance().getUserId());
        params.put("visitor_name", AppConfig.appName + "-" + AppConfig.versionName);
        String url = new ApiClient().buildPlainUrl(originUrl, params);
        AppUtils.logDebug("chat url : " + url);
        webView = findViewById(IdRes.webview);
        // 使用默认缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient());
        // 文件上传处理
        webView.setWebChromeClient(new FileChooserClient());
        // 加载URL
        webView.loadUrl(url);
        // 启用WebView调试
        if (AppUtils.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        app.util.AppUtils.configureWebView(webView);
    }

    /**
     * 点击返回按钮
     *
     * @param v 被点击的视图
     */
    private void onBackClick(View v) {
        finish();
    }


    /**
     * Holds the page's pending upload callback from onShowFileChooser until handleFileResult or
     * onDestroy clears it. It is written only through setFileCallback.
     */
    private ValueCallback fileCallback;

    protected class FileChooserClient extends WebChromeClient {
        /**
         * Returning true tells WebView the chooser is handled here, so the stored callback must be
         * answered later. Request code 1101 is what lets handleFileResult recognise the picker's
         * result.
         */
        @Override
        // 文件上传对话框
        public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
            // 保存回调函数filePathCallback，参数为上传文件的Uri
            setFileCallback(ChatActivity.this, filePathCallback);
            Intent intent = new Intent(Intent.ACTION_PICK);
            // 设置上传文件的类型为图片
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "图片选择"), 1101);
            return true;
        }
    }


    /**
     * 处理文件选择结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    public void handleFileResult(int requestCode, int resultCode, Intent data) {
        // 检查请求码和回调函数是否匹配
        if (requestCode == 1101 && fileCallback != null) {

            // 用户取消选择或选择文件失败
            if (resultCode != Activity.RESULT_OK || data == null) {
                // Delivering null tells the page that no file was chosen. The callback is then
                // cleared so a later result cannot answer it a second time.
                fileCallback.onReceiveValue(null);
                fileCallback = null;
                return;
            }

            // 从Intent中获取选择的文件列表
            List files = SessionStore.getIntentUris(data);
            IntTriplet options = new IntTriplet();
            options.second = 1000;
            options.first = 80;
            Uri[] results = SessionStore.buildUris(files, options, ChatActivity.this);
            fileCallback.onReceiveValue(results);
            fileCallback = null;
            return;
        }

        // 未处理或处理失败
        if (fileCallback != null) {
            fileCallback = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleFileResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_chat);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, removed from its parent, pointed at about:blank and only then
        // destroyed, because destroy is meant to run once the view is out of the hierarchy. The
        // field is then nulled so no later code touches a destroyed view.
        if (webView != null) {
            webView.stopLoading();
            webView.evaluateJavascript("window.stop();", null);
            // 移除WebView前先从父容器中删除
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.loadUrl("about:blank"); // 清空WebView内部资源
            webView.destroy(); // 销毁WebView
            webView = null; // 清空引用
        }
        if (fileCallback != null) {
            fileCallback = null;
        }
        super.onDestroy();
    }

    /**
     * Static helper through which the inner chrome client writes the outer activity's callback
     * field.
     */
    private static void setFileCallback(ChatActivity chatActivity, ValueCallback filePathCallback) {
        chatActivity.fileCallback = filePathCallback;
    }
}
