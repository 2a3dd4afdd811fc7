package app.ui;

import callback.CallbackHelper2;
import callback.Callback2;

/**
 * Used by the export button. Success is cast to Boolean and ends in the file import.
 */
public final class HomeImportCallback implements Callback2 {

    public final HomeFragment fragment;

    public HomeImportCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onFailure(Object obj) {
        CallbackHelper2.handleFailure(this, obj);
    }

    @Override
    public final void onSuccess(Object obj) {
        HomeFragment.onImportPptStatic(this.fragment, (Boolean) obj);
    }
}
