package app.res;

/**
 * Drawables read under the app.res package's DrawableRes names.
 */
public final class DrawableRes {
    public static final int radioChecked = com.velritec.ppt.R.drawable.vip_radio_checked;
}
