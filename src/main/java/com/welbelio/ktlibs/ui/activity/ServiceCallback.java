package com.welbelio.ktlibs.ui.activity;

import j4.DocumentHelper;
import j4.LoadingHelper;

import l3.JsonCallback;

/**
 * Callback for a hot-question document. It hides the loading indicator on either outcome and, on
 * success, opens the text with the question as its title.
 */
class ServiceCallback implements JsonCallback {

  final CustomerServiceActivity activity;
  final String title;

  ServiceCallback(CustomerServiceActivity activity, String title) {
    this.activity = activity;
    this.title = title;
  }

  public void onDataLoaded(String result) {
    LoadingHelper.hideLoading();
    DocumentHelper.create(title, result).open(activity);
  }

  @Override
  public void onFailure(Object errorMessage) {
    LoadingHelper.hideLoading();
  }

  @Override
  public void onSuccess(Object result) {
    onDataLoaded((String) result);
  }
}
