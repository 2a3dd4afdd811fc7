package app.res;

/**
 * Drawables read under the app.res package's DrawableRes names.
 */
public final class DrawableRes {
    public static final int radioChecked = com.velritec.ppt.R.drawable.vip_radio_checked;
    // Tags of the coupon page's three membership rows.
    public static final int tagBgNewUser = com.velritec.ppt.R.drawable.tag_bg_new_user;
    public static final int tagBgPopular = com.velritec.ppt.R.drawable.tag_bg_popular;
    public static final int tagBgLimited = com.velritec.ppt.R.drawable.tag_bg_limited;
    public static final int bg_reason_normal = com.velritec.ppt.R.drawable.bg_reason_normal;
    public static final int bg_reason_selected = com.velritec.ppt.R.drawable.bg_reason_selected;
}
