package app.res;

/**
 * Styles read under the app.res package's names.
 */
public final class StyleIds {
    private StyleIds() {
    }

    public static final int full_screen_dialog = com.velritec.ppt.R.style.FullScreenDialog;
}
