/*
 * Adapts a PermissionDialogFragment into a Callback2, fixing the target at construction so every
 * result goes to the static handler along with that same fragment.
 */
package app.dialog;

import app.callback.Callback2;

/**
 * Passes each result unchanged, together with target, to
 * PermissionDialogFragment.onScanResult().
 */
public final class ResultForwarder implements Callback2 {
    public final PermissionDialogFragment target;

    public ResultForwarder(PermissionDialogFragment permissionDialogFragment) {
        this.target = permissionDialogFragment;
    }

    @Override
    public final void onResult(Object obj) {
        PermissionDialogFragment.onScanResult(this.target, obj);
    }
}
