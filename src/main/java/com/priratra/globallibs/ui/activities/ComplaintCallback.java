/*
 * Answers the complaint submission: success shows a confirmation and closes the complaint screen,
 * while an error shows a toast and leaves the screen open.
 */
package com.priratra.globallibs.ui.activities;

import app.callback.ResultCallback2;
import app.dialog.ToastUtil;
import app.res.StringRes;

class ComplaintCallback implements ResultCallback2 {
    final ComplaintActivity activity;

    ComplaintCallback(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        // Any success shows the message and closes the screen, whatever the Boolean holds.
        onComplaintSent((Boolean) t);
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showErrorForContext(activity, error);
    }

    public void onComplaintSent(Boolean result) {
        activity.showMessage(StringRes.complaintSubmitted);
        activity.finish();
    }
}
