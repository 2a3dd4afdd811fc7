/*
 * Opens a web chat page in a WebView. ChatService fills the visitor id, and a name built from the
 * app name and version tag, into the page address. When the page asks for a file, the chrome
 * client keeps the page's callback and starts an image picker under request code 1101.
 * onActivityResult passes the result to handleFileResult, which processes the picked images
 * through ImagePickerUtils and hands them back, or hands back null on cancel. onCreate runs
 * AppIntegrityGuard.verify before anything else and exits when it fails.
 */
package com.priratra.globallibs.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.account.AccountManager;
import app.account.ChatService;
import app.base.BaseActivity;
import app.core.AppConfig;
import app.core.AppUtils;
import app.core.IdRes;
import app.core.LayoutRes;
import app.files.ImagePickerUtils;
import app.files2.IntTriplet;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;

import np.AppIntegrityGuard;

public class ChatActivity extends BaseActivity {

    // 1. start activity method
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChatActivity.class));
    }

    // 2. init page
    void initViews() {
        // init nav
        findViewById(IdRes.btnBack).setOnClickListener((View v) -> this.onBackClick(v));

        loadChatPage();
    }

    // 3. callbacks
    private void onBackClick(View v) {
        finish();
    }

    // 4. html page
    void loadChatPage() {
        // The two entries are handed, together with apiLink, to ChatService.resolveText, whose
        // result is the URL that gets loaded.
        HashMap args = new HashMap<String, String>();
        args.put("visitor_id", AccountManager.getInstance().getUserId());
        args.put("visitor_name", AppConfig.appName + "-" + AppConfig.getVersionTag());

        String apiLink = "https://chat.vendor.example/chat/kefuchat.html";
        final String finalUrl = ChatService.getInstance().resolveText(apiLink, args);

        AppUtils.logDebug("chat url : " + finalUrl);

        WebView lifecycle = findViewById(IdRes.webView);
        // Settings are applied before loadUrl so that the first load already uses them.
        lifecycle.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        lifecycle.getSettings().setJavaScriptEnabled(true);
        lifecycle.getSettings().setDomStorageEnabled(true);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser. FileChooserClient answers file inputs on the page.
        lifecycle.setWebViewClient(new WebViewClient());
        lifecycle.setWebChromeClient(new FileChooserClient());
        lifecycle.loadUrl(finalUrl);
        // Web contents debugging is turned on only in debuggable builds, and the setting applies
        // to every WebView in the process.
        if (AppUtils.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        CommonUtils.configureWebView(lifecycle);
    }

    /**
     * Holds the page's file callback between onShowFileChooser and the picker result. It is
     * answered once and then cleared, so a later result cannot reach an old request.
     */
    private ValueCallback filePathCallback;

    protected class FileChooserClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
            // Returning true means this client will answer filePath itself; handleFileResult does
            // so once the picker returns.
            filePathCallback = filePath;
            Intent galleryIntent = new Intent(Intent.ACTION_PICK); // <--IMAGE PICKER
            galleryIntent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(galleryIntent, "图片选择");
            startActivityForResult(chooserIntent, 1101);
            return true;
        }
    }

    public void handleFileResult(int requestCode, int resultCode, Intent data) {
        // A result for any other request code clears the stored callback without calling it.
        if (requestCode != 1101) {
            filePathCallback = null;
            return;
        }
        if (filePathCallback == null) {
            return;
        }

        // cancel..
        if (resultCode != RESULT_OK || data == null) {
            // Cancel, or a result without data, still answers the page, with null, before the
            // callback is cleared.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
            return;
        }
        List<Uri> sourceList = ImagePickerUtils.getIntentUris(data);
        IntTriplet options = new IntTriplet();
        // The picked URIs go through buildUris with these option values before the page receives
        // them.
        options.maxSize = 1000;
        options.quality = 80;
        Uri[] results = ImagePickerUtils.buildUris(sourceList, options, this);
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleFileResult(requestCode, resultCode, data);
    }

    // 5. default method
    @Override
    protected void onCreate(Bundle instance) {
        // The check runs before super.onCreate and before any view is created.
        if (!AppIntegrityGuard.verify(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(instance);
        setContentView(LayoutRes.activityChat);
        initViews();
    }
}
