package app.account;

import android.app.Activity;

import app.callback.Callback;
import app.callback.CallbackHelper;

/**
 * Binds an Activity so onConfirm can open customer service on it. Error and cancel go to
 * CallbackHelper.
 */
public final class ActivityCallback implements Callback {
    public final Activity activity;
    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {

        PayController.openCustomerService(activity);
    }

    @Override
    public void onError(Object result) {
        CallbackHelper.onError(this, result);
    }

    @Override
    public void onCancel() {
        CallbackHelper.onCancel(this);
    }
}
