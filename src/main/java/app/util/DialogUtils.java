package app.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 对话框协调 对话框
 */
public abstract class DialogUtils {

    /**
     * Shows the dialog unless it is already added or the manager has saved its state.
     */
    public static void show(final DialogFragment dialogFragment, FragmentManager manager) {
        if (dialogFragment.isAdded() || manager.isStateSaved()) {
            return;
        }
        dialogFragment.show(manager, dialogFragment.getClass().getSimpleName());
    }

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
