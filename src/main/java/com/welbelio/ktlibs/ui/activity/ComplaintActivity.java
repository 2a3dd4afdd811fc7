/*
 * Collects a complaint: the user picks one reason, types a description and an email, and submits
 * them through ChatService with a ComplaintCallback that reports the outcome. onCreate inflates
 * the view binding before bindClicks and setupTextCounter, because both read binding. All reason
 * handlers share highlightReason, so only the latest choice looks selected and only its label is
 * kept. Close and cancel both simply finish the activity.
 */
package com.welbelio.ktlibs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.account.ChatService;

import databinding.ComplaintBinding;

import app.base.BaseActivity;

import m3.LocaleWrapper;
import app.util.StringUtils;

import app.dialog.ToastUtil;

import app.res.DrawableRes;

public class ComplaintActivity extends BaseActivity {

    /**
     * Stays empty until a reason is tapped, and an empty value blocks submission. Each reason
     * handler overwrites it with a fixed Chinese label, and that label is sent as the reason text.
     */
    private  String selectedReason = "";
    private ComplaintBinding binding;

    public static void start(Context context) {
        Intent i = new Intent(context, ComplaintActivity.class);
        context.startActivity(i);
    }

    /**
     * 绑定点击事件
     */
    private void bindClicks() {
        binding.btnClose.setOnClickListener(this::onCloseClick);
        binding.btnSexual.setOnClickListener(this::onSexualReasonClick);
        binding.btnViolence.setOnClickListener(this::onViolenceReasonClick);
        binding.btnHarmful.setOnClickListener(this::onHarmfulReasonClick);
        binding.btnInfringement.setOnClickListener(this::onInfringementReasonClick);
        binding.btnOther.setOnClickListener(this::onOtherReasonClick);
        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.btnSubmit.setOnClickListener(this::onSubmitClick);
    }

    /**
     * 输入监听，实时显示字数
     */
    private void setupTextCounter() {
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Shows the current character count against 300, e.g. "42/300", and updates on
                // every edit.
                binding.tvCount.setText(length + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * All five reason backgrounds are reset before the given view is marked, so exactly one
     * appears selected. Callers pass the matching bg view, not the button that was tapped.
     */
    private void highlightReason(View selectedView) {
        // 恢复所有按钮为默认状态
        binding.bgSexual.setBackgroundResource(DrawableRes.bg_reason_normal);
        binding.bgViolence.setBackgroundResource(DrawableRes.bg_reason_normal);
        binding.bgHarmful.setBackgroundResource(DrawableRes.bg_reason_normal);
        binding.bgInfringement.setBackgroundResource(DrawableRes.bg_reason_normal);
        binding.bgOther.setBackgroundResource(DrawableRes.bg_reason_normal);

        // 选中时设置背景为当前View
        selectedView.setBackgroundResource(DrawableRes.bg_reason_selected);
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onSexualReasonClick(View v) {
        highlightReason(binding.bgSexual);
        selectedReason = "色情";
    }

    private void onViolenceReasonClick(View v) {
        highlightReason(binding.bgViolence);
        selectedReason = "血腥暴力";
    }

    private void onHarmfulReasonClick(View v) {
        highlightReason(binding.bgHarmful);
        selectedReason = "有害的";
    }

    private void onInfringementReasonClick(View v) {
        highlightReason(binding.bgInfringement);
        selectedReason = "侵权";
    }

    private void onOtherReasonClick(View v) {
        highlightReason(binding.bgOther);
        selectedReason = "其他";
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {
        String reason = selectedReason;
        String content = binding.etContent.getText().toString();
        String email = binding.etEmail.getText().toString();
        // 检测参数合法性
        if (StringUtils.isEmptyString(reason) || StringUtils.isEmptyString(email) || StringUtils.isEmptyString(content)) {
            ToastUtil.showResString(strings.StringIds.param_error);
            return;
        }
        //调用举报接口
        ChatService.getInstance().submitWithExtra(reason, content, email, new ComplaintCallback(this));

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ComplaintBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindClicks();
        setupTextCounter();
    }
}
