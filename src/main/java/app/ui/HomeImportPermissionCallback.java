package app.ui;

import callback.CallbackHelper2;
import callback.Callback2;

/**
 * Used by the PPT-to-PDF button. Success is cast to Boolean and ends at the PPT picker.
 */
public final class HomeImportPermissionCallback implements Callback2 {

    public final HomeFragment fragment;

    public HomeImportPermissionCallback(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onFailure(Object obj) {
        CallbackHelper2.handleFailure(this, obj);
    }

    @Override
    public final void onSuccess(Object obj) {
        HomeFragment.onPermissionGrantedPdf(this.fragment, (Boolean) obj);
    }
}
