/*
 * Turns the outcome of a PayController list request into a status value on StatusManager's shared
 * holder: 1 on success, 3 on failure or error. It then reports true or false to the optional
 * caller callback. Failures also show a toast.
 */
package com.velritec.data;

import app.callback.Callback2;
import app.callback.ResultCallback2;
import app.dialog.ToastUtil;
import app.res.StringRes;

public final class StatusCallback implements ResultCallback2 {
    final Callback2 callback;

    StatusCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Object code) {
        StatusManager.instance.getStatusLiveData().m(3);
        ToastUtil.showErrorObj(code);
        if (callback != null) {
            callback.onResult(false);
        }
    }

    @Override
    public void onResult(Object data) {
        // data must be a non-null Boolean: the cast fails on other types, and unboxing into
        // handleResult throws on null.
        handleResult((Boolean) data);
    }

    public void handleResult(boolean result){
        if (result) {
            StatusManager.instance.getStatusLiveData().m(1);

            // 通知外部调用方成功
            if (callback != null) {
                callback.onResult(true);
            }

        } else {
            // 加载失败
            StatusManager.instance.getStatusLiveData().m(3);

            // 失败提示
            ToastUtil.showResString(StringRes.load_failed);

            // 通知外部调用方失败
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
