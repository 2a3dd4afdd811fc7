/*
 * Asks the user to confirm account deletion. The agreement icon must be selected before the delete
 * button opens a titled confirmation dialog, which gets a DeleteConfirmListener holding this
 * activity. confirmDelete closes the flow through finishWithResult. That method reports success to
 * the callback handed to start, shows a message and finishes the screen.
 */
package com.priratra.globallibs.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.binding.DeleteAccountBinding;
import app.base.BaseActivity;
import app.callback.Callback2;
import app.core.IdRes;
import app.delete.DeleteConfirmListener;
import app.dialog.MessageDialog;
import app.res.StringRes;

import np.AppIntegrityGuard;

public class DeleteAccountActivity extends BaseActivity {
    private DeleteAccountBinding binding;
    /**
     * Static so start can hand it over before the activity exists. A second start replaces it, and
     * onDestroy clears it unless the screen is only being rebuilt for a configuration change.
     */
    private static Callback2 pendingCallback;

    /**
     * Static entry that reaches the private finishWithResult from outside the class.
     */
    public static void confirmDelete(DeleteAccountActivity deleteAccountActivity) {
        // 删除
        deleteAccountActivity.finishWithResult();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The icon's selected state is the only record of agreement; onDeleteClick reads it back.
     */
    private void toggleAgreement(View view) {
        binding.ivAgree.setSelected(
                !binding.ivAgree.isSelected()
        );
    }

    private void finishWithResult() {
        // Success is reported with null. Without a callback, the message and finish still happen.
        if (pendingCallback != null) {
            pendingCallback.onSuccess(null);
        }
        showMessage(StringRes.accountDeleted);
        finish();
    }

    private void onDeleteClick(View view) {
        // Without agreement the dialog never opens, and the user only sees a reminder.
        if (!binding.ivAgree.isSelected()) {
            showMessage(StringRes.agreeTermsFirst);
            return;
        }
        MessageDialog.showTitledMessage(
                getString(StringRes.deleteAccountTitle),
                getString(StringRes.deleteAccountMessage),
                this,
                new DeleteConfirmListener(this)
        );
    }

    public static void start(Activity activity, Callback2 cb) {
        pendingCallback = cb;
        activity.startActivity(new Intent(activity, DeleteAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!AppIntegrityGuard.verify(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        binding = DeleteAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The top bar is looked up by id here, not through the binding.
        setBarColorById(true, IdRes.topBar, "#FFFFFFFF");
        bindClicks();
    }

    private void bindClicks() {
        binding.btnBack.setOnClickListener(this::onBackClick);
        binding.ivAgree.setOnClickListener(this::toggleAgreement);
        binding.btnDelete.setOnClickListener(this::onDeleteClick);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a later screen never calls an old caller's callback; a rebuilt screen keeps it.
        if (!isChangingConfigurations()) pendingCallback = null;
    }
}
