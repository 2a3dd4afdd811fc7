/*
 * Wrapper built by requireLoginForDownload: once login reports true, gateFeature charges one free
 * use under the stored url as the quota key, or opens the VIP center.
 */
package app.flow;

import android.app.Activity;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class ProtectedActionCallback implements Callback2 {
    public final ActivityNavigator navigator;
    public final Callback2 nextCallback;
    public final String url;
    public final Activity activity;

    /**
     * url may be null, and canUse then refuses every non-trial user.
     */
    public ProtectedActionCallback(ActivityNavigator navigator, Callback2 nextCallback, String url, Activity activity) {
        this.navigator = navigator;
        this.nextCallback = nextCallback;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public void onError(Object msg) {
        CallbackHelper2.onError(this, msg);
    }

    @Override
    public final void onResult(Object result) {
        ActivityNavigator.confirmGateFeature(this.navigator, this.nextCallback, this.url, this.activity, (Boolean)result);
    }
}
