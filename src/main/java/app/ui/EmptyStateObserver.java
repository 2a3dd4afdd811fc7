package app.ui;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

/**
 * Forwards each result, cast to Boolean, to HomeFragment.onNewDocumentResult for the held
 * fragment.
 */
public final class EmptyStateObserver implements Callback2 {
    public final HomeFragment fragment;

    public EmptyStateObserver(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onError(Object value) {
        CallbackHelper2.onError(this, value);
    }

    @Override
    public final void onResult(Object obj) {
        HomeFragment.onNewDocumentResult(this.fragment, (Boolean) obj);
    }
}
