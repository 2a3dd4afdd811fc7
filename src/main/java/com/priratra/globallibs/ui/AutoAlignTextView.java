/*
 * Re-reads the line count after every layout pass. Text on a single line is centered, and wrapped
 * text starts at the leading edge.
 */
package com.priratra.globallibs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自动根据行数调整对齐方式的TextView
 * 单行居中显示，多行时靠左对齐
 */
public class AutoAlignTextView extends AppCompatTextView {
    public AutoAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Gravity is set after the superclass has laid out, because the line count is only known
        // once the text is laid out. Empty text, with zero lines, is also centered.
        super.onLayout(changed, left, top, right, bottom);
        // 根据行数调整对齐方式
        setGravity(getLineCount() <= 1 ? Gravity.CENTER : Gravity.START);
    }
}
