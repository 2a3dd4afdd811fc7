/*
 * Receives WeChat payment results and acts on them. onCreate and onNewIntent both pass the
 * incoming intent to the WeChat SDK, which calls onResp with the outcome. On success it refreshes
 * auth state, logs and flushes the payment log, then fetches the user profile through ApiClient,
 * saves its fields with UserInfoStore and opens MainActivity. On cancel or a common failure it
 * logs the SDK error string, shows a toast and finishes.
 */
package com.velritec.ppt.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velritec.ppt.MainActivity;
import com.velritec.ppt.R;
import com.velritec.ppt.network.ApiCallbacks;
import com.velritec.ppt.api.ApiClient;
import com.velritec.ppt.account.AuthGuard;
import com.velritec.ppt.account.UserInfoStore;
import com.velritec.ppt.utils.PayLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        // wxApi must be assigned here before handleIntent, because onNewIntent also dereferences
        // it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Hand the launching intent to the WeChat SDK so it can deliver the result to onResp
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is already running, a new result arrives here rather than in onCreate,
        // and setIntent keeps getIntent in step with it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only payment responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ok, user cancel and common failure are handled; any other code falls to default,
        // which does nothing and leaves the activity open.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(getApplicationContext(), "\u652f\u4ed8\u6210\u529f", Toast.LENGTH_SHORT).show();
                AuthGuard authGuard = new AuthGuard();
                authGuard.refresh(WXPayEntryActivity.this);
                PayLog.log("html_pay", "\u5fae\u4fe1\u652f\u4ed8\u6210\u529f");
                PayLog.flush();
                // This is kept in a local so the anonymous callback and its lambda can call finish
                // and pass the activity as a context.
                WXPayEntryActivity activity = WXPayEntryActivity.this;
                // The profile fetch completes later in the callback, so this case reaches break
                // before the user data is saved.
                ApiClient.getInstance().fetchUserInfo(new ApiCallbacks.JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            int code = json.getInt("code");
                            // A non-zero code does nothing at all: nothing is saved, nothing is
                            // opened and the activity stays on screen.
                            if (code == 0) { // 请求成功
                                // 获取data对象中的值
                                JSONObject dataJson = json.getJSONObject("data");
                                // getString throws JSONException for any missing key, so one
                                // absent field aborts the whole save before any setter runs and
                                // ends in the catch below.
                                String uid = dataJson.getString("id");
                                String channel = dataJson.getString("channel");
                                String inviterId = dataJson.getString("inviterid");
                                String wxUnionId = dataJson.getString("wxunionid");
                                String nick = dataJson.getString("nickname");
                                String inviteCode = dataJson.getString("invitecode");
                                String phone = dataJson.getString("phone");
                                String avatar = dataJson.getString("headurl");
                                String loginTime = dataJson.getString("logintime");
                                String vipExpireTime = dataJson.getString("vipexpiretime");
                                UserInfoStore store = new UserInfoStore();
                                // memberinfo and skuinfo are optional; if either is absent or JSON
                                // null, only the sku title is skipped.
                                if (!dataJson.isNull("memberinfo")) {
                                    JSONObject vipObject = dataJson.getJSONObject("memberinfo");
                                    if (!vipObject.isNull("skuinfo")) {
                                        JSONObject skuObject = vipObject.getJSONObject("skuinfo");
                                        String skuName = skuObject.getString("title");
                                        store.setSkuTitle(activity, skuName);
                                    }
                                }
                                // 保存下来用户信息
                                store.setUserId(activity, uid);
                                store.setChannel(activity, channel);
                                store.setNickname(activity, nick);
                                store.setHeadUrl(activity, avatar);
                                store.setPhone(activity, phone);
                                store.setLoginTime(activity, loginTime);
                                store.setInviterId(activity, inviterId);
                                store.setWxUnionId(activity, wxUnionId);
                                store.setInviteCode(activity, inviteCode);
                                store.setVipExpireTime(activity, vipExpireTime);
                                // After the fields are saved, MainActivity is started, but this
                                // activity is not finished on this path.
                                Intent intent = new Intent(activity, MainActivity.class);
                                startActivity(intent);
                                Log.d("ContentValues", "onSuccess: \u83b7\u53d6\u7528\u6237\u4fe1\u606f\u6210\u529f\uff01" + json.toString());
                            }
                        } catch (JSONException e) {
                            // A parse error closes the activity without showing a toast.
                            e.printStackTrace();
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        Log.d("ContentValues", "onFailure: \u8bf7\u6c42\u5931\u8d25\uff01");
                        // The toast and finish are posted to the UI thread because the callback
                        // gives no guarantee about which thread it runs on.
                        activity.runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
                            activity.finish();
                        });
                    }
                });
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancel or a common failure records the SDK's errStr in the error log before
                // closing the activity.
                PayLog.logError("\u652f\u4ed8\u53d6\u6d88\uff1a" +resp.errStr);
                Toast.makeText(getApplicationContext(), "\u652f\u4ed8\u53d6\u6d88", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                PayLog.logError("\u652f\u4ed8\u5931\u8d25\uff1a" + resp.errStr);
                Toast.makeText(getApplicationContext(), "\u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
                finish();
                break;
            // Any other error code is silently ignored, with no log entry and no finish.
            default:
                break;
        }
    }
}
