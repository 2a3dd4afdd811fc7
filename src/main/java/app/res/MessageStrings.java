/*
 * Each constant is a string id from the app's R.string, not the text; it must be resolved through
 * resources before it is shown.
 */
package app.res;

/**
 * String ids of the messages ToastUtil shows.
 */
public abstract class MessageStrings {
    public static final int default_error = com.velritec.ppt.R.string.default_error;
    public static final int request_error = com.velritec.ppt.R.string.request_error;
    public static final int network_error = com.velritec.ppt.R.string.network_error;
    public static final int login_error = com.velritec.ppt.R.string.login_error;
    public static final int operation_failed = com.velritec.ppt.R.string.operation_failed;
    public static final int timeout_error = com.velritec.ppt.R.string.timeout_error;
}
