package app.res;

/**
 * Layouts read under the app.res package's names.
 */
public final class LayoutIds {
    public static final int activityUnlockFunction = com.velritec.ppt.R.layout.activity_unlock_function;
    public static final int activitySearch = com.velritec.ppt.R.layout.activity_search;
    public static final int activityWechatLogin = com.velritec.ppt.R.layout.activity_wechat_login;
    public static final int activityVipCenter = com.velritec.ppt.R.layout.activity_vip_center;
}
