package app.ui;

import callback.CallbackHelper;
import callback.Callback;

/**
 * Holds no state. Cancel and results go to CallbackHelper, and onDone only calls
 * DismissHelper.dismiss.
 */
public final class CancelableCallback implements Callback {
    @Override
    public void onCancel() {
        CallbackHelper.handleCancel(this);
    }

    @Override
    public void complete(Object obj) {
        CallbackHelper.handleResult(this, obj);
    }

    @Override
    public final void onDone() {
        DismissHelper.dismiss();
    }
}
