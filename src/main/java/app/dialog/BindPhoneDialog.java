/*
 * Runs a bottom-sheet dialog in which the user enters a phone number, requests an SMS code and
 * binds the number to the account once the agreement box is ticked. One shared instance is reused,
 * and each show() call replaces the activity, callback, dialog and view binding, so every later
 * handler acts on the most recent call. Text watchers copy both inputs into phone and code and
 * recompute the button states. Send-code goes through onNextClick, verifyPhone and sendCode, which
 * starts a one-second countdown thread, while confirm goes through bindPhone, or through the
 * privacy prompt first when the box is unticked. The outcome reaches the caller's Callback as
 * onConfirm, onError or onCancel.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.priratra.globallibs.ui.UiHelper;

import app.account.AccountManager;
import app.callback.AgreementCallback;
import app.callback.Callback;
import app.callback.ResultCallback2;
import app.core.IdRes;
import app.core.StringRes;
import app.core.StyleRes;
import app.databinding.BindPhoneDialogBinding;

public class BindPhoneDialog {
    /**
     * Created lazily by getInstance and never cleared, so this one object and its countdown thread
     * outlive each dialog it shows.
     */
    private static BindPhoneDialog instance;

    private Dialog dialog;

    private BindPhoneDialogBinding binding;

    private Activity activity;
    private Callback callback;

    /**
     * Seconds left on the send-code label. The countdown thread decrements it, and resetCountdown
     * and sendCode put it back to 60.
     */
    private int countdownSeconds = 60;

    /**
     * Kept across show() calls so sendCode can tell whether a countdown is still running and avoid
     * starting a second thread.
     */
    private Thread countdownThread;

    /**
     * Mirrors the agreement checkbox. onCheckboxClick, setupCheckbox and the privacy prompt keep
     * it in step, while onConfirmClick reads the checkbox itself.
     */
    private Boolean agreed = false;

    /**
     * Written only by onNextClick, from the latest length check.
     */
    private Boolean phoneValid;

    /**
     * Live copies of the two input fields, rewritten on every keystroke; bindPhone sends these
     * copies rather than reading the views again.
     */
    private String phone = "";
    private String code = "";

    /**
     * Both watchers act in onTextChanged so the button states follow each character typed; the
     * activity parameter is not used here, and the activity field is used instead.
     */
    private void addTextWatchers(Activity activity) {
        binding.etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = s.toString();
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        binding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                code = s.toString();
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Reads the phone field directly rather than the phone copy and requests an SMS code only when
     * the text is 11 characters long; otherwise a toast reports an invalid number and no request
     * is made.
     */
    private void onNextClick(Activity activity, View view) {
        String phone2 = binding.etPhone.getText().toString();
        phoneValid = isValidPhone(phone2);
        if (phoneValid) {
            verifyPhone(phone2, activity);
        } else {
            ToastUtil.showWithContext(activity, "您输入的手机号不正确");
        }
    }

    /**
     * Binding needs the box ticked. When it is not, the privacy prompt appears, and its onAgree
     * path ticks the box and binds instead.
     */
    private void onConfirmClick(View view) {
        if (binding.cbAgree.isChecked()) {
            bindPhone();
        } else {
            showPrivacyPrompt();
        }
    }

    private void onAgreementClick(View view) {
        AgreementDialog.getInstance().showUserAgreement(activity);
    }

    private void onPrivacyClick(View view) {
        AgreementDialog.getInstance().showPrivacyPolicy(activity);
    }

    /**
     * Dismisses first and then reports onCancel, so the caller sees the dialog already gone.
     */
    private void onCloseClick(View view) {
        UiHelper.dismissSafely(dialog);
        callback.onCancel();
    }

    /**
     * Sets the box from the agreed flag instead of trusting the click's own toggle, so the box and
     * the flag end each click with the same value.
     */
    private void onCheckboxClick(View view) {
        if (agreed) {
            binding.cbAgree.setChecked(false);
            agreed = false;
        } else {
            binding.cbAgree.setChecked(true);
            agreed = true;
        }
    }

    /**
     * Runs on the UI thread; the button stays disabled until resetCountdown enables it again.
     */
    private void startCountdown() {
        binding.btnSendCode.setEnabled(false);
        binding.btnSendCode.setText("60s");
    }

    private void updateCountdown() {
        binding.btnSendCode.setText(countdownSeconds + "s");
    }

    private void resetCountdown() {
        binding.btnSendCode.setEnabled(true);
        binding.btnSendCode.setText("获取验证码");
        countdownSeconds = 60;
    }

    /**
     * Runs on the background thread. Each pass sleeps one second, decrements the count and posts
     * the new label to the UI thread, so starting from 60 the label reads 59s after one second and
     * the loop ends after 60 passes. The loop also stops early when the activity is finishing, and
     * either way the final post restores the label and re-enables the button.
     */
    private void runCountdown(Activity activity) {
        while (countdownSeconds > 0 && !activity.isFinishing()) {
            try {
                Thread.sleep(1000);
                countdownSeconds--;
                activity.runOnUiThread(this::updateCountdown);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(this::resetCountdown);
    }

    /**
     * The loading fragment needs the activity to be an AppCompatActivity for this cast. Sends the
     * phone and code last captured by the watchers.
     */
    private void bindPhone() {
        LoadingDialogFragment.showOnce((AppCompatActivity) activity);
        AccountManager.getInstance().bindPhone(phone, code, new ResultCallback2() {
            @Override
            public void onError(Object obj) {
                LoadingDialogFragment.dismissCurrent();
                // The caller receives an empty error string, and the reason appears only in the
                // toast.
                callback.onError("");

                ToastUtil.showResWithContext(activity, StringRes.bind_phone_failed);
            }

            @Override
            public void onSuccess(Object obj) {
                // The success value must be a Boolean for this cast. The overload below dismisses
                // both dialogs and reports onConfirm without reading the value.
                onSuccess((Boolean) obj);
            }

            public void onSuccess(Boolean bool) {
                LoadingDialogFragment.dismissCurrent();
                UiHelper.dismissSafely(dialog);
                callback.onConfirm();
            }
        });
    }

    /**
     * Send-code is enabled exactly when the phone text is 11 characters, and confirm also needs a
     * 4-character code. For example, an 11-character phone with a 3-character code enables
     * send-code but falls through to the disabled confirm state. The early return stops the shared
     * tail from overwriting the enabled confirm state.
     */
    private void updateButtonState() {
        if (isValidPhone(phone)) {
            binding.btnSendCode.setBackground(ContextCompat.getDrawable(activity, IdRes.bg_send_code_enabled));
            binding.btnSendCode.setClickable(true);

            if (code.length() == 4) {
                binding.btnConfirm.setClickable(true);
                binding.btnConfirm.setBackground(ContextCompat.getDrawable(activity, IdRes.bg_confirm_enabled));
                return;
            }
        } else {
            binding.btnSendCode.setBackground(ContextCompat.getDrawable(activity, IdRes.bg_send_code_disabled));
            binding.btnSendCode.setClickable(false);
        }
        binding.btnConfirm.setClickable(false);
        binding.btnConfirm.setBackground(ContextCompat.getDrawable(activity, IdRes.bg_confirm_disabled));
    }

    private void setSendCodeListener(Activity activity) {
        binding.btnSendCode.setOnClickListener(v -> {
            onNextClick(activity, v);
        });
    }

    private void setConfirmListener() {
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
        // Starts unclickable, and only updateButtonState turns it on.
        binding.btnConfirm.setClickable(false);
    }

    private void setAgreementListeners() {
        binding.tvAgreement.setOnClickListener(this::onAgreementClick);
        binding.tvPrivacy.setOnClickListener(this::onPrivacyClick);
    }

    /**
     * The onAgree path ticks the box and binds directly, and onCancel leaves the dialog as it is.
     * The two intercept methods open the agreement or privacy page and return false.
     */
    private void showPrivacyPrompt() {
        DialogHelper.getInstance().showDialog(activity, new AgreementCallback() {
            @Override
            public void onAgree() {
                binding.cbAgree.setChecked(true);
                agreed = true;
                bindPhone();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public boolean interceptAgreement() {
                AgreementDialog.getInstance().showUserAgreement(activity);
                return false;
            }

            @Override
            public boolean interceptPrivacy() {
                AgreementDialog.getInstance().showPrivacyPolicy(activity);
                return false;
            }
        });
    }


    private void setCloseListener() {
        binding.btnClose.setOnClickListener(v -> onCloseClick(v));
    }

    /**
     * On success, sendCode starts the countdown. On failure, the error object's text is shown with
     * a suffix and no countdown starts.
     */
    private void verifyPhone(String phone, Activity activity) {
        AccountManager.getInstance().sendSmsCode(phone, new ResultCallback2() {
            public void onError(Object obj) {
                ToastUtil.showWithContext(activity, obj.toString() + "手机号不合法");
            }

            public void onSuccess(Object obj) {
                onSuccess((String) obj);
            }

            public void onSuccess(String str) {
                sendCode(activity);
            }
        });
    }

    /**
     * Every show() starts with the box unticked and the flag false.
     */
    private void setupCheckbox() {
        binding.cbAgree.setOnClickListener(this::onCheckboxClick);
        binding.cbAgree.setChecked(false);
        agreed = false;
    }

    public static BindPhoneDialog getInstance() {
        if (instance == null) {
            instance = new BindPhoneDialog();
        }
        return instance;
    }


    /**
     * Only the length is checked, so any 11-character string passes whether or not it holds
     * digits, and a null argument throws.
     */
    public Boolean isValidPhone(String s) {
        return s.length() == 11;
    }


    public void show(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;

        // Each call builds a new Dialog and binding instead of reusing earlier ones.
        dialog = new Dialog(activity, StyleRes.bottom_dialog_theme);
        binding = BindPhoneDialogBinding.inflate(activity.getLayoutInflater());

        binding.tvTitle.setText("绑定手机");
        binding.btnConfirm.setText("绑定");

        View view = binding.getRoot();
        // Must come before getLayoutParams, because attaching the root to the window is what gives
        // it layout params to widen.
        dialog.setContentView(binding.getRoot());

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Full display width in pixels, so the bottom sheet spans the screen.
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        // Taps outside do not close it; the close button dismisses it and reports onCancel.
        dialog.setCanceledOnTouchOutside(false);

        addTextWatchers(activity);
        setCloseListener();
        setSendCodeListener(activity);
        setConfirmListener();
        setAgreementListeners();
        setupCheckbox();

        dialog.show();
    }

    public void sendCode(Activity activity) {
        // runOnUiThread lets this be called from the SMS callback on whatever thread it runs; the
        // countdown itself runs on a single background thread at a time.
        activity.runOnUiThread(this::startCountdown);
        // A running countdown is left alone. startCountdown has already reset the label to 60s,
        // but countdownSeconds keeps its value, so the next tick shows the real remaining time.
        if (countdownThread != null && countdownThread.isAlive()) {
            return;
        }
        countdownSeconds = 60;
        countdownThread = new Thread(() -> runCountdown(activity));
        countdownThread.start();
    }

}
