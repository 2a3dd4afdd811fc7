/*
 * Receives the prepay response from requestWithActivity and opens the URL in its data field with
 * exitHandler.openPayPage. The page result goes to PayUrlAckCallback, which reads the key,
 * controller and callback through its parent field.
 */
package app.account;

import android.app.Activity;

import app.callback.ResultCallback2;
import app.core.AppUtils;

import org.json.JSONObject;

class PayUrlCallback implements ResultCallback2<JSONObject> {

    final PayController payController;

    final Activity activity;

    final String key;

    final ResultCallback2<Boolean> callback;

    PayUrlCallback(PayController payController, Activity activity, String key, ResultCallback2<Boolean> callback) {
        this.payController = payController;
        this.activity = activity;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // optString yields an empty string when data is missing.
        String url = data.optString("data");
        AppUtils.exitHandler.openPayPage(activity, url, new PayUrlAckCallback(this));
    }

    @Override
    public void onError(Object error) {
        callback.onError(error);
    }
}
