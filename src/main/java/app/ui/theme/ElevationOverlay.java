/*
 * Tints surface colors according to elevation, with the switch and colors read from the theme.
 * applyIfSurface leaves a color alone unless the overlay is enabled and the color, ignoring alpha,
 * equals the theme surface color. Otherwise applyOverlay blends in the overlay color at a strength
 * from computeOverlayAlpha and may add a fixed 2% tint, keeping the input color's alpha.
 */
package app.ui.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import app.color.ThemeColors;
import app.styles.ElevationAttrs;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlay {
    /**
     * round(255 × 0.02) = round(5.1) = 5 out of 255.
     */
    private static final int overlayAlpha = (int)Math.round((255 * 0.02f));  //2%

    private final boolean enabled;
    private final int overlayColor;
    private final int tintColor;
    private final int surfaceColor;
    private final float density;

    /**
     * Missing theme attributes resolve to false or color 0, so a theme without them gives a
     * disabled overlay.
     */
    public ElevationOverlay(Context context) {
        this(
                MaterialAttributes.resolveBoolean(context, ElevationAttrs.overlayEnabled, false),
                ThemeColors.getColorOrDefault(context, ElevationAttrs.overlayColor, 0),
                ThemeColors.getColorOrDefault(context, ElevationAttrs.tintColor, 0),
                ThemeColors.getColorOrDefault(context, ElevationAttrs.surfaceColor, 0),
                context.getResources().getDisplayMetrics().density
        );
    }

    /**
     * Alpha is forced to 255 before comparing, so a translucent copy of the surface color also
     * matches.
     */
    private boolean isSurfaceColor(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
    }

    /**
     * Elevation in pixels is turned into dp by dividing by density. The strength in percent is 2 +
     * 4.5·ln(1+dp), returned as a fraction capped at 1; e.g. 8 px at density 2 is 4 dp, and 2 +
     * 4.5·ln 5 ≈ 9.24 gives 0.0924. A zero or negative elevation or density gives 0.
     */
    public float computeOverlayAlpha(float elevation) {
        if (density <= 0f || elevation <= 0f) return 0f;
        float dp = elevation / density;
        float base = 2f + (float)Math.log1p(dp) * 4.5f;
        float alpha = Math.min(base / 100f, 1f);
        return alpha;
    }

    public int applyOverlay(int color, float elevation) {
        float m = computeOverlayAlpha(elevation);
        int keptAlpha = Color.alpha(color);
        int opaque = ColorUtils.setAlphaComponent(color, 255);
        int out = ThemeColors.blendColor(opaque, overlayColor, m);
        // The tint layer is skipped at zero strength and when tintColor resolved to 0.
        if(m > 0 && tintColor != 0){
            out = ThemeColors.compositeColor(out, ColorUtils.setAlphaComponent(tintColor,overlayAlpha));
        }
        return ColorUtils.setAlphaComponent(out, keptAlpha);
    }

    public int applyIfSurface(int color, float elevation) {
        if (!enabled) return color;
        if (!isSurfaceColor(color)) return color;
        return applyOverlay(color, elevation);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ElevationOverlay(boolean enabled, int overlayColor, int tintColor, int surfaceColor, float density) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.tintColor = tintColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }
}
