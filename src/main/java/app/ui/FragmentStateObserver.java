/*
 * Adapts Callback2 to AiCustomCreationFragment. Each result is cast to Boolean and passed, with
 * the held fragment, to its static dispatchBackPressed method, and onDefault is handed to
 * CallbackHelper2.
 */
package app.ui;

import com.velritec.ppt.fragments.AiCustomCreationFragment;

import app.callback.Callback2;
import app.callback.CallbackHelper2;

public final class FragmentStateObserver implements Callback2 {
    public final AiCustomCreationFragment fragment;

    public FragmentStateObserver(AiCustomCreationFragment aiCustomCreationFragment) {
        this.fragment = aiCustomCreationFragment;
    }

    @Override
    public void onDefault(Object value) {
        CallbackHelper2.onDefault(this, value);
    }

    @Override
    public final void onResult(Object obj) {
        AiCustomCreationFragment.dispatchBackPressed(this.fragment, (Boolean) obj);
    }
}
