/*
 * Handles the account-deletion response for one DeleteAccountActivity: success notifies the
 * caller's static callback with null, shows a confirmation and closes the screen, while an error
 * only shows a toast and leaves the screen open.
 */
package com.welbelio.ktlibs.ui.activity;

import app.callback.ResultCallback2;

import app.dialog.ToastUtil;

import strings.StringIds;

class DeleteAccountCallback implements ResultCallback2<Object> {
  final DeleteAccountActivity activity;

  DeleteAccountCallback(DeleteAccountActivity activity) {
    this.activity = activity;
  }

  /**
   * The Boolean result is not read; any success closes the screen.
   */
  public void onAccountDeleted(Boolean result) {
    if(DeleteAccountActivity.getCallback() != null){
      DeleteAccountActivity.getCallback().onSuccess(null);
    }
    activity.showMessage(StringIds.accountDeleted);
    activity.finish();
  }

  @Override
  public void onError(Object errorMessage) {
    ToastUtil.showErrorObj(errorMessage);
  }

  @Override
  public void onSuccess(Object result) {
    onAccountDeleted((Boolean) result);
  }
}
