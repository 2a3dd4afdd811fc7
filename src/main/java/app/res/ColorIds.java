package app.res;

/**
 * Colours read under the app.res package's names.
 */
public final class ColorIds {
    public static final int accent = com.velritec.ppt.R.color.text_accent;
    public static final int highlight = com.velritec.ppt.R.color.text_highlight;
    public static final int link = com.velritec.ppt.R.color.text_link;
}
