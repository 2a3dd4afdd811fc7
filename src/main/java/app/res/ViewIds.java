package app.res;

/**
 * View ids read under the app.res package's names.
 */
public final class ViewIds {
    public static final int backButton = com.velritec.ppt.R.id.backButton;
    public static final int cancelButton = com.velritec.ppt.R.id.cancelButton;
}
