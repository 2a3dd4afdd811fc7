/*
 * Shows a web page, such as a policy page, under a custom title bar, with a translucent status bar
 * and light status-bar icons. onCreate sizes a spacer view to the system status-bar height so the
 * title bar is not drawn under it. It loads the intent's URL with the app version appended as a
 * query parameter, and keeps any link the user follows inside the same WebView.
 */
package com.velritec.ppt;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppConfig;

public class YinsiWebViewActivity extends AppCompatActivity {

    /**
     * Bound to the title bar's back view; it simply closes the screen.
     */
    private void onBackClicked(View view) {
        finish();
    }

    public String appendVersionParam(String url) {
        String version = AppConfig.versionName;
        // Appends the version as the query string, so "page" with version "2.0" becomes
        // "page?c=2.0".
        url += "?c=" + version;

        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsi_web_view);

        // 设置 statusbar 为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, light-status-bar mode draws dark status-bar icons over the
            // light page header.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Content now extends under the status bar, which is why the spacer view below is sized to
        // the bar's height.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


        // 设置 statusbar 高度
        // 获取系统状态栏高度的资源ID
        int sbResId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");

        // 检查资源ID是否有效
        if (sbResId > 0) {
            // 获取系统状态栏高度
            int sbHeight = this.getResources().getDimensionPixelSize(sbResId);

            // 更新状态栏背景View的高度
            View statusBarBackground = this.findViewById(R.id.statusBarHeight);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, // 宽度填充父容器
                    sbHeight); // 高度为系统状态栏高度
            statusBarBackground.setLayoutParams(layoutParams);
        }

        String title = getIntent().getStringExtra("title");
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);

        View backView = this.findViewById(R.id.back);
        backView.setOnClickListener((v) -> onBackClicked(v));

        WebView webView = this.findViewById(R.id.webView);
        String url = getIntent().getStringExtra("url");
        // The page is requested before the client below is set; the client then applies to link
        // navigations that follow.
        webView.loadUrl(appendVersionParam(url));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same WebView, and returning true stops the
                // system from opening another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
