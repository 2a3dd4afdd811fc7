/*
 * Handles a file fetch started by RecoveryFragment. On success the fragment's view model reloads
 * the history; on failure the error object is shown as a toast.
 */
package app.ui;

import app.callback.ResultCallback2;
import app.dialog.ToastUtil;

class RecoveryCallback implements ResultCallback2 {
    final RecoveryFragment fragment;

    RecoveryCallback(RecoveryFragment recoveryFragment) {
        this.fragment = recoveryFragment;
    }

    @Override
    public void onError(Object message) {
        ToastUtil.showErrorObj(message);
    }

    @Override
    public void onSuccess(Object result) {
        this.fragment.viewModel.initHistory();
    }
}
