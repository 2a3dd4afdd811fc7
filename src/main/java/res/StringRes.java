package res;

/**
 * String resources read under the res package's names.
 */
public final class StringRes {
    public static final int upload_failed = com.velritec.ppt.R.string.upload_failed;
}
