package com.priratra.globallibs.ui.fragment;

import app.callback.Callback2;

/**
 * Agreement accepted in the prompt: the EmailLoginFragment logs in with the email and code it held.
 */
public final class EmailLoginCallback implements Callback2 {
    public final EmailLoginFragment fragment;
    public final String email;
    public final String code;

    public EmailLoginCallback(EmailLoginFragment fragment, String email, String code) {
        this.fragment = fragment;
        this.email = email;
        this.code = code;
    }

    @Override
    public final void onResult(Object o) {
        EmailLoginFragment.handleAgreement(this.fragment, this.email, this.code, o);
    }
}
