/*
 * Lifecycle observer that turns destruction of the paying activity into a final status query.
 * onDestroy runs queryPayState without the support prompt, then unregisters itself and clears the
 * controller's payObserver, so the next payment arms a new observer.
 */
package app.account;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.callback.ResultCallback2;

class PayStateObserver implements DefaultLifecycleObserver {

    final PayController payController;

    final AppCompatActivity activity;

    final String tradeNo;

    final ResultCallback2<Boolean> callback;

    PayStateObserver(PayController payController, AppCompatActivity activity, String tradeNo, ResultCallback2<Boolean> callback) {
        this.payController = payController;
        this.activity = activity;
        this.tradeNo = tradeNo;
        this.callback = callback;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        payController.queryPayState(activity, tradeNo, false, callback);
        owner.getLifecycle().removeObserver(this);
        payController.payObserver = null;
    }
}
