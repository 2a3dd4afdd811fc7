package wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.callback.ResultCallback2;
import app.core.AppConfig;
import app.core.AppUtils;

/**
 * The app's WeChat API, registered under the WX_APPID meta-data, and the listener of the pending
 * WeChat login, which WXEntryActivity answers once with the auth code.
 */
public final class WxApiHolder {
    public static IWXAPI api;
    public static ResultCallback2<String> authCallback;

    public static void registerApp() {
        api = WXAPIFactory.createWXAPI(AppConfig.context, AppUtils.getWxAppId(), true);
        api.registerApp(AppUtils.getWxAppId());
    }
}
