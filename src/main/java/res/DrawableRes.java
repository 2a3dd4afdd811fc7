package res;

import com.velritec.ppt.R;

/**
 * Drawables by name.
 */
public final class DrawableRes {
    public static final int bg_reason_normal = R.drawable.bg_reason_normal;
    public static final int bg_reason_selected = R.drawable.bg_reason_selected;

    private DrawableRes() {
    }
}
