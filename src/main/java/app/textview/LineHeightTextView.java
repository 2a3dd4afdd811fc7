/*
 * AppCompatTextView that applies a line height taken from its text appearance when the theme's
 * line-height flag is on. The context is wrapped in a Material theme overlay at construction. A
 * line height set directly on the view wins at inflation, and setTextAppearance reapplies the
 * appearance's value on each call.
 */
package app.textview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import styles.StyleAttrs;
import styles.Styleables;

public class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs) {
        // Defaults to the platform textViewStyle attribute.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // applyStyleAttributes runs after super, so its setLineHeight call follows the attributes
        // the superclass applied.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        this.applyStyleAttributes(attrs, defStyleAttr, 0);
    }

    private static boolean isFeatureEnabled(Context context) {
        // A theme without this attribute counts as enabled.
        return MaterialAttributes.resolveBoolean(context, StyleAttrs.lineHeightEnabled, true);
    }

    private static int getLineHeightResId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attrs, Styleables.textViewAttrs, defStyleAttr, defStyleRes);
        // Returns -1 when no text appearance is set; the array is recycled before returning.
        int lineHeightResId = a.getResourceId(Styleables.textViewTextAppearance, -1);
        a.recycle();
        return lineHeightResId;
    }

    private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attrs, Styleables.textViewAttrs, defStyleAttr, defStyleRes);
        int lineHeight = resolveLineHeight(context, a, Styleables.textViewFontLineHeight, Styleables.textViewLineHeight);
        a.recycle();
        // True when either the font line height or the line height resolves to a non-negative
        // size.
        return lineHeight != -1;
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // Runs after super, so the appearance's line height replaces any earlier one, even one set
        // on the view itself.
        if (isFeatureEnabled(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }

    private void applyStyleAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = this.getContext();
        if (isFeatureEnabled(context)) {
            Resources.Theme theme = context.getTheme();
            // A line height set on the view itself wins over the one from its text appearance
            if (!hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
                int lineHeightResId = getLineHeightResId(theme, attrs, defStyleAttr, defStyleRes);
                if (lineHeightResId != -1) {
                    applyLineHeight(theme, lineHeightResId);
                }

            }
        }
    }

    private void applyLineHeight(Resources.Theme theme, int textAppearanceResId) {
        TypedArray a = theme.obtainStyledAttributes(textAppearanceResId, Styleables.textAppearanceAttrs);
        int lineHeight = resolveLineHeight(this.getContext(), a, Styleables.textAppearanceFontLineHeight, Styleables.textAppearanceLineHeight);
        a.recycle();
        // A result of -1 means neither attribute is set, and the current line height is kept.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }

    }

    // Returns the first of the given attributes that holds a non-negative dimension, or -1
    private static int resolveLineHeight(Context context, TypedArray a, int fontLineHeightAttrId, int lineHeightAttrId) {
        // Font line height is tried first: if it is absent and line height is 20px, this returns
        // 20, and if both are set, the font value wins.
        int fontLineHeight = -1;

        // The loop stops as soon as a non-negative size is read.
        for(int i = 0; i < (new int[]{fontLineHeightAttrId, lineHeightAttrId}).length && fontLineHeight < 0; ++i) {
            fontLineHeight = MaterialResources.getDimensionPixelSize(context, a, (new int[]{fontLineHeightAttrId, lineHeightAttrId})[i], -1);
        }

        return fontLineHeight;
    }
}
