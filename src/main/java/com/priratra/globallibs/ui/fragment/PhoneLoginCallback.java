package com.priratra.globallibs.ui.fragment;

import app.callback.Callback2;

/**
 * Agreement accepted in the prompt: the PhoneLoginFragment logs in with the phone and code it held.
 */
public final class PhoneLoginCallback implements Callback2 {
    public final PhoneLoginFragment fragment;
    public final String phone;
    public final String code;

    public PhoneLoginCallback(PhoneLoginFragment fragment, String phone, String code) {
        this.fragment = fragment;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public final void onResult(Object o) {
        PhoneLoginFragment.handleAgreement(this.fragment, this.phone, this.code, o);
    }
}
