package app.res;

/**
 * Drawables read under the app.res package's Drawable names.
 */
public final class Drawable {
    public static final int agreeChecked = com.velritec.ppt.R.drawable.login_agree_checked;
    public static final int agreeUnchecked = com.velritec.ppt.R.drawable.login_agree_unchecked;
    // The file icons of the old recent-files and recovery rows: PPT (primary) and Word (secondary).
    public static final int ic_file_primary = com.velritec.ppt.R.drawable.ic_file_ppt;
    public static final int ic_file_secondary = com.velritec.ppt.R.drawable.ic_file_word;
    public static final int ic_default_avatar = com.velritec.ppt.R.drawable.ic_default_avatar;
}
