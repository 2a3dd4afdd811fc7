/*
 * Confirmation screen for withdrawing privacy consent. start stores the target class in static
 * state, and onCreate fills the title and consequence texts with the app name. Confirming shows a
 * loading dialog, notifies the static listener and calls the chat service's logoutAndExit with the
 * stored class. Cancel simply closes the screen.
 */
package com.priratra.globallibs.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.account.ChatService;
import app.base.BaseActivity;
import callback.Callback2;
import app.core.AppUtils;
import databinding.RevokePrivacyPolicyBinding;
import app.dialog.LoadingDialogFragment;
import security.AppIntegrityGuard;

/**
 * 撤回隐私政策同意的确认页面
 */
public class RevokePrivacyPolicyActivity extends BaseActivity {
    /**
     * These fields are static and shared by all instances. start resets listener to null, so a
     * listener has to be assigned after start to be called.
     */
    public static Callback2 listener;
    public static Class targetClass;

    private RevokePrivacyPolicyBinding binding;

    private String getRevokeConsequenceText() {
        return "如果您撤回对" + AppUtils.getAppName() + "隐私政策的同意，则视为您不同意我们继续向您提供服务。我们将会删除您的登录信息和其他缓存内容。";
    }

    private String getRevokeTitleText() {
        return "您即将撤回对" + AppUtils.getAppName() + "隐私政策的同意";
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onConfirmRevokeClick(View view) {
        LoadingDialogFragment.showOnce(this);
        // The listener receives null before logout begins.
        if (listener != null) {
            listener.onResult(null);
        }
        ChatService.getInstance().logoutAndExit(this, targetClass);
    }

    public static void start(Context context, Class module) {
        listener = null;
        targetClass = module;
        Intent intent = new Intent(context, RevokePrivacyPolicyActivity.class);
        context.startActivity(intent);
    }

    private void setListeners() {
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        binding.confirmButton.setOnClickListener(this::onConfirmRevokeClick);
    }

    private void bindTexts() {
        binding.titleText.setText(getRevokeTitleText());
        binding.consequenceText.setText(getRevokeConsequenceText());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the guard check fails, the process is ended before the base onCreate runs.
        if (!AppIntegrityGuard.isValid(this)) {
            System.exit(0);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        binding = RevokePrivacyPolicyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The bar colour is given as an ARGB hex string, here opaque white.
        applyBarColor(true, binding.barView, "#FFFFFFFF");
        bindTexts();
        setListeners();
    }
}
