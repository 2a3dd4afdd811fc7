package app.core;

/**
 * String resources of the coupon view.
 */
public final class CoreStrings {
    public static final int couponExpired = com.velritec.ppt.R.string.couponExpired;
}
