package app.ui;

import app.callback.Callback;

/**
 * Dismissal only calls RecoveryFragment.initStatic; this callback holds no state.
 */
public final class DismissCallback implements Callback {
    @Override
    public final void onDismiss() {
        RecoveryFragment.initStatic();
    }
}
