/*
 * Forwards any success value untouched to MineFragment.onAccountDeleted and leaves errors to the
 * default onError of ResultCallback2.
 */
package app.ui;

import app.callback.ResultCallback2;

public final class ForwardingCallback implements ResultCallback2 {
    @Override
    public void onError(Object obj) {
        ResultCallback2.super.onError(obj);
    }

    @Override
    public final void onSuccess(Object obj) {
        MineFragment.onAccountDeleted(obj);
    }
}
