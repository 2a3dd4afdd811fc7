/*
 * LinearLayout that inflates a fixed layout into itself and shows an icon and a text taken from
 * its XML attributes. The three-argument constructor calls initView after super, and the
 * two-argument one passes defStyleAttr 0.
 */
package com.velritec.ppt.ui.widget;

import res.DefaultRes;
import res.IdRes;
import res.LayoutRes;
import res.StyleableRes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class UserFunctionView extends LinearLayout {

    public UserFunctionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    private final void initView(Context context, AttributeSet attributeSet) {
        // attachToRoot is true, so the returned root is this view and the ids are looked up among
        // the inflated children.
        View root = LayoutInflater.from(context).inflate(LayoutRes.USER_FUNCTION_VIEW, this, true);
        ImageView imageView = root.findViewById(IdRes.ICON);
        TextView textView = root.findViewById(IdRes.TEXT);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableRes.USER_FUNCTION_VIEW);
        // Without an icon attribute the DefaultRes.RESOURCE_ID fallback is used; a missing text
        // attribute gives null, which TextView shows as empty.
        int resourceId = typedArray.getResourceId(StyleableRes.USER_FUNCTION_VIEW_ICON, DefaultRes.RESOURCE_ID);
        String text = typedArray.getString(StyleableRes.USER_FUNCTION_VIEW_TEXT);
        typedArray.recycle();
        imageView.setImageResource(resourceId);
        textView.setText(text);
    }

    public UserFunctionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context, attributeSet);
    }
}
