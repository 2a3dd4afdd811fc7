package com.priratra.globallibs.ui.fragment;

import androidx.fragment.app.Fragment;

import app.callback.ResultCallback2;
import app.core.AppUtils;
import app.dialog.NavDialogFragment;
import app.dialog.ToastUtil;

/**
 * Result of a login started on a login page: success closes the login dialog that hosts the page,
 * an error is shown as a toast.
 */
final class LoginResultCallback implements ResultCallback2 {
    final Fragment page;

    LoginResultCallback(Fragment page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        Fragment parent = page.getParentFragment();
        while (parent != null && !(parent instanceof NavDialogFragment)) {
            parent = parent.getParentFragment();
        }
        if (parent != null) {
            NavDialogFragment dialog = (NavDialogFragment) parent;
            AppUtils.runOnMain(dialog::close);
        }
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showErrorObj(error);
    }
}
