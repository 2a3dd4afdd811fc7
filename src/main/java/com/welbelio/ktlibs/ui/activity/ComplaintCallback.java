package com.welbelio.ktlibs.ui.activity;

import callback.JsonCallback;

import tips.ErrorHandler;

import lang.StringIds;

/**
 * Holds the activity so a successful report can show a toast and close it.
 */
class ComplaintCallback implements JsonCallback<Boolean> {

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
        activity.showToast(StringIds.submit_success);
        activity.finish();
    }

    @Override
    public void onFailure(Object message) {
        ErrorHandler.showError(message);
    }
}
