/*
 * Shows a confirmation for withdrawing privacy consent, with title and detail text built around
 * the app name. Cancel closes the screen; revoke shows a loading dialog, notifies the static
 * callback if one is set, then hands off to logoutAndExit with the static targetClass chosen in
 * start.
 */
package com.welbelio.ktlibs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.account.ChatService;

import e4.RevokePrivacyPolicyBinding;

import app.base.BaseActivity;

import app.dialog.LoadingDialogFragment;

import app.callback.ResultCallback2;

import m3.LocaleWrapper;

import app.core.AppUtils;

/**
 * Confirmation screen for withdrawing privacy consent. The actual work goes to
 * ChatService.logoutAndExit together with targetClass.
 */
public class RevokePrivacyPolicyActivity extends BaseActivity {

  private RevokePrivacyPolicyBinding binding;
  /**
   * start resets this to null, so a caller that wants notice must assign it after calling start.
   */
  public static ResultCallback2 callback;
  /**
   * Set by start and passed to logoutAndExit; it stays set after this screen closes.
   */
  public static Class targetClass;

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = RevokePrivacyPolicyBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    bindTexts();
    setupListeners();
  }

  private String buildRevokeTitle() {
    return "您即将撤回对" + AppUtils.getAppName() + "隐私政策的同意";
  }

  private String buildRevokeDetail() {
    return "如果您撤回对" + AppUtils.getAppName() + "隐私政策的同意，则视为您不同意我们继续向您提供服务。我们将会删除您的登录信息和其他缓存内容。";
  }

  private void onCancelClick(View v) {
    finish();
  }

  private void onRevokeClick(View v) {
    LoadingDialogFragment.showOnce(this);
    // The callback receives null and runs before logoutAndExit is called.
    if(callback != null){
      callback.onSuccess(null);
    }
    ChatService.getInstance().logoutAndExit(this, targetClass);
  }

  public static void start(Context context, Class targetClass) {
    callback = null;
    RevokePrivacyPolicyActivity.targetClass = targetClass;
    Intent intent = new Intent(context, RevokePrivacyPolicyActivity.class);
    context.startActivity(intent);
  }

  private void setupListeners() {
    binding.cancelButton.setOnClickListener(view -> onCancelClick(view));
    binding.revokeButton.setOnClickListener(view -> onRevokeClick(view));
  }

  private void bindTexts() {
    binding.titleView.setText(buildRevokeTitle());
    binding.detailView.setText(buildRevokeDetail());
  }
}
