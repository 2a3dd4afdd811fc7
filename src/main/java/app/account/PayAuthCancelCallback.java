/*
 * Listener for the supplied fragment dialog: confirm and cancel both restart payment status
 * polling, reaching the controller and final callback through two parent links.
 */
package app.account;

import app.callback.Callback;

class PayAuthCancelCallback implements Callback {

    final PayAuthCallback parent;

    PayAuthCancelCallback(PayAuthCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        parent.parent.payController.restartPolling(parent.parent.callback);
    }

    @Override
    public void onCancel() {
        parent.parent.payController.restartPolling(parent.parent.callback);
    }
}
