/*
 * A blank view whose height follows the bottom navigation-bar inset, and which can restyle the
 * window's navigation bar. The constructor reads the isDark XML attribute before it registers the
 * insets listener, so the flag is set before any styling runs. Nothing inside the view calls
 * applyStyle; the host must pass its Window to make the bar transparent and set its icon
 * appearance. Each insets pass rewrites the height and requests a new layout.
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

public class SafeAreaFooter extends View {
    /**
     * Passed unchanged to setAppearanceLightNavigationBars, so true selects the light-bar
     * appearance with dark icons; it stays false when the layout gives no attribute.
     */
    private boolean isDark = false;

    public SafeAreaFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }


    /**
     * 应用导航栏样式
     * @param window 窗口
     */
    private void applyNavigationBarStyle(Window window) {
        if (window == null) {
            return;
        }
        AppUtils.logDebug("applyNavigationBarStyle");
        // 设置导航栏透明
        window.setNavigationBarColor(Color.TRANSPARENT);

        WindowInsetsControllerCompat styler = WindowCompat.getInsetsController(
                window, window.getDecorView()
        );
        styler.setAppearanceLightNavigationBars(isDark);
        AppUtils.logDebug("SafeAreaFooter.isDark=" + isDark);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        AppUtils.logDebug("SafeAreaFooter init");
        setId(IdRes.safe_area_footer);
        ViewCompat.setOnApplyWindowInsetsListener(this, this::onApplyInsets);
    }

    /**
     * Copies the bottom navigation-bar inset into the layout height, so a 48 px inset gives a 48
     * px tall view. The insets are returned unconsumed, so other views still receive them.
     */
    private WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets) {
        int navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = navigationBarHeight;
        requestLayout();
        return insets;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SafeAreaFooter);
            try {
                isDark = typedArray.getBoolean(StyleableAttrs.SafeAreaFooter_isDark, false);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public void applyStyle(Window window) {
        applyNavigationBarStyle(window);
    }
}
