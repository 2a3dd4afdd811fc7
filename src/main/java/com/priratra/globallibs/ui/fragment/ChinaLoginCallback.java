package com.priratra.globallibs.ui.fragment;

import app.callback.Callback2;

/**
 * Agreement accepted in the prompt: the ChinaLoginFragment goes on with its login.
 */
public final class ChinaLoginCallback implements Callback2 {
    public final ChinaLoginFragment fragment;

    public ChinaLoginCallback(ChinaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object o) {
        ChinaLoginFragment.handleAgreement(this.fragment, o);
    }
}
