/*
 * Receives the result of exitHandler.payByOrder. On an auth result it closes the pay confirm
 * dialog, reports the trade number and restarts status polling. On error it closes the dialog and
 * passes the stored order response to the callback as the error.
 */
package app.account;

import app.callback.JsCallback;
import app.util.StringUtils;

import org.json.JSONObject;

class OrderAckCallback implements JsCallback {

    final OrderQueryCallback parent;

    final JSONObject object;

    OrderAckCallback(OrderQueryCallback parent, JSONObject object) {
        this.parent = parent;
        this.object = object;
    }

    @Override
    public void onAuthResult(Object data) {
        parent.payController.dismissDialog();
        ApiClient.getInstance().reportAfterCount(13, StringUtils.toIntValue(parent.tradeNo));
        parent.payController.restartPolling(parent.callback);
    }

    @Override
    public void onError(Object error) {
        parent.payController.dismissDialog();
        parent.callback.onError(object);
    }
}
