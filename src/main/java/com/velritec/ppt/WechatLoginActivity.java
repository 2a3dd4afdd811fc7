/*
 * Login screen with two routes gated by an agreement flag. When the flag is set, the login button
 * runs an account login through AppService. Otherwise it shows the agreement dialog, whose agree
 * action sets the flag and continues the login. The WeChat button opens the login dialog straight
 * away and pushes the current flag into the view model. A successful login on either route ends in
 * finishLogin, and an isBinding intent extra switches the texts to binding wording.
 */
package com.velritec.ppt;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.account.AppService;
import app.base.BaseActivity;
import app.callback.AgreementCallback;
import app.callback.ResultCallback2;
import app.dialog.AgreementDialog;
import app.dialog.DialogHelper;
import app.dialog.LoadingDialogFragment;
import app.dialog.ToastUtil;
import app.dialog2.LoginDialog;
import app.flow.ActivityNavigator;
import app.res.ColorIds;
import app.res.Drawable;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.StringRes;

import com.velritec.ppt.data.viewmodel.LoginViewModel;

import np.AppIntegrityGuard;

public class WechatLoginActivity extends BaseActivity {
    private LoginViewModel loginViewModel;
    /**
     * Set by the checkbox and by the agreement dialog's agree and cancel actions.
     */
    private boolean agreed;
    private boolean isBinding;

    private void requestWechatLogin() {
        // Pushes the current agreement flag into the view model's privacy LiveData every time,
        // before the dialog opens.
        loginViewModel.getPrivacyConfirmLiveData().setValue(this.agreed);
        // The dialog calls the callback's onConfirm once the phone login or binding succeeds.
        LoginDialog.newInstance(this.isBinding).showWithListener(this, new WechatLoginCallback(this));
    }

    private void loginWithAgreement() {
        // A loading dialog covers the request, and both success and error dismiss it.
        LoadingDialogFragment.showOnce(this);
        AppService.getInstance().requestWithLogin(this, new ResultCallback2() {
            @Override
            public void onSuccess(Object loginResult) {
                handleLogin((Boolean) loginResult);
            }

            // The Boolean result is not checked: any success finishes the login.
            public void handleLogin(Boolean isLoggedIn) {
                LoadingDialogFragment.dismissCurrent();
                finishLogin();
            }

            @Override
            public void onError(Object errorMsg) {
                LoadingDialogFragment.dismissCurrent();
                ToastUtil.showErrorObj(errorMsg);
            }
        });
    }

    private void initViewModel() {
        // Read before setupAgreementText, which picks the binding texts from it; it defaults to
        // false when the extra is absent.
        this.isBinding = getIntent().getBooleanExtra("isBinding", false);
        // ViewModelProvider scopes the view model to this activity, so it survives configuration
        // changes.
        this.loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    private void onLoginClick(View view) {
        // Without agreement, the dialog is shown with true, so agreeing continues into the account
        // login rather than WeChat.
        if (this.agreed) {
            loginWithAgreement();
        } else {
            ensureAgreement(true);
        }
    }

    private void onWechatClick(View view) {
        requestWechatLogin();
    }

    private void onAgreementToggle(View view) {
        // Flips the flag, then picks the icon from the new value, so the check mark matches agreed
        // after a tap.
        setAgreed(!this.agreed);
        ((ImageView) view).setImageResource(this.agreed ? Drawable.agreeChecked : Drawable.agreeUnchecked);
    }

    private void onCloseClick(View view) {
        finish();
    }

    void ensureAgreement(boolean useAccountLogin) {
        DialogHelper.getInstance().showDialog(this, new AgreementCallback() {
            @Override
            public void onAgree() {
                // Records the flag before continuing, so a later login tap skips the dialog.
                setAgreed(true);
                if (useAccountLogin) {
                    loginWithAgreement();
                } else {
                    requestWechatLogin();
                }
            }

            @Override
            public boolean interceptAgreement() {
                // Both link handlers open the document themselves and return true.
                openUserAgreement();
                return true;
            }

            @Override
            public boolean interceptPrivacy() {
                openPrivacyPolicy();
                return true;
            }

            @Override
            public void onCancel() {
                // Dismissing the dialog clears the flag, even if it was set before.
                setAgreed(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!AppIntegrityGuard.verify(this)) { System.exit(0); finish(); return; }
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityWechatLogin);
        initViewModel();
        setupAgreementText();

        findViewById(ViewIds.loginButton).setOnClickListener(this::onLoginClick);
        findViewById(ViewIds.wechatButton).setOnClickListener(this::onWechatClick);
        findViewById(ViewIds.agreementCheck).setOnClickListener(this::onAgreementToggle);
        findViewById(ViewIds.backButton).setOnClickListener(this::onCloseClick);
    }

    void setupAgreementText() {
        setImmersiveBar(true, findViewById(ViewIds.topBar));

        if (this.isBinding) {
            ((TextView) findViewById(ViewIds.titleText)).setText(StringRes.bindTitle);
            ((TextView) findViewById(ViewIds.descriptionText)).setText(StringRes.bindDescription);
            ((TextView) findViewById(ViewIds.otherMethodText)).setText("其他方式绑定");
            ((TextView) findViewById(ViewIds.wechatButton)).setText(StringRes.bindWechat);
        }

        SpannableString ssb = new SpannableString("我已阅读并同意《用户协议》与《隐私政策》");
        TextView tvAgreement = findViewById(ViewIds.privacyAgreementText);

        // In the 20-character sentence, indices 7 to 13 cover 《用户协议》 ("user agreement") with its
        // brackets, and tapping it opens the user agreement.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openUserAgreement();
            }
        }, 7, 13, 1);

        // setUnderlineText(false) makes these UnderlineSpan subclasses only recolor their range.
        ssb.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(ColorIds.link));
                ds.setUnderlineText(false);
            }
        }, 7, 13, 1);

        // Indices 1 to 7 recolor the text between the first character and the opening bracket with
        // the accent color; this range has no click action.
        ssb.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(ColorIds.accent));
                ds.setUnderlineText(false);
            }
        }, 1, 7, 1);

        // Indices 14 to 20 cover 《隐私政策》 ("privacy policy"), up to the end of the text.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openPrivacyPolicy();
            }
        }, 14, 20, 2);

        ssb.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(ColorIds.link));
                ds.setUnderlineText(false);
            }
        }, 14, 20, 2);

        tvAgreement.setText(ssb);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvAgreement.setHighlightColor(getColor(ColorIds.highlight));
        }
    }

    /**
     * Also called by WechatLoginCallback when the login dialog confirms; the screen finishes
     * before the pending action is dispatched.
     */
    void finishLogin() {
        finish();
        ActivityNavigator.getInstance().dispatchPendingAction();
    }

    public void setAgreed(boolean value) {
        this.agreed = value;
    }

    void openUserAgreement() {
        AgreementDialog.getInstance().showUserAgreement(this);
    }

    void openPrivacyPolicy() {
        AgreementDialog.getInstance().showPrivacyPolicy(this);
    }
}
