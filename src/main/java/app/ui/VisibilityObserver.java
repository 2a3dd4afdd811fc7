package app.ui;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

/**
 * Forwards each result, cast to Boolean, to HomeFragment.onOpenCreatorModeOne for the held
 * fragment.
 */
public final class VisibilityObserver implements Callback2 {
    public final HomeFragment fragment;

    public VisibilityObserver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onDefault(Object value) {
        CallbackHelper2.onDefault(this, value);
    }

    @Override
    public final void onResult(Object obj) {
        // Any value that is not a Boolean throws ClassCastException. A null value passes through
        // as null.
        HomeFragment.onOpenCreatorModeOne(this.fragment, (Boolean) obj);
    }
}
