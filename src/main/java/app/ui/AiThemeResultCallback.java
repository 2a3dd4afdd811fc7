/*
 * Passes the Boolean result it receives to AiThemeCreationFragment.handleNavigation, together with
 * the fragment given at construction.
 */
package app.ui;

import com.velritec.ppt.fragments.AiThemeCreationFragment;

import app.callback.Callback2;

public final class AiThemeResultCallback implements Callback2 {
    public final AiThemeCreationFragment fragment;

    public AiThemeResultCallback(AiThemeCreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValue(Object obj) {
        AiThemeCreationFragment.handleNavigation(fragment, (Boolean) obj);
    }
}
