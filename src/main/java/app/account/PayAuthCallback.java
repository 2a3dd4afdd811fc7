/*
 * Handles the pay page result in the logged-in path. After the order is reported, a pro user goes
 * straight to status polling. Anyone else gets a notice toast and a dialog: BindPhoneDialog when
 * no fragment was supplied, otherwise the supplied fragment. Confirming or cancelling either
 * dialog restarts polling.
 */
package app.account;

import app.callback.JsCallback;
import app.util.StringUtils;
import app.strings.PayStrings;

import app.dialog.ToastUtil;
import app.dialog.BindPhoneDialog;

class PayAuthCallback implements JsCallback {

    final LoginPayCallback parent;

    PayAuthCallback(LoginPayCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Object error) {
        parent.callback.onError(error);
    }

    @Override
    public void onAuthResult(Object data) {
        ApiClient.getInstance().reportAfterCount(13, StringUtils.toIntValue(parent.orderId));
        if (AppService.getInstance().isProUser()) {
            parent.payController.restartPolling(parent.callback);
            return;
        }
        ToastUtil.showResWithContext(parent.activity, PayStrings.payNotActive);

        if (parent.fragment == null) {
            BindPhoneDialog.getInstance().show(parent.activity, new PayAuthDoneCallback(this));
            return;
        }
        parent.fragment.showWithListener(parent.activity, new PayAuthCancelCallback(this));
    }
}
