/*
 * Runs a phone-number and SMS-code login screen inside a NavDialogFragment. Watchers on the two
 * inputs keep phoneValid and codeValid current and drive the send-code and login buttons. A
 * send-code tap asks AccountManager for an SMS and, on success, locks the send button for a
 * 60-second countdown. A submit with the agreement ticked calls AppService.loginOrBindPhone with a
 * LoginResultCallback. Without the tick, the phone and code go to DialogHelper.confirmThen inside
 * a PhoneLoginCallback. handleAgreement ticks the box, stores the tick in the shared NavViewModel
 * and makes the same login call with the values it receives.
 */
package com.priratra.globallibs.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.account.AccountManager;
import app.account.AppService;
import app.base.BaseFragment;
import app.callback.ResultCallback2;
import app.core.DrawableRes;

import app.dialog.DialogHelper;
import app.dialog.NavDialogFragment;
import app.dialog.ToastUtil;

import databinding.PhoneLoginBinding;

public class PhoneLoginFragment extends BaseFragment {
    private boolean phoneValid = false;
    private boolean codeValid = false;
    private PhoneLoginBinding binding;
    /**
     * Assigned by startCountdown and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private NavDialogFragment.NavViewModel vm;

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
        binding = PhoneLoginBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so its ticks do not write to views after the fragment is
        // destroyed. The null check covers the case where no code was ever sent.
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
        vm = new ViewModelProvider(requireParentFragment()).get(NavDialogFragment.NavViewModel.class);
        // The tick comes from the flag shared through the parent fragment, so it matches whatever
        // sibling screens last stored.
        binding.agreement.setAgree(vm.enabled);
        bindListeners();

        Fragment parent = getParentFragment();
        // Climbs parents until a NavDialogFragment is found. If none is found, the exception below
        // ends view creation.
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
        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validated on trimmed text. The send-code button is enabled from this result on
                // every edit.
                phoneValid = isValidPhone(s.toString().trim());
                binding.sendCodeButton.setEnabled(phoneValid);
                setPhoneValid(phoneValid);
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
                // Any four characters count after trimming: 'ab12' passes and '12345' fails.
                codeValid = s.toString().trim().length() == 4;
                binding.loginButton.setEnabled(codeValid);
                setCodeValid(codeValid);
                updateSubmitState();
            }
        });

        binding.sendCodeButton.setOnClickListener(this::onPhoneSubmitClick);
        binding.loginButton.setOnClickListener(this::onLoginClick);
        binding.agreement.setOnClickListener(this::onAgreementToggle);
    }

    private void onOtherLoginClick(View v) {
        NavHostFragment.findNavController(this).navigate(DrawableRes.chinaLoginPage);
    }

    /**
     * 手机号输入完成
     */
    private void onPhoneSubmitClick(View v) {
        // Ignores taps while the current number fails the length check.
        if (!phoneValid) return;
        final String phone = binding.phoneInput.getText().toString().trim();
        AccountManager.getInstance().sendSmsCode(phone, new ResultCallback2() {
            @Override
            public void onSuccess(Object vcode) {
                // The countdown changes views, so it is started through runOnUi rather than
                // straight from the SMS callback.
                runOnUi(() -> startCountdown());
            }

            @Override
            public void onError(Object error) {
                // On failure only a toast appears. The send button keeps its state, so the user
                // can try again.
                ToastUtil.showErrorObj(error);
            }
        });
    }

    /**
     * The code can be asked for again after 60 s; the button shows the seconds left.
     */
    private void startCountdown() {
        // Disabled first so no second request goes out while the countdown runs.
        binding.sendCodeButton.setEnabled(false);
        // Runs 60000 ms in total with a tick every 1000 ms. onTick receives the milliseconds left,
        // so 59400 becomes '59s' through integer division.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                binding.sendCodeButton.setText("获取验证码");
                // Re-enabled only if the number typed now is still valid, since it may have been
                // edited during the countdown.
                binding.sendCodeButton.setEnabled(phoneValid);
            }
        }.start();
    }

    private void onLoginClick(View v) {
        submitLogin();
    }

    /**
     * 更新登录按钮可点击状态
     */
    private void updateSubmitState() {
        // Enabled follows the code alone while clickable needs both flags. A four-character code
        // next to a bad number therefore looks active but ignores touches.
        binding.loginButton.setClickable(phoneValid && codeValid);
    }

    /**
     * 是否输入合法手机号：检查长度是否为11位
     *
     */
    private boolean isValidPhone(String phone) {
        // Only the length is checked, so any 11 characters pass, e.g. '12345678901', including
        // non-digits.
        return phone.length() == 11; // 检查手机号长度
    }

    /**
     * 切换协议勾选状态
     */
    private void onAgreementToggle(View v) {
        binding.agreement.setAgree(!binding.agreement.isAgree());
        vm.enabled = binding.agreement.isAgree();
    }

    // 提交登录
    private void submitLogin() {
        // The phone is trimmed to match validation, but the code is sent as typed.
        final String phone = binding.phoneInput.getText().toString().trim();
        final String code = binding.codeInput.getText().toString();

        // 检查是否勾选用户协议
        if (binding.agreement.isAgree()) {
            // The cast needs an AppCompatActivity host, and requireActivity throws once the
            // fragment is detached. The return keeps the confirm dialog from opening.
            AppService.getInstance().loginOrBindPhone((AppCompatActivity) requireActivity(), phone, code, new LoginResultCallback(this));
            return;
        }

        // 未勾选时弹出协议确认
        new DialogHelper().confirmThen(requireActivity(), new PhoneLoginCallback(this, phone, code));
    }

    private void onAgreementAccepted(String phone, String code, Object o) {
        // 勾选协议
        binding.agreement.setAgree(true);
        vm.enabled = true;
        // The same login call as the ticked branch of submitLogin, using the phone and code passed
        // in instead of re-reading the fields.
        AppService.getInstance().loginOrBindPhone((AppCompatActivity) requireActivity(), phone, code, new LoginResultCallback(this));
    }

    /**
     * Static bridge to the private onAgreementAccepted, forwarding the values captured at submit
     * time. The Object argument is not read.
     */
    public static void handleAgreement(PhoneLoginFragment f, String phone, String code, Object o) {
        f.onAgreementAccepted(phone, code, o);
    }

    /**
     * These setters write the same flags the watchers set. They refresh no button on their own.
     */
    public void setPhoneValid(boolean valid){
        this.phoneValid = valid;
    }

    public void setCodeValid(boolean valid){
        this.codeValid = valid;
    }
}
