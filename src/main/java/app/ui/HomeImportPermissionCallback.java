package app.ui;

import app.callback.CallbackHelper2;
import app.callback.Callback2;

/**
 * Used by the PPT-to-PDF button. Success is cast to Boolean and ends at the PPT picker.
 */
public final class HomeImportPermissionCallback implements Callback2 {

    public final HomeFragment fragment;

    public HomeImportPermissionCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onError(Object obj) {
        CallbackHelper2.onError(this, obj);
    }

    @Override
    public final void onResult(Object obj) {
        HomeFragment.onPptToPdfResult(this.fragment, (Boolean) obj);
    }
}
