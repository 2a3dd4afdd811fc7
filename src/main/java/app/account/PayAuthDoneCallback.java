package app.account;

import app.callback.Callback;

/**
 * Confirm and cancel both start a poll round; only onError ends the flow, passing its result as
 * the error.
 */
class PayAuthDoneCallback implements Callback{

    final PayAuthCallback parent;

    PayAuthDoneCallback(PayAuthCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.parent.payController.restartPolling(parent.parent.callback);
    }

    @Override
    public void onError(Object result) {
        parent.parent.callback.onError(result);
    }

    @Override
    public void onCancel() {
        parent.parent.payController.restartPolling(parent.parent.callback);
    }
}
