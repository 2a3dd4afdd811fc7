/*
 * Attribute ids for the elevation overlay, resolved against a theme; AttrResolver.resolve returns
 * null for any the theme leaves unset.
 */
package app.styles;

/**
 * Theme attributes of the elevation overlay on surfaces.
 */
public abstract class ElevationAttrs {
    public static final int overlayEnabled = com.velritec.ppt.R.attr.elevationOverlayEnabled;
    public static final int overlayColor = com.velritec.ppt.R.attr.elevationOverlayColor;
    /**
     * tintColor is elevationOverlayAccentColor.
     */
    public static final int tintColor = com.velritec.ppt.R.attr.elevationOverlayAccentColor;
    public static final int surfaceColor = com.velritec.ppt.R.attr.colorSurface;
}
