/*
 * Errors go to CallbackHelper2.onError; a result cast to Boolean passes through
 * HomeFragment.onCreateModeTwoChanged to the AI creator in mode 2, and HomeFragment's AI document
 * button gives this callback to its login gate.
 */
package app.ui;

import app.callback.CallbackHelper2;
import app.callback.Callback2;

public final class HomeCreateCallback implements Callback2 {

    public final HomeFragment fragment;

    public HomeCreateCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onError(Object obj) {
        CallbackHelper2.onError(this, obj);
    }

    @Override
    public final void onResult(Object obj) {
        HomeFragment.onCreateModeTwoChanged(this.fragment, (Boolean) obj);
    }
}
