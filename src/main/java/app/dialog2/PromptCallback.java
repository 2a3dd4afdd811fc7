/*
 * Receives the outcome of the pay request started by PromptDialogFragment; both outcomes first
 * dismiss the current loading dialog.
 */
package app.dialog2;

import app.callback.ResultCallback2;

import app.dialog.LoadingDialogFragment;
import app.dialog.ToastUtil;

// 点击支付回调
class PromptCallback implements ResultCallback2
{
    final PromptDialogFragment fragment;

    PromptCallback(PromptDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object res)
    {
        LoadingDialogFragment.dismissCurrent();
        // On success the result object is handed to ToastUtil.showErrorObject as received.
        ToastUtil.showErrorObject(res);
    }

    @Override
    public void onError(Object res)
    {
        LoadingDialogFragment.dismissCurrent();
        ToastUtil.showNetworkError();
        // Only failure closes the dialog and finishes its host activity.
        fragment.closeActivity();
    }
}
