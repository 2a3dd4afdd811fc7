package com.welbelio.ktlibs.ui.activity;

import l3.JsonCallback;

import r3.ErrorHandler;

import x3.StringIds;

/**
 * Result of the deletion request. On success it notifies the stored callback if one is still set,
 * shows a tip and closes the screen.
 */
class DeleteAccountCallback implements JsonCallback {
  final DeleteAccountActivity activity;

  DeleteAccountCallback(DeleteAccountActivity activity) {
    this.activity = activity;
  }

  public void onAccountDeleted(Boolean result) {
    if(DeleteAccountActivity.getCallback() != null){
      DeleteAccountActivity.getCallback().onSuccess(null);
    }
    activity.showTip(StringIds.accountDeleted);
    activity.finish();
  }

  @Override
  public void onFailure(Object errorMessage) {
    ErrorHandler.handle(errorMessage);
  }

  @Override
  public void onSuccess(Object result) {
    onAccountDeleted((Boolean) result);
  }
}
