/*
 * Entry activity that keeps the splash screen up, and on a first launch requests permissions
 * before starting the app. After consent it initializes the app and the account manager, and once
 * account initialization reports back it opens either the guide or the main screen and finishes
 * itself. The call chain runs onCreate, checkTaskRoot, requestPermissions, proceedAfterConsent,
 * navigateToNextScreen, with the account manager callback driving the last step.
 */
package com.velritec.ppt.ui.activity;

import constants.RequestCodes;

import android.content.Intent;
import android.os.Bundle;

import common.AppInitializer;
import app.core.PrefStore;
import app.core.AppUtils;

import app.base.BaseActivity;

import app.account.AccountManager;

import app.dialog.ToastUtil;
import helper.PermissionHelper;

import permission.AppPermission;

import androidx.core.splashscreen.SplashScreen;

/**
 * 启动界面
 */
public final class LauncherActivity extends BaseActivity {

    /**
     * 开屏界面
     */
    private SplashScreen splashScreen;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // installSplashScreen must be called before super.onCreate for the splash screen library
        // to take over the starting window.
        splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        checkTaskRoot();
    }

    /**
     * 检查任务栈是否正确（防止启动时多开）
     */
    private final void checkTaskRoot() {
        if (!isTaskRoot()) {
            finish();
            return;
        }
        requestPermissions();
    }

    /**
     * 检查并请求所需权限
     */
    private void requestPermissions() {
        AccountManager sm = AccountManager.getInstance();

        // Once the first launch is recorded as done, the permission request is skipped entirely.
        if (sm.isFirstLaunchDone()) {
            proceedAfterConsent();
        } else {
            // The splash screen is passed in so the helper can keep it showing while permissions
            // are requested; the callback ignores the result value and always continues.
            PermissionHelper.request(
                    this,
                    new AppPermission[]{
                            AppPermission.NOTIFICATIONS,
                            AppPermission.LOCATION,
                            AppPermission.STORAGE
                    },
                    RequestCodes.STARTUP_PERMISSIONS,
                    splashScreen,
                    result -> onConsentAccepted()
            );
        }
    }

    private void onConsentAccepted() {
        proceedAfterConsent();
    }

    /**
     * 初始化应用，完成后进入下一个界面
     */
    private void proceedAfterConsent() {
        // App-wide initialization runs before account initialization, and navigation waits for the
        // account callback.
        AppInitializer.init();
        AccountManager.getInstance().initialize(
                result -> navigateToNextScreen()
        );
    }

    /**
     * 根据首次启动情况进入下一个界面
     */
    private void navigateToNextScreen() {
        // Debuggable builds always show the guide and never set the first-startup flag, so the
        // guide appears on every launch.
        if (AppUtils.isDebuggable()) {
            ToastUtil.showShort("debug模式 引导页测试");
            startActivity(new Intent(this, GuidePageActivity.class));
            finish();
            return;
        }
        if (PrefStore.getBoolean("notFirstStartup")) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // The flag is written before the guide opens, so a user who leaves the guide part way
            // through is not shown it again.
            PrefStore.putBoolean("notFirstStartup", true);
            startActivity(new Intent(this, GuidePageActivity.class));
        }
        finish();
    }
}
