/*
 * Receives callbacks from the WeChat SDK for authorization and turns a successful auth code into
 * an app login or an account binding. onCreate loads the saved uid into r and passes the intent to
 * WechatApi.api.handleIntent, which delivers the response to onResp. With no uid, the code logs
 * the user in, stores the uid and token, then fetches the user profile into UserInfoStore. With a
 * uid, the code binds the WeChat account and then refreshes the profile. When
 * LauncherActivity.launchPending is set, a file waiting in the launcher's static fields is saved
 * after login, but only within size limits. Otherwise it is discarded. If storage permissions are
 * still missing, the check resumes in onRequestPermissionsResult.
 */
package com.velritec.ppt.wxapi;

import static android.content.ContentValues.TAG;

import android.Manifest.permission;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.velritec.ppt.LauncherActivity;
import com.velritec.ppt.MainActivity;
import com.velritec.ppt.R;
import com.velritec.ppt.g2.AppVersion;
import com.velritec.ppt.g2.ApiCallbacks;
import com.velritec.ppt.i2.StorageManager;
import com.velritec.ppt.j2.ApiClient;
import com.velritec.ppt.j2.DocumentSaver;
import com.velritec.ppt.j2.WechatApi;
import com.velritec.ppt.k2.AuthGuard;
import com.velritec.ppt.k2.UserInfoStore;
import com.velritec.ppt.utils.ErrorHandler;
import com.velritec.ppt.utils.EventTracker;
import com.velritec.ppt.utils.PermissionChecker;
import com.velritec.ppt.utils.ToastHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Saved user id. Null means nobody is logged in yet, so onResp logs in instead of binding. A
     * successful login fills it in.
     */
    private String r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.r = new AuthGuard().getSavedUid(this);
        // The SDK parses the intent and calls onReq or onResp on this activity.
        WechatApi.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 matters here, and only while the launcher still has a pending file
        // to open.
        if (requestCode != 1 || !LauncherActivity.launchPending) {
            return;
        }
        boolean isMember = new UserInfoStore().isMember(this);
        // File.length() is 0 for a missing file, so such a file passes both size limits.
        long size = LauncherActivity.pendingFile.length();
        boolean granted = new PermissionChecker().hasPermissions(this);
        // A non-member may open up to 10 MB (10,485,760 bytes), and anyone at most 100 MB. A
        // member with a 50 MB file passes; a non-member with the same file, or anyone with 150 MB,
        // does not.
        if (granted && (isMember || size <= 10 * 1024 * 1024) && size <= 100 * 1024 * 1024) {
            StorageManager.prepareStorage();
            new DocumentSaver().saveFile(LauncherActivity.pendingFile, this,
                    LauncherActivity.pendingFileName, true);
            return;
        }
        // From here on the pending file is abandoned: the flag is cleared and the app returns to
        // MainActivity with no transition animation.
        LauncherActivity.launchPending = false;
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(0,0);
        finish();
        // With permission denied, the file is neither deleted nor reported; with permission
        // granted, the file was rejected for size, so it is deleted and the matching limit message
        // is shown.
        if (granted) {
            LauncherActivity.pendingFile.delete();
            // A non-member over 10 MB gets the 10 MB message; every other rejection here is over
            // 100 MB and gets the 100 MB message.
            ToastHelper.showLong(this, getString(!isMember && size > 10 * 1024 * 1024
                    ? R.string.file_sizeout_10M : R.string.file_sizeout_100M));
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the error cases use this text; they log it and then finish below.
        String result = "";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "onResp OK";
                Log.i(TAG, result);

                // Only authorization responses are processed; another successful response type
                // returns without finishing.
                if (resp instanceof SendAuth.Resp) {
                    // 微信登录
                    SendAuth.Resp wxresp = (SendAuth.Resp) resp;
                    // One-time authorization code that the server exchanges for a login or a
                    // binding.
                    String code = wxresp.code;

                    if (this.r == null) {
                        // 暂时未有uid，直接登录
                        ApiClient.getInstance().wxLogin(code, new ApiCallbacks.JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                Log.d(TAG, "成功了");
                                try {
                                    // This int is the server's status and shadows the auth code
                                    // string of the enclosing scope; only 0 continues. Any other
                                    // status leaves the activity as it is.
                                    int code = json.getInt("code");
                                    if (code == 0) {
                                        JSONObject data = json.getJSONObject("data");
                                        r = data.getString("uid");
                                        String token = data.getString("token");
                                        AuthGuard aud = new AuthGuard();
                                        // The uid and token are stored before the profile request,
                                        // which takes place under this new login.
                                        aud.saveUid(WXEntryActivity.this, r);
                                        aud.saveToken(WXEntryActivity.this, token);
                                        // 获取用户基础信息
                                        ApiClient.getInstance().getUserInfo(new ApiCallbacks.JsonCallback() {
                                            @Override
                                            public void onSuccess(JSONObject json) {
                                                try {
                                                    int code = json.getInt("code");
                                                    if (code == 0) {
                                                        JSONObject data = json.getJSONObject("data");
                                                        // Every key is read before anything is stored, so a
                                                        // missing key throws JSONException and none of the
                                                        // profile fields are saved.
                                                        String idstr = data.getString("id");
                                                        String channel = data.getString("channel");
                                                        String inviter_id = data.getString("inviterid");
                                                        String wxunionid = data.getString("wxunionid");
                                                        String nickname = data.getString("nickname");
                                                        String invitecode = data.getString("invitecode");
                                                        String phone = data.getString("phone");
                                                        String headurl = data.getString("headurl");
                                                        String logintime = data.getString("logintime");
                                                        String vipexpiretime = data.getString("vipexpiretime");

                                                        UserInfoStore us = new UserInfoStore();
                                                        // Absent or JSON-null member info or SKU info simply
                                                        // skips the VIP title.
                                                        if (!data.isNull("memberinfo")) {
                                                            JSONObject m = data.getJSONObject("memberinfo");
                                                            if (!m.isNull("skuinfo")) {
                                                                JSONObject si = m.getJSONObject("skuinfo");
                                                                String viptitle = si.getString("title");

                                                                us.setVipTitle(WXEntryActivity.this, viptitle);
                                                            }
                                                        }

                                                        us.setId(WXEntryActivity.this, idstr);
                                                        us.setChannel(WXEntryActivity.this, channel);
                                                        us.setNickname(WXEntryActivity.this, nickname);
                                                        us.setHeadUrl(WXEntryActivity.this, headurl);
                                                        us.setPhone(WXEntryActivity.this, phone);
                                                        us.setLoginTime(WXEntryActivity.this, logintime);
                                                        us.setInviterId(WXEntryActivity.this, inviter_id);
                                                        us.setWxUnionId(WXEntryActivity.this, wxunionid);
                                                        us.setInviteCode(WXEntryActivity.this, invitecode);
                                                        us.setVipExpireTime(WXEntryActivity.this, vipexpiretime);

                                                        Intent mainintent = new Intent(WXEntryActivity.this, MainActivity.class);
                                                        // When a launcher file is pending, the main screen
                                                        // is not opened here; the file flow below decides
                                                        // where to go.
                                                        if (!LauncherActivity.launchPending) {
                                                            startActivity(mainintent);
                                                        }
                                                        Log.d(TAG, "onSuccess: 获取用户信息成功！" + json.toString());

                                                        // AppVersion.init runs only while
                                                        // WechatApi.initialized is false.
                                                        if (!WechatApi.initialized) {
                                                            AppVersion.init();
                                                        }

                                                        // Records a "uminit" event with value "1" after each
                                                        // successful profile load.
                                                        Map<String, String> event = new ArrayMap<>();
                                                        event.put("uminit", "1");
                                                        EventTracker.track(WXEntryActivity.this, "uminit", event);

                                                        if (!LauncherActivity.launchPending) {
                                                            new ToastHelper().show(getApplicationContext(), getString(R.string.wx_login_succsess));
                                                        } else {
                                                            // Permission is checked before the size limits;
                                                            // without it the request below defers everything to
                                                            // onRequestPermissionsResult.
                                                            boolean hasPermission = new PermissionChecker().hasPermissions(WXEntryActivity.this);

                                                            if (hasPermission) {
                                                                // 是否开通了会员？
                                                                boolean isMember = new UserInfoStore().isMember(WXEntryActivity.this);

                                                                // Same limits as in onRequestPermissionsResult: a
                                                                // non-member over 10 MB is rejected first, then
                                                                // anyone over 100 MB; each rejection clears the
                                                                // flag, returns to MainActivity, deletes the file
                                                                // and shows its limit message.
                                                                if (!isMember && LauncherActivity.pendingFile.length() > 10 * 1024 * 1024) {
                                                                    LauncherActivity.launchPending = false;
                                                                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                                                                    overridePendingTransition(0,0);
                                                                    finish();

                                                                    LauncherActivity.pendingFile.delete();
                                                                    ToastHelper.showLong(WXEntryActivity.this, getString(R.string.file_sizeout_10M));
                                                                } else if (LauncherActivity.pendingFile.length() > 100 * 1024 * 1024) {
                                                                    LauncherActivity.launchPending = false;
                                                                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                                                                    overridePendingTransition(0,0);
                                                                    finish();

                                                                    LauncherActivity.pendingFile.delete();
                                                                    ToastHelper.showLong(WXEntryActivity.this, getString(R.string.file_sizeout_100M));
                                                                }else {
                                                                    // The file passed both limits, so storage is
                                                                    // prepared and the pending file is saved with the
                                                                    // last argument set to true.
                                                                    StorageManager.prepareStorage();
                                                                    new DocumentSaver().saveFile(LauncherActivity.pendingFile,
                                                                            WXEntryActivity.this,
                                                                            LauncherActivity.pendingFileName, true);
                                                                }

                                                            } else {
                                                                // Request code 1 routes the answer to
                                                                // onRequestPermissionsResult, which repeats the size
                                                                // checks. This request also asks for phone-state
                                                                // access.
                                                                ActivityCompat.requestPermissions(WXEntryActivity.this,
                                                                        new String[]{permission.READ_EXTERNAL_STORAGE,
                                                                                permission.WRITE_EXTERNAL_STORAGE,
                                                                                permission.READ_PHONE_STATE
                                                                        }, 1);
                                                            }
                                                        }

                                                    } else {
                                                        // Non-zero profile status is passed to ErrorHandler;
                                                        // the activity is not finished here.
                                                        new ErrorHandler(WXEntryActivity.this, code);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Object json) {
                                                Log.d(TAG, "onFailure: 请求失败！");
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Object json) {
                                // A failed login request shows the login error and closes this
                                // screen.
                                new ToastHelper().show(getApplicationContext(), getString(R.string.login_error));
                                finish();
                            }
                        });

                        // Unless a file is pending, finish is requested right after the login
                        // request is started. With a pending file, the activity stays so it can
                        // run the save or the permission request.
                        if (!LauncherActivity.launchPending) {
                            finish();
                        }
                    } else {
                        // 已有uid，绑定微信
                        ApiClient.getInstance().bindWechat(code, new ApiCallbacks.JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                try {
                                    int code = json.getInt("code");
                                    // Only status 0 means the binding succeeded; the profile is
                                    // then fetched again so the stored fields include the new
                                    // WeChat data.
                                    if (code == 0) {
                                        ApiClient.getInstance().getUserInfo(new ApiCallbacks.JsonCallback() {
                                            @Override
                                            public void onSuccess(JSONObject json) {
                                                try {
                                                    int code = json.getInt("code");
                                                    if (code == 0) {
                                                        JSONObject data = json.getJSONObject("data");
                                                        String idstr = data.getString("id");
                                                        String channel = data.getString("channel");
                                                        String inviter_id = data.getString("inviterid");
                                                        String wxunionid = data.getString("wxunionid");
                                                        String nickname = data.getString("nickname");
                                                        String invitecode = data.getString("invitecode");
                                                        String phone = data.getString("phone");
                                                        String headurl = data.getString("headurl");
                                                        String logintime = data.getString("logintime");
                                                        String vipexpiretime = data.getString("vipexpiretime");

                                                        UserInfoStore us = new UserInfoStore();
                                                        if (!data.isNull("memberinfo")) {
                                                            JSONObject m = data.getJSONObject("memberinfo");
                                                            if (!m.isNull("skuinfo")) {
                                                                JSONObject si = m.getJSONObject("skuinfo");
                                                                String viptitle = si.getString("title");

                                                                us.setVipTitle(WXEntryActivity.this, viptitle);
                                                            }
                                                        }

                                                        // Same profile fields as after login, stored in a
                                                        // slightly different order. This branch does not
                                                        // open MainActivity and does not touch the pending
                                                        // file.
                                                        us.setId(WXEntryActivity.this, idstr);
                                                        us.setChannel(WXEntryActivity.this, channel);
                                                        us.setNickname(WXEntryActivity.this, nickname);
                                                        us.setHeadUrl(WXEntryActivity.this, headurl);
                                                        us.setPhone(WXEntryActivity.this, phone);
                                                        us.setInviterId(WXEntryActivity.this, inviter_id);
                                                        us.setLoginTime(WXEntryActivity.this, logintime);
                                                        us.setWxUnionId(WXEntryActivity.this, wxunionid);
                                                        us.setInviteCode(WXEntryActivity.this, invitecode);
                                                        us.setVipExpireTime(WXEntryActivity.this, vipexpiretime);

                                                        // 绑定成功
                                                        finish();

                                                        new ToastHelper().show(getApplicationContext(), "绑定成功");

                                                        Log.d(TAG, "onSuccess: 获取用户信息成功！" + json.toString());
                                                    } else {
                                                        // A non-zero profile status is passed to
                                                        // ErrorHandler, and the screen closes.
                                                        new ErrorHandler(WXEntryActivity.this, code);
                                                        finish();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Object json) {
                                                Log.d(TAG, "onFailure: 请求失败！");
                                            }
                                        });

                                    } else if (code == 404) {
                                        // 告知绑定失败
                                        finish();
                                        new ToastHelper().show(getApplicationContext(), "微信已被其他账号绑定");
                                    } else {
                                        new ErrorHandler(getApplicationContext(), code);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Object json) {
                                // A failed binding request closes the screen without a message.
                                finish();
                            }
                        });
                    }

                    // 统计微信登录事件
                    Map<String, String> wxreq = new ArrayMap<>();
                    // Sends the auth code as an analytics event in both the login and the binding
                    // branch.
                    wxreq.put("code", code);
                    EventTracker.track(this, "WechatReqCode", wxreq);
                }
                // Returns instead of breaking so the finish() below does not run; the login and
                // binding callbacks decide when to finish.
                return;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "onResp ERR_USER_CANCEL ";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "onResp ERR_AUTH_DENIED";
                break;
            default:
                result = "onResp default errCode " + resp.errCode;
                break;
        }
        // Cancelled, denied and unknown responses are only logged, then the screen closes.
        Log.i("WXTest", result);
        finish();
    }
}
