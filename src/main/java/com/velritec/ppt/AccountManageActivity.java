/*
 * Shows the account's name, avatar and whether a phone number and a WeChat account are bound,
 * reading each value from a UserInfoStore. onCreate wires the clicks, fills the screen and sizes a
 * status bar spacer. onResume repeats the binding checks so that a phone saved by
 * BindPhoneActivity appears when the user comes back. Bound rows show a done state and stop
 * reacting to taps; unbound rows open phone binding or send a WeChat authorization request.
 */
package com.velritec.ppt;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.velritec.ppt.api.WechatApi;
import com.velritec.ppt.dialog.ShareHelper;
import com.velritec.ppt.user.UserInfoStore;
import com.velritec.ppt.utils.WechatInstallChecker;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class AccountManageActivity extends AppCompatActivity {
    private LinearLayout phoneBindRow;
    private LinearLayout wechatBindRow;

    private TextView accountPhone;
    private TextView deleteAccountButton;

    /**
     * Assigned in onCreate before refreshBindingState, which dereferences it and would fail if it
     * ran earlier.
     */
    private UserInfoStore userSession;

    private ImageView phoneBindArrow;
    private ImageView wechatBindArrow;

    private TextView wechatBindText;
    private TextView phoneBindText;
    private TextView wechatBindTextOk;

    private String portraitUrl;
    private String boundPhone;
    private String wechatOpenId;

    private void onPhoneBindClick(View v) {
        startActivity(new Intent(this, BindPhoneActivity.class));
    }

    /**
     * When the WeChat app is installed, sends an authorization request with the user-info scope
     * through the shared WechatApi.api; this method does not wait for or handle the answer.
     * Without the app it only shows a toast.
     */
    private void onWechatBindClick(View v) {
        boolean installed = new WechatInstallChecker().isInstalled(this);

        if (installed) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            WechatApi.api.sendReq(req);
        } else {
            Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only passes the fragment manager and an empty string to ShareHelper.shareFile; this activity
     * makes no account call for this button.
     */
    private void onDeleteAccountClick(View v) {
        new ShareHelper().shareFile(getSupportFragmentManager(), "");
    }

    private void onBackClick(View v) {
        finish();
    }

    private void bindClickListeners() {
        phoneBindRow.setOnClickListener(this::onPhoneBindClick);
        wechatBindRow.setOnClickListener(this::onWechatBindClick);
        deleteAccountButton.setOnClickListener(this::onDeleteAccountClick);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
    }

    /**
     * Reads the saved phone and treats null as an empty string. A bound phone hides the arrow and
     * prompt, disables the row and shows the number. With no phone, the row is only made clickable
     * again, and the views keep whatever visibility they already have.
     */
    public void refreshBindingState() {
        String phone = userSession.getPhone(this);
        boundPhone = phone != null ? phone : "";

        if (!boundPhone.equals("")) {
            phoneBindArrow.setVisibility(View.GONE);
            phoneBindText.setVisibility(View.GONE);
            phoneBindRow.setClickable(false);
            accountPhone.setVisibility(View.VISIBLE);
            accountPhone.setText(boundPhone);
        } else {
            phoneBindRow.setClickable(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);

        TextView accountName = findViewById(R.id.account_name);
        accountPhone = findViewById(R.id.account_phone);
        phoneBindRow = findViewById(R.id.binding_phone);
        wechatBindRow = findViewById(R.id.binding_wechat);

        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        phoneBindArrow = findViewById(R.id.phone_to_binding_img);
        wechatBindArrow = findViewById(R.id.wechat_to_binding_img);
        phoneBindText = findViewById(R.id.binding_phone_text);
        wechatBindText = findViewById(R.id.binding_wechat_text);
        wechatBindTextOk = findViewById(R.id.binding_wechat_text_ok);
        deleteAccountButton = findViewById(R.id.delete_account);

        // setFlags replaces the paint's flag set with the underline flag, so the button text is
        // drawn underlined.
        deleteAccountButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindClickListeners();

        UserInfoStore session = new UserInfoStore();
        userSession = session;
        String displayName = session.getName(this);

        // Must run before the name fallback below, because it is what sets boundPhone.
        refreshBindingState();

        String boundWechatOpenId = userSession.getBoundValue(this);
        wechatOpenId = boundWechatOpenId;

        // Fall back to the bound phone number when no display name is set
        if (displayName.equals("")) {
            if (!boundPhone.equals("")) {
                displayName = boundPhone;
                accountName.setText(displayName);
            }
        } else {
            accountName.setText(displayName);
        }

        // A null or empty open id counts as unbound, so the arrow and prompt are shown. Any other
        // value disables the row and shows the done label instead.
        if (boundWechatOpenId == null || boundWechatOpenId.isEmpty()) {
            wechatBindArrow.setVisibility(View.VISIBLE);
            wechatBindText.setVisibility(View.VISIBLE);
            wechatBindTextOk.setVisibility(View.GONE);
        } else {
            wechatBindRow.setClickable(false);
            wechatBindArrow.setVisibility(View.GONE);
            wechatBindText.setVisibility(View.GONE);
            wechatBindTextOk.setVisibility(View.VISIBLE);
        }

        portraitUrl = userSession.getAvatar(this);
        ImageView portrait = findViewById(R.id.account_portrait);

        // There are three cases. A value containing http is loaded with Glide. A non-null value
        // without http leaves the layout's image unchanged. Null falls back to the default head
        // drawable.
        if (portraitUrl != null) {
            if (portraitUrl.contains("http")) {
                Glide.with(this).load(portraitUrl).into(portrait);
            }
        } else {
            portrait.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.head));
        }

        // With a translucent status bar the content draws beneath it, so the statusBarHeight
        // spacer is given the system status_bar_height dimension. If that resource id is 0, the
        // spacer keeps its layout height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (statusBarId > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
            View statusBarBlock = findViewById(R.id.statusBarHeight);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight
            );
            statusBarBlock.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshBindingState updates the phone row first. The WeChat row is then checked again
        // against a fresh UserInfoStore, and unlike in onCreate it is made clickable again when no
        // open id is saved.
        refreshBindingState();

        UserInfoStore session = new UserInfoStore();
        portraitUrl = session.getAvatar(this);
        wechatOpenId = session.getBoundValue(this);
        boundPhone = session.getBoundValue(this);

        if (!wechatOpenId.equals("")) {
            wechatBindRow.setClickable(false);
            wechatBindArrow.setVisibility(View.GONE);
            wechatBindText.setVisibility(View.GONE);
            wechatBindTextOk.setVisibility(View.VISIBLE);
        } else {
            wechatBindRow.setClickable(true);
            wechatBindArrow.setVisibility(View.VISIBLE);
            wechatBindText.setVisibility(View.VISIBLE);
            wechatBindTextOk.setVisibility(View.GONE);
        }
    }
}
