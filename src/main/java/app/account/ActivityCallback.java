package app.account;

import android.app.Activity;

import callbacks.Callback;
import callbacks.CallbackHelper;

/**
 * Binds an Activity so handleFinish can open customer service on it. Result and cancel go to
 * CallbackHelper.
 */
public final class ActivityCallback implements Callback {
    public final Activity activity;
    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleFinish() {

        PayController.openCustomerService(activity);
    }

    @Override
    public void onResult(Object result) {
        CallbackHelper.onResult(this, result);
    }

    @Override
    public void onCancel() {
        CallbackHelper.onCancel(this);
    }
}
