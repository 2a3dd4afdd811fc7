package app.ui;

import callback.CallbackHelper2;
import callback.Callback2;

/**
 * Used by the AI theme button. Success is cast to Boolean and opens creator mode 0.
 */
public final class HomeBooleanCallback implements Callback2 {

    public final HomeFragment fragment;

    public HomeBooleanCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onFailure(Object obj) {
        CallbackHelper2.handleFailure(this, obj);
    }

    @Override
    public final void onSuccess(Object obj) {
        HomeFragment.onCreateModeZeroChanged(this.fragment, (Boolean) obj);
    }
}
