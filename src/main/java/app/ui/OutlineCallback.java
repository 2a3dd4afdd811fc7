package app.ui;

import com.velritec.ppt.fragments.OutlineFragment;

import callback.CallbackHelper2;
import callback.Callback2;

/**
 * Adapts Callback2 for OutlineFragment. Failures go to CallbackHelper2, and success is cast to
 * Boolean before being forwarded.
 */
public final class OutlineCallback implements Callback2 {

    public final OutlineFragment fragment;

    public OutlineCallback(OutlineFragment outlineFragment) {
        this.fragment = outlineFragment;
    }

    @Override
    public void onFailure(Object obj) {
        CallbackHelper2.handleFailure(this, obj);
    }

    @Override
    public final void onSuccess(Object obj) {
        OutlineFragment.onDirtyChangedFromInput(this.fragment, (Boolean) obj);
    }
}
