package app.strings;

/**
 * String resources read under the app.strings package's StringRes names.
 */
public final class StringRes {
    public static final int bindTitle = com.velritec.ppt.R.string.bind_title;
    public static final int bindDescription = com.velritec.ppt.R.string.bind_description;
    public static final int bindWechat = com.velritec.ppt.R.string.bind_wechat;
    public static final int paySuccess = com.velritec.ppt.R.string.paySuccess;
    public static final int payFailed = com.velritec.ppt.R.string.payFailed;
}
