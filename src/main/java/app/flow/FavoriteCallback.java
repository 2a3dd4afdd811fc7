/*
 * Login-gate callback that opens the template favorites screen on true and does nothing on false.
 */
package app.flow;

import android.app.Activity;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class FavoriteCallback implements Callback2 {
    public final Activity activity;

    public FavoriteCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object msg) {
        CallbackHelper2.onError(this, msg);
    }

    @Override
    public final void onResult(Object result) {
        ActivityNavigator.confirmOpenFavorites(this.activity, (Boolean)result);
    }
}
