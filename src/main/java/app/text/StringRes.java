package app.text;

/**
 * Strings read under the app.text package's names (the recovery list's action labels).
 */
public final class StringRes {
    public static final int label_ongoing = com.velritec.ppt.R.string.label_ongoing;
    public static final int label_not_ongoing = com.velritec.ppt.R.string.label_not_ongoing;
}
