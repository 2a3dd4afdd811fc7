package app.ui;

import app.callback.CallbackHelper2;
import app.callback.Callback2;

/**
 * Used by the export button. Success is cast to Boolean and ends in the file import.
 */
public final class HomeImportCallback implements Callback2 {

    public final HomeFragment fragment;

    public HomeImportCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onError(Object obj) {
        CallbackHelper2.onError(this, obj);
    }

    @Override
    public final void onResult(Object obj) {
        HomeFragment.onImportPptStatic(this.fragment, (Boolean) obj);
    }
}
