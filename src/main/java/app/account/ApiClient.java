/*
 * Builds the request for each server endpoint and sends it through the shared app.net.ApiClient
 * held in http. Most methods put string values into a parameter map and call getWithCallback.
 * Several wrap the caller's callback to turn the JSON reply into an entity or a single field
 * first. getOssSign blocks on executeEncrypted, getSilently calls drop the reply, and the two
 * stream methods format a full URL. Activity reporting runs from reportAll through an oaid lookup,
 * a report callback and a send method to uploadBehaviour, which sends each oaid and action pair at
 * most once according to stored preferences.
 */
package app.account;

import android.os.Build;

import app.callback.ResultCallback2;
import app.callback.StreamCallback;
import app.config.AppFlags;
import app.core.AppConfig;
import app.core.AppUtils;
import app.core.PrefStore;
import app.util.CollectionUtils;
import app.util.StringUtils;
import com.priratra.globallibs.entity.AppConfigEntity;
import com.priratra.globallibs.entity.SignatureEntity;
import com.priratra.globallibs.entity.UserInfoEntity;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ApiClient {

    /**
     * Created by init, which getInstance calls once; every request method uses it, so it must
     * exist before any call.
     */
    private app.net.ApiClient http;
    private static ApiClient instance;

    /**
     * Default variant, sent with an empty vendor type. An empty oaid is dropped without any
     * request, and the two vendor variants below behave the same way.
     */
    private void sendDefaultReport(int action, String oaid) {

        if (StringUtils.isEmptyString(oaid)) {
            return;
        }

        uploadBehaviour(action, oaid, "");
    }

    /**
     * Same as sendDefaultReport except for the vendor type passed to uploadBehaviour.
     */
    private void sendHuaweiReport(int action, String oaid) {
        if (StringUtils.isEmptyString(oaid)) {
            return;
        }

        uploadBehaviour(action, oaid, "huawei");
    }

    private void sendHonorReport(int action, String oaid) {
        if (StringUtils.isEmptyString(oaid)) {
            return;
        }

        uploadBehaviour(action, oaid, "honor");
    }

    /**
     * Static entry points that let the report callbacks reach the private send methods.
     */
    public static void reportHonor(ApiClient receiver, int action, String oaid) {
        receiver.sendHonorReport(action, oaid);
    }

    public static void reportHuawei(ApiClient receiver, int action, String oaid) {
        receiver.sendHuaweiReport(action, oaid);
    }

    public static void reportDefault(ApiClient receiver, int action, String oaid) {
        receiver.sendDefaultReport(action, oaid);
    }

    /**
     * Synchronized so the flag check and flag write happen together for concurrent callers. For
     * example, oaid "abc" with action 4 gives the key "uploadBehaviour_abc_4". The vendor is not
     * part of the key, so when two lookups return the same oaid for one action, only the first is
     * sent. The flag is stored before the request, so a failed upload is not resent for that pair.
     */
    private synchronized void uploadBehaviour(int action, String oaid, String vendor) {
        String cacheKey = "uploadBehaviour_" + oaid + "_" + action;
        if (PrefStore.getBoolean(cacheKey)) {
            AppUtils.logDebug("同oaid动作重复提交：" + cacheKey);
            return;
        }
        PrefStore.putBoolean(cacheKey, true);

        HashMap<String, Object> params = new HashMap<>();
        params.put("oaid", oaid);
        params.put("action", String.valueOf(action));
        params.put("type", vendor);
        // The reply is only logged; the caller is not told whether the upload succeeded.
        http.getWithCallback("/user/AdUpload", params, new ResultCallback2() {
            @Override
            public void onError(Object message) {
                AppUtils.logDebug(action + ":行为上报失败");
            }

            @Override
            public void onSuccess(Object success) {
                AppUtils.logDebug(action + ":行为上报成功");
            }
        });
    }

    // 获取单例实例
    public static ApiClient getInstance() {
        // Creates the instance lazily and runs init once to create http.
        if (instance == null) {
            instance = new ApiClient();
            instance.init();
        }
        return instance;
    }

    /**
     * Calling it again replaces http with a new client.
     */
    public void init() {
        this.http = new app.net.ApiClient();
    }

    /**
     * Ids are joined by commas, e.g. [3, 7] becomes "3,7".
     */
    public void queryFavIds(List<Integer> fileIds, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("favidlist", CollectionUtils.join(fileIds, ","));
        http.getWithCallback("/user/FavQuery", params, callback);
    }

    /**
     * Sent with no parameters. Errors reach the caller as message.toString(), and a successful
     * reply is wrapped in an AppConfigEntity.
     */
    public void queryCfg(final ResultCallback2 callback) {
        http.getWithCallback("/pub/Cfg3", null, new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message.toString());
            }

            @Override
            public void onSuccess(Object success) {
                onResult((JSONObject) success);
            }

            public void onResult(JSONObject jsonObject) {
                callback.onSuccess(new AppConfigEntity(jsonObject));
            }
        });
    }

    // 手机号码和短信
    public void bindPhoneLogin(String phone, String vcode, boolean resetOldAccount, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("devicemodel", Build.MODEL);
        params.put("vcode", vcode);
        // The reset flag is sent only when requested, as the value "100"; otherwise the key is
        // absent.
        if (resetOldAccount) {
            params.put("resetoldaccount", "100");
        }
        http.getWithCallback("/user/PhoneBindLogin", params, callback);
    }

    public void phoneLogin(String phone, String vcode, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("devicemodel", Build.MODEL);
        params.put("vcode", vcode);
        http.getWithCallback("/user/PhoneLogin", params, callback);
    }

    // 查询任务状态
    public void queryTask(String taskId, String taskType, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskid", taskId);
        params.put("tasktype", taskType);
        http.getWithCallback("/user/QueryTask", params, new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object success) {
                onResult((JSONObject) success);
            }

            // The caller receives only the data field as a string; optString gives "" when it is
            // absent, and requestBigTask and requestTask do the same.
            public void onResult(JSONObject jsonObject) {
                callback.onSuccess(jsonObject.optString("data"));
            }
        });
    }

    // 提交反馈
    public void submitFeedback(String content, String contact, String type, final ResultCallback2 callback) {
        // Field mapping: content and contact are joined with a comma into content, the type
        // argument goes under contact, and type is fixed to 2. For example, ("hi", "x", "t") sends
        // content=hi,x, contact=t and type=2.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content + "," + contact);
        params.put("contact", type);
        params.put("type", String.valueOf(2));
        http.getWithCallback("/user/Feedback", params, callback);
    }

    // 请求大型任务
    public void requestBigTask(String taskType, String taskParamsUrl, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tasktype", taskType);
        params.put("taskparams_url", taskParamsUrl);
        http.getWithCallback("/user/RequestBigTask", params, new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object success) {
                onResult((JSONObject) success);
            }

            public void onResult(JSONObject jsonObject) {
                callback.onSuccess(jsonObject.optString("data"));
            }
        });
    }

    /**
     * Same shape as requestBigTask, but the task parameters are sent inline as JSON text rather
     * than as a URL.
     */
    public void requestTask(String taskType, JSONObject taskParams, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tasktype", taskType);
        params.put("taskparams", taskParams.toString());
        http.getWithCallback("/user/RequestTask", params, new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object success) {
                onResult((JSONObject) success);
            }

            public void onResult(JSONObject jsonObject) {
                callback.onSuccess(jsonObject.optString("data"));
            }
        });
    }

    public void restoreFile(String fileName, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("filename", fileName);
        http.getWithCallback("/storage/RestoreFile", params, callback);
    }

    // 获取OSS签名
    public SignatureEntity getOssSign(String cType) {
        // Blocks until executeEncrypted returns, then wraps the JSON reply in a SignatureEntity.
        HashMap<String, Object> params = new HashMap<>();
        params.put("signcontent", cType);
        JSONObject jsonObject = http.executeEncrypted("/user/OSSUploadSign", params);
        return new SignatureEntity(jsonObject);
    }

    // 上报活跃
    public void reportAll(int action) {
        // Nothing is sent while reporting is disabled. The default oaid lookup always runs, and
        // the two vendor lookups run only on matching devices. Each lookup reports through its own
        // callback.
        if (!AppFlags.isReportEnabled()) {
            return;
        }
        AppUtils.requestOaid(new DefaultReportCallback(this, action));
        if (app.util.AppUtils.isHuaweiDevice()) {
            AppUtils.requestHuaweiOaid(new HuaweiReportCallback(this, action));
        }
        if (app.util.AppUtils.isHonorDevice()) {
            AppUtils.requestHonorOaid(new HonorReportCallback(this, action));
        }
    }

    public void reportAfterCount(int action, int count) {
        // Threshold check: a count of 4 sends nothing, while 5 or more calls reportAll.
        if (count < 5) {
            return;
        }
        reportAll(action);
    }

    // 用户行为上报
    public void userAction(int actionType, int r0, int r1) {
        // r0 and r1 are added only when positive, so zero or negative values are left out.
        // getSilently returns no result to the caller.
        HashMap<String, Object> params = new HashMap<>();

        params.put("actiontype", String.valueOf(actionType));
        if (r0 > 0) {
            params.put("r0", String.valueOf(r0));
        }
        if (r1 > 0) {
            params.put("r1", String.valueOf(r1));
        }

        http.getSilently("/user/UserAction", params);
    }

    // UUID登录
    public void uuidLogin(final ResultCallback2 callback) {
        // Identifies the device by AppConfig's uuid plus the model name.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", AppConfig.getUuid());
        params.put("devicemodel", Build.MODEL);
        http.getWithCallback("/user/UUIDLogin", params, callback);
    }

    // 微信登录
    public void wechatBindLogin(String code, boolean resetOldAccount, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("devicemodel", Build.MODEL);
        if (resetOldAccount) {
            params.put("resetoldaccount", "100");
        }
        http.getWithCallback("/user/WXBindLogin", params, callback);
    }

    public void wechatLogin(String code, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("devicemodel", Build.MODEL);
        http.getWithCallback("/user/WXLogin", params, callback);
    }

    /**
     * All prePay variants hit the same endpoint and differ only in the type string and extra
     * flags; here the auth code is added only when it is non-null.
     */
    public void prePayWechat(String price, String skuId, String code, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "wxapp");
        params.put("price", price);
        params.put("skuid", skuId);
        if (code != null) {
            params.put("wx_authcode", code);
        }
        http.getWithCallback("/user/PrePay", params, callback);
    }

    // 添加收藏
    public void addFav(int fileId, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("favid", String.valueOf(fileId));
        http.getWithCallback("/user/FavAdd", params, callback);
    }

    // 查询主题类型
    public void queryThemes(String type, String kw, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_type", type);
        params.put("keywords", kw);
        http.getWithCallback("/aippt/ThemeList", params, callback);
    }

    public void prePayAlipayGama(String price, String skuId, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "alipayapp");
        params.put("price", price);
        params.put("skuid", skuId);
        params.put("alipay_gama", "1");
        http.getWithCallback("/user/PrePay", params, callback);
    }

    public void prePayAlipay(String price, String skuId, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "alipayapp");
        params.put("price", price);
        params.put("skuid", skuId);
        http.getWithCallback("/user/PrePay", params, callback);
    }

    public void prePayAlipayV2(String price, String skuId, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "alipayapp");
        params.put("price", price);
        params.put("skuid", skuId);
        params.put("alipay_v2", "1");
        http.getWithCallback("/user/PrePay", params, callback);
    }

    // 绑定手机号码
    public void bindPhoneNumber(String cPhone, String cVcode, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("vcode", cVcode);
        params.put("phone", cPhone);
        http.getWithCallback("/user/BindPhone", params, callback);
    }

    /**
     * Only builds a URL from the path and parameters with buildPlainUrl; nothing is sent.
     */
    public String requestString(String url, HashMap data) {
        return http.buildPlainUrl(url, data);
    }

    // 删除收藏
    public void delFav(int sid, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("favid", String.valueOf(sid));
        http.getWithCallback("/user/FavDel", params, callback);
    }

    public void docSavedNotify(String fileName, String downloadUrl) {
        // Skipped entirely in debuggable builds, after a log line.
        if (AppUtils.isDebuggable()) {
            AppUtils.logDebug("docSaveToRecovery jump.");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("filename", fileName);
        params.put("download_url", downloadUrl);
        http.getSilently("/storage/DocSavedNotify", params);
    }

    // 网络URL操作
    public void fetchUrl(String url, String fileUrl, String user, String action, final ResultCallback2 callback) {
        // Each query value is encoded with encodeForUrl, but url is used as given; the request
        // goes through getJsonFromUrl rather than http.
        String paramString = url + "?fileUrl=" + app.net.ApiClient.encodeForUrl(fileUrl)
                + "&user=" + app.net.ApiClient.encodeForUrl(user)
                + "&action=" + app.net.ApiClient.encodeForUrl(action);
        app.util.AppUtils.getJsonFromUrl(paramString, callback);
    }

    public void submitFeedbackSimple(String content, String contact, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("contact", contact);
        http.getWithCallback("/user/Feedback", params, callback);
    }

    public void generatePpt(int code, String outType, JSONObject messageData, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cfg", String.valueOf(code));
        params.put("outtype", outType);
        params.put("message_data", messageData.toString());
        http.getWithCallback("/aippt/Generate", params, callback);
    }

    public void listFav(int pageIndex, int pageSize, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pindex", Integer.toString(pageIndex));
        params.put("psize", Integer.toString(pageSize));
        http.getWithCallback("/user/FavList", params, callback);
    }

    public void listHistory(final ResultCallback2 callback) {
        http.getWithCallback("/storage/HistoryAll", null, callback);
    }

    // 获取PPT大纲
    public void getPptOutline(String type, String token, String auth, final StreamCallback callback) {
        // MessageFormat substitutes the three values without URL encoding, and the reply arrives
        // through the StreamCallback rather than as one result; getChat works the same way.
        String url = MessageFormat.format("https://api.example:1809/aippt/PPTOutline?type={0}&token={1}&auth={2}",
                type, token, auth);
        http.streamAsync(url, callback);
    }

    public void getChat(String token, String auth, final StreamCallback callback) {
        String url = MessageFormat.format("https://api.example:1809/aippt/Chat?token={0}&auth={1}", token, auth);
        http.streamAsync(url, callback);
    }

    public void listSku(int[] ids, final ResultCallback2 callback) {
        String skuIds = app.util.AppUtils.joinInts(ids, ",");
        HashMap<String, Object> params = new HashMap<>();
        // Fixed page size of 100; the ids are joined with commas.
        params.put("psize", "100");
        params.put("skuids", skuIds);
        http.getWithCallback("/user/ListSku2", params, callback);
    }

    // 获取SMS验证码
    public void getSmsCode(String phone, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        http.getWithCallback("/user/GetSMSCode", params, new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object success) {
                onResult((JSONObject) success);
            }

            public void onResult(JSONObject jsonObject) {
                // The caller gets only the vcode field, or "" when it is absent.
                callback.onSuccess(jsonObject.optString("vcode"));
            }
        });
    }

    // 模板相关API
    public void listTemplates(int docType, int category, int pageIndex, int pageSize, String kw, List<Integer> docTypeList,
            final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Optional filters: kw is sent only when non-null, category only when above 0, and doctype
        // only when not negative.
        if (kw != null) {
            params.put("kw", kw);
        }
        if (docTypeList != null) {
            params.put("doctypeorder", CollectionUtils.join(docTypeList, ","));
        }
        if (category > 0) {
            params.put("category", String.valueOf(category));
        }
        if (docType > -1) {
            params.put("doctype", String.valueOf(docType));
        }
        params.put("psize", Integer.toString(pageSize));
        params.put("pindex", Integer.toString(pageIndex));
        // Without a list, doctypeorder falls back to docType even when it is -1. For example,
        // docType -1 with a null list sends no doctype but sends doctypeorder "-1".
        if (docTypeList == null) {
            params.put("doctypeorder", String.valueOf(docType));
        }
        http.getWithCallback("/officetpl/TemplateList", params, callback);
    }

    public void recommendTemplates(int docType, final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctype", Integer.toString(docType));
        http.getWithCallback("/officetpl/TemplateRecommend", params, callback);
    }

    // 获取用户信息
    public void getUserInfo(final ResultCallback2 callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The editor flag is sent as its string form.
        params.put("editor", "" + AppFlags.editor);
        http.getWithCallback("/user/GetUInfo", params, new ResultCallback2() {
            @Override
            public void onError(Object message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Object success) {
                onResult((JSONObject) success);
            }

            public void onResult(JSONObject jsonObject) {
                // The reply is wrapped in a UserInfoEntity, which AccountManager.refreshUserInfo
                // casts back.
                callback.onSuccess(new UserInfoEntity(jsonObject));
            }
        });
    }

    // 注销账号：服务端删除当前账号，成功时回调 true
    public void deleteAccount(final ResultCallback2 callback) {
        http.getWithCallback("/user/DeleteAccount", null, new ResultCallback2() {
            @Override
            public void onSuccess(Object data) {
                // The reply body is ignored, so any success becomes true.
                callback.onSuccess(true);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }
}
