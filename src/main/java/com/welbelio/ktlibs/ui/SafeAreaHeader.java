/*
 * A blank view whose height follows the top status-bar inset, and which can restyle the window's
 * status bar. The constructor reads isDark from XML and only then installs the insets listener, so
 * styling sees the configured flag. The host calls applyStyle with its Window to make the status
 * bar transparent and pick its icon appearance. Each new insets pass resizes the view.
 */
package com.welbelio.ktlibs.ui;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import res.StyleableAttrs;
import res.IdRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.core.AppUtils;

public class SafeAreaHeader extends View {
    /**
     * Handed to setAppearanceLightStatusBars, so true gives dark status-bar icons; it defaults to
     * false without an XML attribute.
     */
    private boolean isDark = false;

    public SafeAreaHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }

    /**
     * 设置状态栏样式
     *
     * @param window 窗口
     */
    private void applyStatusBarStyle(Window window) {
        AppUtils.logDebug("applyStatusBarStyle");
        if (window == null) {
            return;
        }
        WindowInsetsControllerCompat styler = WindowCompat.getInsetsController(
                window, window.getDecorView()
        );
        // 设置状态栏透明
        window.setStatusBarColor(Color.TRANSPARENT);
        styler.setAppearanceLightStatusBars(isDark);
        AppUtils.logDebug("SafeAreaHeader.isDark=" + isDark);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        AppUtils.logDebug("SafeAreaHeader init");
        setId(IdRes.safe_area_header);
        ViewCompat.setOnApplyWindowInsetsListener(this, this::onApplyInsets);
    }

    /**
     * The height becomes the top status-bar inset, so a 72 px inset makes the header 72 px tall.
     * Returning the insets untouched lets sibling and child views still see them.
     */
    private WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        int statusHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = statusHeight;
        requestLayout();
        return insets;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SafeAreaHeader);
            try {
                isDark = typedArray.getBoolean(StyleableAttrs.SafeAreaHeader_isDark, false);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public void applyStyle(Window window) {
        applyStatusBarStyle(window);
    }
}
