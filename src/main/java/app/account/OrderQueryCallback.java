/*
 * Receives the wechat prepay response from queryOrder and hands the whole JSON to
 * exitHandler.payByOrder. OrderAckCallback keeps this object as parent to reach tradeNo, the
 * controller and the final callback. Request errors pass straight to the callback.
 */
package app.account;

import app.callback.ResultCallback2;
import app.core.AppUtils;

import org.json.JSONObject;

class OrderQueryCallback implements ResultCallback2<JSONObject> {

    final PayController payController;

    final String tradeNo;

    final ResultCallback2<Boolean> callback;

    OrderQueryCallback(PayController payController, String tradeNo, ResultCallback2<Boolean> callback) {
        this.payController = payController;
        this.tradeNo = tradeNo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        handleResponse(data);
    }

    public void handleResponse(JSONObject object) {
        AppUtils.exitHandler.payByOrder(object, new OrderAckCallback(this, object));
    }

    @Override
    public void onError(Object error) {
        callback.onError(error);
    }
}
