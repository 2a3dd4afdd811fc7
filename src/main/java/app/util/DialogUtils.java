package app.util;

import androidx.fragment.app.DialogFragment;

/**
 * 对话框协调 对话框
 */
public abstract class DialogUtils {

    /**
     * Null is ignored. Dismissing while allowing state loss avoids an exception after state is
     * saved.
     */
    public static void dismissDialog(final DialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }

        dialogFragment.dismissAllowingStateLoss();
    }
}
