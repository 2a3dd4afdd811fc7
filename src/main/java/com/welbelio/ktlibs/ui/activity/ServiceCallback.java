/*
 * Receives a customer-service document loaded from assets: success dismisses the loading dialog
 * and opens the text through DocumentHelper under the tapped question's title; an error only
 * dismisses the dialog and shows nothing.
 */
package com.welbelio.ktlibs.ui.activity;

import j4.DocumentHelper;
import app.dialog.LoadingDialogFragment;

import app.callback.ResultCallback2;

class ServiceCallback implements ResultCallback2<Object> {

  final CustomerServiceActivity activity;
  final String title;

  ServiceCallback(CustomerServiceActivity activity, String title) {
    this.activity = activity;
    this.title = title;
  }

  /**
   * The loaded text must be a String; the question text becomes the document title.
   */
  public void onDataLoaded(String result) {
    LoadingDialogFragment.dismissCurrent();
    DocumentHelper.create(title, result).open(activity);
  }

  @Override
  public void onError(Object errorMessage) {
    LoadingDialogFragment.dismissCurrent();
  }

  @Override
  public void onSuccess(Object result) {
    onDataLoaded((String) result);
  }
}
