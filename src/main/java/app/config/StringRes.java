package app.config;

/**
 * Strings read under the app.config package's names (the recovery page's restore notice, filled
 * with the hours a restore takes).
 */
public final class StringRes {
    public static final int DEFAULT_TEXT_ID = com.velritec.ppt.R.string.restore_wait_hours;
}
