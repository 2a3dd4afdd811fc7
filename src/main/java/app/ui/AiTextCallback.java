/*
 * Adapts Callback2 for an AiTextCreationFragment: failures go to CallbackHelper2.handleFailure,
 * while a success value is cast to Boolean and handed with the fragment to the static
 * onNavigateRequested.
 */
package app.ui;

import com.velritec.ppt.fragments.AiTextCreationFragment;

import callback.CallbackHelper2;
import callback.Callback2;

public final class AiTextCallback implements Callback2 {

    public final AiTextCreationFragment fragment;

    public AiTextCallback(AiTextCreationFragment aiTextCreationFragment) {
        this.fragment = aiTextCreationFragment;
    }

    @Override
    public void onFailure(Object obj) {
        CallbackHelper2.handleFailure(this, obj);
    }

    @Override
    public final void onSuccess(Object obj) {
        AiTextCreationFragment.onNavigateRequested(this.fragment, (Boolean) obj);
    }
}
