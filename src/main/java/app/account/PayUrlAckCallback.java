/*
 * Handles the pay page opened by PayUrlCallback. On an auth result it reports the order key and
 * restarts status polling; on error it passes the error to the final callback.
 */
package app.account;

import app.callback.JsCallback;
import app.util.StringUtils;

class PayUrlAckCallback implements JsCallback {

    final PayUrlCallback parent;

    PayUrlAckCallback(PayUrlCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAuthResult(Object data) {
        ApiClient.getInstance().reportAfterCount(13, StringUtils.toIntValue(parent.key));
        parent.payController.restartPolling(parent.callback);
    }

    @Override
    public void onError(Object error) {
        parent.callback.onError(error);
    }
}
