/*
 * Forwards the Boolean result to HomeFragment.onCreateModeThreeChanged, together with the owner
 * given at construction.
 */
package app.ui;

import app.callback.Callback2;

public final class OwnerResultCallback implements Callback2 {
    public final HomeFragment owner;

    public OwnerResultCallback(HomeFragment owner) { this.owner = owner; }

    @Override
    public final void onResult(Object obj) {
        HomeFragment.onCreateModeThreeChanged(owner, (Boolean) obj);
    }
}
