package styles;

/**
 * Theme attribute that turns the line height of a text appearance on or off.
 */
public abstract class StyleAttrs {
    public static final int lineHeightEnabled = com.velritec.ppt.R.attr.textAppearanceLineHeightEnabled;
}
