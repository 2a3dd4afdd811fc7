package app.res;

/**
 * Drawables read under the app.res package's Drawable names.
 */
public final class Drawable {
    public static final int agreeChecked = com.velritec.ppt.R.drawable.login_agree_checked;
    public static final int agreeUnchecked = com.velritec.ppt.R.drawable.login_agree_unchecked;
}
