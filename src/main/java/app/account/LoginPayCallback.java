/*
 * Handles the prepay response in the logged-in payment path. The response's data field is treated
 * as a pay page URL and opened through AppUtils.exitHandler, and PayAuthCallback receives the
 * page's result. Its fields carry the controller, activity, order id, final callback and optional
 * dialog to the nested callbacks through their parent links.
 */
package app.account;

import android.app.Activity;

import app.base.BaseFragmentDialog;

import app.callback.ResultCallback2;
import app.core.AppUtils;

import org.json.JSONObject;

class LoginPayCallback implements ResultCallback2<JSONObject> {

    final PayController payController;

    final Activity activity;

    final String orderId;

    final ResultCallback2<Boolean> callback;

    final BaseFragmentDialog fragment;

    LoginPayCallback(PayController payController, Activity activity, String orderId, ResultCallback2<Boolean> callback, BaseFragmentDialog fragment) {
        this.payController = payController;
        this.activity = activity;
        this.orderId = orderId;
        this.callback = callback;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject data) {
        handleResponse(data);
    }

    public void handleResponse(JSONObject object) {
        // optString yields an empty string when data is absent.
        String url = object.optString("data");
        AppUtils.exitHandler.openPayPage(activity, url, new PayAuthCallback(this));

    }

    @Override
    public void onError(Object error) {
        callback.onError(error);
    }
}
