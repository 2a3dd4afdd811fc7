package app.locale;

/**
 * R.string holder of the app.locale callers (the phone login dialog).
 */
public final class LocaleStrings {
    private LocaleStrings() {
    }

    public static final int bindTitle = com.velritec.ppt.R.string.bindTitle;
    public static final int bindButton = com.velritec.ppt.R.string.bindButton;
    public static final int codeSent = com.velritec.ppt.R.string.codeSent;
}
