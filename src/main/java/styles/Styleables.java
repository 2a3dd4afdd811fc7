/*
 * Exposes the generated line height styleables of a text view and of a text appearance, with the
 * index of each attribute in them, so code reading a TypedArray obtained with one array can look
 * attributes up by position.
 */
package styles;

/**
 * The line height attributes of a text view and of a text appearance, with their indexes.
 */
public abstract class Styleables {
    /**
     * Each index is valid only with the array it belongs to: textView indexes with textViewAttrs,
     * textAppearance indexes with textAppearanceAttrs.
     */
    public static final int[] textViewAttrs = com.velritec.ppt.R.styleable.MaterialTextView;
    public static final int textViewTextAppearance = com.velritec.ppt.R.styleable.MaterialTextView_android_textAppearance;
    public static final int textViewFontLineHeight = com.velritec.ppt.R.styleable.MaterialTextView_android_lineHeight;
    public static final int textViewLineHeight = com.velritec.ppt.R.styleable.MaterialTextView_lineHeight;
    public static final int[] textAppearanceAttrs = com.velritec.ppt.R.styleable.MaterialTextAppearance;
    public static final int textAppearanceFontLineHeight = com.velritec.ppt.R.styleable.MaterialTextAppearance_android_lineHeight;
    public static final int textAppearanceLineHeight = com.velritec.ppt.R.styleable.MaterialTextAppearance_lineHeight;
}
