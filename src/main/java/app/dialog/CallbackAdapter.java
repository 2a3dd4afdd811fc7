/*
 * Adapts a Callback2 to Callback. Confirming runs DialogHelper.completeCheck, which does the
 * account check and then hands the wrapped listener onResult(null). Cancelling is left to
 * CallbackHelper.
 */
package app.dialog;

import app.callback.Callback;
import app.callback.Callback2;
import app.callback.CallbackHelper;

public final class CallbackAdapter implements Callback {
    public final Callback2 listener;
    public CallbackAdapter(Callback2 listener) {
        this.listener = listener;
    }

    @Override
    public final void onConfirm() {
        DialogHelper.completeCheck(this.listener);
    }

    @Override
    public void onCancel() {
        CallbackHelper.onCancel(this);
    }
}
