package lang;

import com.velritec.ppt.R;

/**
 * Strings of the complaint screen.
 */
public final class StringIds {
    public static final int submit_success = R.string.wel_submit_success;
    public static final int param_error = R.string.wel_param_error;

    private StringIds() {
    }
}
