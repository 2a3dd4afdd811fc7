/*
 * Handles the payload upload started by DocConverter.submitTask. The returned hash goes to
 * ApiClient.requestBigTask, whose reply UploadResultHandler turns into polling. Upload errors pass
 * straight to the stored callback, and progress goes to CallbackHelper.
 */
package app.account;

import app.callback.CallbackHelper;
import app.callback.ProgressCallback;
import app.callback.ResultCallback2;

class UploadListener implements ProgressCallback {
    final DocConverter converter;
    final String apiType;
    final ResultCallback2 callback;

    UploadListener(DocConverter converter, String apiType, ResultCallback2 callback) {
        this.converter = converter;
        this.apiType = apiType;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String hash) {
        ApiClient.getInstance().requestBigTask(apiType, hash, new UploadResultHandler(this));
    }

    @Override
    public void onProgress(float progress) {
        CallbackHelper.onProgress(this, progress);
    }

    @Override
    public void onError(Object result) {
        callback.onError(result);
    }
}
