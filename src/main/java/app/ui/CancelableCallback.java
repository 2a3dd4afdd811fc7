package app.ui;

import app.callback.CallbackHelper;
import app.callback.Callback;
import app.dialog.MessageDialog;

/**
 * Holds no state. Cancel and errors go to CallbackHelper, and onConfirm only calls
 * MessageDialog.dismissDialog.
 */
public final class CancelableCallback implements Callback {
    @Override
    public void onCancel() {
        CallbackHelper.onCancel(this);
    }

    @Override
    public void onError(Object obj) {
        CallbackHelper.onError(this, obj);
    }

    @Override
    public final void onConfirm() {
        MessageDialog.dismissDialog();
    }
}
