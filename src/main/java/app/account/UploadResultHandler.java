/*
 * Turns the task id from requestBigTask into polling. It reads the apiType, callback and converter
 * held by the UploadListener, so errors and the final result reach the callback given to
 * submitTask.
 */
package app.account;

import app.core.AppUtils;
import app.callback.ResultCallback2;

class UploadResultHandler implements ResultCallback2 {
    final UploadListener listener;

    UploadResultHandler(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Object data) {
        this.listener.callback.onError(data);
    }

    @Override
    public void onSuccess(Object data) {
        this.onPollResult((String) data);
    }

    public void onPollResult(String id) {
        String apiType = this.listener.apiType;
        ResultCallback2 callback = this.listener.callback;
        UploadResultHandler self = this;
        // The first status check waits one second and then enters DocConverter.recheckResult,
        // which schedules any further polls itself.
        AppUtils.runDelayed(1000, () -> self.retry(id, apiType, callback));
    }

    private void retry(String id, String apiType, ResultCallback2 callback) {
        this.listener.converter.recheckResult(id, apiType, callback);
    }
}
