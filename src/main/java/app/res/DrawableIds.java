package app.res;

/**
 * Drawables read under the app.res package's names.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int ic_checked = com.velritec.ppt.R.drawable.vip_radio_checked;
    public static final int ic_unchecked = com.velritec.ppt.R.drawable.vip_radio_unchecked;
}
