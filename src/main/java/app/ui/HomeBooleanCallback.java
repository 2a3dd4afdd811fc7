/*
 * Errors go to CallbackHelper2.onError; a result, cast to Boolean, reaches
 * HomeFragment.onCreateModeZeroChanged, which opens the AI creator in mode 0 with the host's edit
 * launcher.
 */
package app.ui;

import app.callback.CallbackHelper2;
import app.callback.Callback2;

public final class HomeBooleanCallback implements Callback2 {

    public final HomeFragment fragment;

    public HomeBooleanCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onError(Object obj) {
        CallbackHelper2.onError(this, obj);
    }

    @Override
    public final void onResult(Object obj) {
        HomeFragment.onCreateModeZeroChanged(this.fragment, (Boolean) obj);
    }
}
