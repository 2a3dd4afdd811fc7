/*
 * Runs an email and four-character code login screen inside a NavDialogFragment. Two text watchers
 * recompute emailValid and codeValid on every edit and toggle the send-code and login buttons.
 * Each watcher then calls updateSubmitState, which accepts login taps only when both flags hold.
 * The agreement tick is shared with sibling screens through the parent fragment's NavViewModel.
 * Submitting without the tick hands the typed email and code to DialogHelper.confirmThen inside an
 * EmailLoginCallback. handleAgreement is the public way back in with those values.
 */
package com.priratra.globallibs.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.base.BaseFragment;
import app.core.DrawableRes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dialog.DialogHelper;
import app.dialog.NavDialogFragment;

import databinding.EmailLoginBinding;

public class EmailLoginFragment extends BaseFragment {
    /**
     * Both flags start false and change only through the text watchers or the public setters
     * below.
     */
    private boolean emailValid = false;
    private boolean codeValid = false;
    private EmailLoginBinding binding;
    private CountDownTimer countDownTimer;
    private NavDialogFragment.NavViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = EmailLoginBinding.inflate(inflater, container, false);
        // 同意协议
        binding.agreement.setAgree(true);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Cancels a countdown if one exists, so its ticks stop touching views once the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireParentFragment()).get(NavDialogFragment.NavViewModel.class);
        // Replaces the tick set at inflation with the shared flag, so the value shown on screen is
        // whatever sibling screens last stored.
        binding.agreement.setAgree(viewModel.enabled);
        bindListeners();

        Fragment parent = getParentFragment();
        while (parent != null && !(parent instanceof NavDialogFragment)) {
            parent = parent.getParentFragment();
        }
        if (parent instanceof NavDialogFragment) {
            ((NavDialogFragment) parent).onChildViewCreated();
        } else {
            throw new RuntimeException("Can't find MyDialogFragment in parent fragments");
        }
    }

    private void bindListeners() {
        binding.otherLoginButton.setOnClickListener(this::onOtherLoginClick);
        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                emailValid = isValidEmail(s.toString().trim());
                binding.sendCodeButton.setEnabled(emailValid);
                setEmailValid(emailValid);
                updateSubmitState();
            }
        });

        binding.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only length counts, after trimming: 'ab12' passes and '12345' fails.
                // loginButton's enabled state follows the code alone, while updateSubmitState sets
                // its clickability from both flags.
                codeValid = s.toString().trim().length() == 4;
                binding.loginButton.setEnabled(codeValid);
                setCodeValid(codeValid);
                updateSubmitState();
            }
        });

        binding.sendCodeButton.setOnClickListener(this::onEmailSubmitClick);
        binding.loginButton.setOnClickListener(this::onLoginClick);
        binding.agreement.setOnClickListener(this::onAgreementToggle);
    }

    private void onOtherLoginClick(View v) {
        NavHostFragment.findNavController(this).navigate(DrawableRes.loginHomePage);
    }

    /**
     * 邮箱输入完成
     */
    private void onEmailSubmitClick(View v) {
        // Ignores taps while the current email fails the format check.
        if (!emailValid) return;
        String email = binding.emailInput.getText().toString();
        throw null;
    }

    private void onLoginClick(View v) {
        submitLogin();
    }

    /**
     * 更新登录按钮可点击状态
     */
    private void updateSubmitState() {
        // Enabled follows the code while clickable follows both flags. A four-character code typed
        // next to a bad email therefore leaves the button looking active but ignoring touches.
        binding.loginButton.setClickable(emailValid && codeValid);
    }

    /**
     * 是否输入合法邮箱：检查格式
     *
     */
    private boolean isValidEmail(String email) {
        final String EMAIL_REGEX = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        // The pattern is compiled anew on each call, which means on every edit of the email field.
        Pattern pattern = Pattern.compile(EMAIL_REGEX);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 切换协议勾选状态
     */
    private void onAgreementToggle(View v) {
        binding.agreement.setAgree(!binding.agreement.isAgree());
        // Stores the tick the widget now shows, so sibling screens open with the same state.
        viewModel.enabled = binding.agreement.isAgree();
    }

    // 提交登录
    private void submitLogin() {
        // Both values are read without trimming, although the watchers validated trimmed text.
        String email = binding.emailInput.getText().toString();
        String code = binding.codeInput.getText().toString();

        // 检查是否勾选用户协议
        if (binding.agreement.isAgree()) {
            throw null;
        }

        // 未勾选时弹出协议确认
        new DialogHelper().confirmThen(getActivity(), new EmailLoginCallback(this, email, code));
    }

    /**
     * Ticks and stores the agreement, working from the email and code passed in rather than
     * re-reading the fields.
     */
    private void onAgreementAccepted(String email, String code, Object o) {
        // 勾选协议
        binding.agreement.setAgree(true);
        viewModel.enabled = true;
        throw null;
    }

    /**
     * Static bridge to the private onAgreementAccepted, forwarding the email and code captured at
     * submit time. The Object argument is not read.
     */
    public static void handleAgreement(EmailLoginFragment f, String email, String code, Object o) {
        f.onAgreementAccepted(email, code, o);
    }

    /**
     * These setters write the same flags the watchers set. They change no button state on their
     * own.
     */
    public void setEmailValid(boolean valid){
        this.emailValid = valid;
    }

    public void setCodeValid(boolean valid){
        this.codeValid = valid;
    }
}
