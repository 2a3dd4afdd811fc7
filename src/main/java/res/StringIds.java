package res;

import com.velritec.ppt.R;

/**
 * String resource ids under the names the screens use.
 */
public final class StringIds {
    private StringIds() {
    }

    // MineFragment
    public static final int logoutConfirm = R.string.logoutConfirm;
    public static final int notVip = R.string.notVip;

    // GuideVipModel
    public static final int vipNotActive = R.string.vipNotActive;
}
