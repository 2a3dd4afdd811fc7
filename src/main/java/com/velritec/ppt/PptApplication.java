package com.velritec.ppt;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import app.core.AppConfig;
import app.core.AppUtils;
import app.sdk.OaidProvider;
import app.sdk.PayBridge;
import app.sdk.SdkHooks;

/**
 * The app: before any screen runs, the SDK hooks are set, the static context and app data are
 * set (AppConfig.init, which needs the hooks), the user agreement and privacy policy pages are
 * registered and the key-value store is opened.
 */
public class PptApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.hooks = new SdkHooks();
        AppUtils.exitHandler = new PayBridge();
        AppUtils.oaidProvider = new OaidProvider();
        AppConfig.init(this);
        // AgreementDialog's pages, for every channel ("default"), in the system's language
        String pages = "http://cdn.example/http_res/ui/app_" + AppConfig.appId + "/";
        String lang = AppUtils.isChinese() ? "cn" : "en";
        AppConfig.addAgreementUrl("default", pages + "agreement_" + lang + ".html");
        AppConfig.addPrivacyUrl("default", pages + "privacy_" + lang + ".html");
        MMKV.initialize(this);
    }
}
