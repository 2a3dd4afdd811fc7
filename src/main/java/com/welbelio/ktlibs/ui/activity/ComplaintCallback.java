/*
 * Handles the complaint submission result for ComplaintActivity. On success it shows a
 * submit-success message and closes the activity, whatever the Boolean value is. On error it only
 * shows a toast, leaving the form open for another try.
 */
package com.welbelio.ktlibs.ui.activity;

import app.callback.ResultCallback2;

import app.dialog.ToastUtil;

import strings.StringIds;

class ComplaintCallback implements ResultCallback2<Boolean> {

    final ComplaintActivity activity;

    ComplaintCallback(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean data) {
        handleSuccess(data);
    }

    /**
     * 处理举报结果
     *
     * @param success 是否成功
     */
    public void handleSuccess(Boolean success) {
        activity.showMessage(StringIds.submit_success);
        activity.finish();
    }

    @Override
    public void onError(Object message) {
        ToastUtil.showErrorObj(message);
    }
}
