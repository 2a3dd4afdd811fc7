package app.flow;

import android.app.Activity;

import callback.Callback2;
import callback.CallbackHelper2;

/**
 * Opens the favorites screen after login; a false result opens nothing.
 */
public final class FavoriteCallback implements Callback2 {
    public final Activity activity;

    public FavoriteCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object msg) {
        CallbackHelper2.onFailure(this, msg);
    }

    @Override
    public final void onResult(Object result) {
        ActivityNavigator.confirmOpenFavorites(this.activity, (Boolean)result);
    }
}
