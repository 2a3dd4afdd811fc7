package com.velritec.ppt;

import app.callback.Callback;
import app.callback.CallbackHelper;

/**
 * Listener of the login dialog. Success ends the activity's login; error and cancel go to
 * CallbackHelper.
 */
public final class WechatLoginCallback implements Callback {
    public final WechatLoginActivity activity;

    public WechatLoginCallback(WechatLoginActivity wechatLoginActivity) {
        this.activity = wechatLoginActivity;
    }

    @Override
    public final void onConfirm() {
        this.activity.finishLogin();
    }

    @Override
    public void onError(Object obj) {
        CallbackHelper.onError(this, obj);
    }

    @Override
    public void onCancel() {
        CallbackHelper.onCancel(this);
    }
}
