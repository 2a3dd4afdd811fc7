package app.account;

import android.os.Build;

import app.core.AppConfig;
import app.core.AppUtils;
import app.core.StringRes;

import app.callback.JsCallback;
import app.callback.ResultCallback2;

import config.BindConfig;

public class AppService {

    private static AppService instance;

    public static AppService getInstance() {
        if (instance == null) {
            instance = new AppService();
        }
        return instance;
    }

    /**
     * When signed in, binds the phone and verification code to the current account. Otherwise
     * signs in with them. The activity is stored in the public field.
     */
    public void loginOrBindPhone(androidx.appcompat.app.AppCompatActivity activity, String phone, String vcode, ResultCallback2 callback) {

        this.activity = activity;

        // 如果已经登录,就绑定，否则就登录
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().bindPhoneLogin(phone, vcode, BindConfig.resetOldAccount, callback);
        } else {
            AccountManager.getInstance().loginByPhone(phone, vcode, callback);
        }
    }

    public androidx.appcompat.app.AppCompatActivity activity;

    /**
     * Fails with the login_unavailable text when the exit handler is unavailable. Otherwise the
     * returned code either binds to the signed-in account or signs in.
     */
    public void requestWithLogin(androidx.appcompat.app.AppCompatActivity activity, ResultCallback2 callback) {

        this.activity = activity;
        if (AppUtils.exitHandler.isAvailable()) {

            // 调用wechat登录界面
            AppUtils.exitHandler.requestCode(new JsCallback() {
                @Override
                public void onError(Object result) {
                    callback.onError(result);
                }

                @Override
                public void onAuthResult(Object result) {
                    // The result is cast to String, so any other type throws here.
                    String code = (String) result;
                    // 如果用户已经登录,
                    if (AccountManager.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().bindWechatLogin(code, BindConfig.resetOldAccount, callback);
                    } else {
                        AccountManager.getInstance().loginByWechat(code, callback);

                    }
                }
            });
        } else {
            callback.onError(AppConfig.context.getString(StringRes.login_unavailable));
        }
    }

    public String getVersionInfo() {
        // Joins version name, version code, user id, channel, tag, OS release and SDK
        // level. The build display string follows on a second line.
        String vertionInfo = "V" + AppConfig.versionName + "." + AppConfig.versionCode + "." + AppConfig.getUid() + "  " + AppConfig.channel + "." + AppUtils.oaidProvider.getTag() + "." + Build.VERSION.RELEASE + "." + Build.VERSION.SDK_INT + "\n" + Build.DISPLAY;
        return vertionInfo;
    }


    // 判断当前是否是专业版
    public boolean isProUser() {
        // 判断是否已经登录,未登录默认就是普通版本
        if (!AccountManager.getInstance().isLoggedIn()) return false;
        // Signed-out users always count as not pro.
        return !AccountManager.getInstance().getUser().isNormalUser();
    }

}
