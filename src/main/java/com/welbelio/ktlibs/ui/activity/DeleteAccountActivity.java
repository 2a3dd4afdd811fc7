/*
 * Runs the account-deletion screen: on non-global builds the user must type a confirmation phrase
 * before a confirmation dialog appears, while global builds hide that input and go straight to the
 * dialog. The dialog text depends on whether a user is logged in. Deletion is sent through
 * ApiClient with a DeleteAccountCallback, which notifies the static callback given to start and
 * then closes the screen. The base context is wrapped by LocaleWrapper so resource strings follow
 * the locale it applies.
 */
package com.welbelio.ktlibs.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import com.priratra.globallibs.entity.UserInfoEntity;

import app.core.AppUtils;

import app.account.ApiClient;
import app.account.AccountManager;

import e4.DeleteAccountBinding;

import app.base.BaseActivity;

import h4.ConfirmListener;

import app.callback.ResultCallback2;
import app.dialog.ToastUtil;

import m3.LocaleWrapper;

import r3.DialogUtil;

import strings.StringIds;

public class DeleteAccountActivity extends BaseActivity {

  private DeleteAccountBinding binding;
  /**
   * Static. It is set by start() and cleared in onDestroy unless the screen is only being rebuilt
   * for a configuration change, so it refers to the most recent caller only while this screen is
   * alive.
   */
  private static ResultCallback2 callback;

  /**
   * Lets code outside the class start the deletion request on a given screen, since
   * requestDeletion is private.
   */
  public static void startDeletion(DeleteAccountActivity activity) {
    activity.requestDeletion();
  }

  /**
   * Package-private so DeleteAccountCallback can reach the caller's callback; it may return null.
   */
  static ResultCallback2 getCallback() {
    return callback;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DeleteAccountBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    // Reject spaces and line breaks in the confirmation text
    binding.confirmInput.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
      if (source != null) {
        // If the inserted text contains a space or line break anywhere, returning an empty string
        // drops the whole insertion, so pasting "ab c" inserts nothing; returning null keeps the
        // text as typed.
        if (source.toString().contains(" ") || source.toString().contains("\n")) {
          return "";
        }
      }
      return null;
    }});
    setupListeners();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (!isChangingConfigurations()) callback = null;
  }

  private void onCancelClick(View v) {
    finish();
  }

  private void requestDeletion() {
    ApiClient.getInstance().deleteAccount(new DeleteAccountCallback(this));
  }

  private void onConfirmClick(View v) {
    // The phrase check applies only outside global builds, where the input is visible.
    if(!AppUtils.isGlobal()) {
      String input = binding.confirmInput.getText().toString();
      int index1 = input.indexOf("知晓");
      int index2 = input.indexOf("放弃");
      int index3 = input.indexOf("权益");
      // Each key phrase is found at its first occurrence and the three must appear in order.
      // "我已知晓并放弃账户权益" gives indices 2, 5 and 9 and passes; "放弃知晓权益" gives 2 for 知晓 and 0 for 放弃
      // and fails. Extra text around them is allowed.
      if (index1 < 0 || index2 < 0 || index3 < 0 || index1 >= index2 || index2 >= index3) {
        ToastUtil.showShort("请输入：我已知晓并放弃账户权益");
        // On failure the warning turns red and shakes sideways for half a second, and the method
        // returns without showing the dialog.
        binding.warningText.setTextColor(0xFFFF0000);
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.warningText, "translationX", 0f, 15, -15, 15, -15, 0);
        animator.setDuration(500);
        animator.start();
        return;
      }
    }

    String title;
    String detail;

    if(AccountManager.getInstance().isLoggedIn()) {
      UserInfoEntity userInfo = AccountManager.getInstance().getUser();
      // A logged-in state without user info stops here silently, with no dialog.
      if (userInfo == null) return;
      String contact = userInfo.getVipName();
      // Falls back to a generic member label when no membership name is set.
      if (contact == null) {
        contact = "会员";
      }
      title = "系统提示";
      detail = "您是" + contact + "，注销代表您放弃所有会员权益，确定注销吗？";
    }else{
      title = getString(StringIds.deleteAccountTitle);
      detail = getString(StringIds.deleteAccountMessage);
    }
    DialogUtil.show(title, detail, this, new ConfirmListener(this));
  }

  /**
   * The callback is stored before the screen starts, so it is in place when a deletion result
   * arrives.
   */
  public static void start(Activity activity, ResultCallback2 callback) {
    DeleteAccountActivity.callback = callback;
    Intent intent = new Intent(activity, DeleteAccountActivity.class);
    activity.startActivity(intent);
  }

  private void setupListeners() {
    if(AppUtils.isGlobal()) {
      binding.warningText.setVisibility(View.GONE);
      binding.confirmInput.setVisibility(View.GONE);
    }
    binding.cancelButton.setOnClickListener(view -> onCancelClick(view));
    binding.confirmButton.setOnClickListener(view -> onConfirmClick(view));
  }

}
