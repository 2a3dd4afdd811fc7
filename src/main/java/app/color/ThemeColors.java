/*
 * Turns theme attributes into concrete colors and color state lists, and mixes colors by alpha.
 * Each lookup asks AttrResolver for a TypedValue, then resolveColorValue or
 * resolveColorStateListValue reads it: a non-zero resourceId is loaded through ContextCompat,
 * otherwise the inline data is the color. The OrDefault variants fall back when the attribute does
 * not resolve. blendViewColors chains two view lookups into blendColor, which builds on
 * compositeColor.
 */
package app.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.theme.AttrResolver;

public abstract class ThemeColors {
    /**
     * Scales the color's existing alpha rather than replacing it. For example, a color with alpha
     * 128 and alpha 128 gives 128*128/255 = 64, while a fully opaque color (255) ends up with
     * exactly the given alpha.
     */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(
                color,
                Color.alpha(color) * alpha / 255
        );
    }

    public static int getColorOrDefault(Context context, int attrResId, int defaultColor) {
        // defaultColor is used only when AttrResolver.resolve returns null; a resolved value of 0
        // is returned as it is.
        Integer color = resolveColor(context, attrResId);
        return color != null ? color : defaultColor;
    }



    public static int getColorByName(Context context, int attrId, String locale) {
        TypedValue value = AttrResolver.resolveRequired(context, attrId, locale);
        return resolveColorValue(context, value);
    }

    public static int getViewColor(View view, int attr) {
        TypedValue value = AttrResolver.resolveRequiredOnView(view, attr);
        return resolveColorValue(view.getContext(), value);
    }

    public static int getViewColorOrDefault(
            View view,
            int attr,
            int defaultColor
    ) {
        // Resolves through the view's context, not through AttrResolver.resolveRequiredOnView as
        // getViewColor does.
        return getColorOrDefault(
                view.getContext(),
                attr,
                defaultColor
        );
    }


    /**
     * Null means the attribute did not resolve; getColorOrDefault turns that into a plain int.
     */
    public static Integer resolveColor(Context context, int attrResId) {
        TypedValue value = AttrResolver.resolve(context, attrResId);
        if (value == null) {
            return null;
        }
        return resolveColorValue(context, value);
    }


    public static ColorStateList getColorStateListOrDefault(
            Context context,
            int attrResId,
            ColorStateList defaultColor
    ) {
        TypedValue value = AttrResolver.resolve(context, attrResId);
        ColorStateList colorStateList = value != null
                ? resolveColorStateListValue(context, value)
                : null;
        return colorStateList != null ? colorStateList : defaultColor;
    }


    public static ColorStateList getColorStateList(Context context, int attrResId) {
        TypedValue value = AttrResolver.resolve(context, attrResId);
        if (value == null) {
            return null;
        }
        // Unlike getColorStateListOrDefault, an inline value of 0 yields null here instead of a
        // one-color list.
        if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId);
        }
        if (value.data != 0) {
            return ColorStateList.valueOf(value.data);
        }
        return null;
    }


    public static boolean isLight(int color) {
        // A color of 0 counts as not light without computing luminance. Otherwise the luminance
        // must exceed 0.5, so white (1.0) is light and black (0.0) is not.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5;
    }


    public static int compositeColor(int backgroundColor, int surfaceColor) {
        // ColorUtils.compositeColors takes the foreground first, so surfaceColor is laid over
        // backgroundColor.
        return ColorUtils.compositeColors(surfaceColor, backgroundColor);
    }

    public static int blendColor(int primaryColor, int overlayColor, float ratio) {
        // The ratio scales only the overlay's alpha. An opaque overlay (255) at ratio 0.2 becomes
        // alpha 51 and is then composited over primaryColor.
        int alpha = Math.round(Color.alpha(overlayColor) * ratio);
        int finalOverlay = ColorUtils.setAlphaComponent(overlayColor, alpha);
        return compositeColor(primaryColor, finalOverlay);
    }

    public static int blendViewColors(View view, int primaryColorResId, int overlayColorResId, float ratio) {
        int primaryColor = getViewColor(view, primaryColorResId);
        int overlayColor = getViewColor(view, overlayColorResId);
        return blendColor(primaryColor, overlayColor, ratio);
    }

    private static int resolveColorValue(Context context, TypedValue value) {
        // A non-zero resourceId means the attribute refers to a color resource, which is loaded
        // for this context; otherwise data holds the color itself.
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    private static ColorStateList resolveColorStateListValue(Context context, TypedValue value) {
        if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId);
        }
        return ColorStateList.valueOf(value.data);
    }
}
