package com.priratra.globallibs.ui.fragment;

import app.callback.Callback2;

/**
 * Agreement accepted in the prompt: the GlobalLoginFragment goes on with its login.
 */
public final class GlobalLoginCallback implements Callback2 {
    public final GlobalLoginFragment fragment;

    public GlobalLoginCallback(GlobalLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object o) {
        GlobalLoginFragment.handleAgreement(this.fragment, o);
    }
}
