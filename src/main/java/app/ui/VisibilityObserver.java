package app.ui;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

/**
 * Forwards each result, cast to Boolean, to HomeFragment.onCreateModeOneChanged for the held
 * fragment.
 */
public final class VisibilityObserver implements Callback2 {
    public final HomeFragment fragment;

    public VisibilityObserver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onError(Object value) {
        CallbackHelper2.onError(this, value);
    }

    @Override
    public final void onResult(Object obj) {
        // Any value that is not a Boolean throws ClassCastException. A null value passes through
        // as null.
        HomeFragment.onCreateModeOneChanged(this.fragment, (Boolean) obj);
    }
}
