package app.ui;

import callback.CallbackHelper2;
import callback.Callback2;

/**
 * Used by the AI document button. Success is cast to Boolean and opens creator mode 2.
 */
public final class HomeCreateCallback implements Callback2 {

    public final HomeFragment fragment;

    public HomeCreateCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onFailure(Object obj) {
        CallbackHelper2.handleFailure(this, obj);
    }

    @Override
    public final void onSuccess(Object obj) {
        HomeFragment.onCreateModeTwoChanged(this.fragment, (Boolean) obj);
    }
}
