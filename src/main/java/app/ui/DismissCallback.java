package app.ui;

import app.callback.Callback;

/**
 * Confirming only calls RecoveryFragment.initStatic; this callback holds no state.
 */
public final class DismissCallback implements Callback {
    @Override
    public final void onConfirm() {
        RecoveryFragment.initStatic();
    }
}
