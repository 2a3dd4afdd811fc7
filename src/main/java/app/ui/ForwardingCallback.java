package app.ui;

import callback.CallbackHelper2;
import callback.Callback2;

/**
 * Holds no state and passes the success value to MineFragment without a cast.
 */
public final class ForwardingCallback implements Callback2 {
    @Override
    public void onFailure(Object obj) {
        CallbackHelper2.handleFailure(this, obj);
    }

    @Override
    public final void onSuccess(Object obj) {
        MineFragment.refreshProStateStatic(obj);
    }
}
