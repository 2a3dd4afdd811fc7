/*
 * Builds request URLs for the app's server and runs HTTP GETs through one shared OkHttp client.
 * Each URL builder first adds common device, version and time fields to the caller's HashMap. For
 * a logged-in user it also adds a uid and an MD5 signature. It then emits either a plain
 * percent-encoded query or a single "e" parameter that holds the map as JSON run through a custom
 * Base64 encoding. Results come back either synchronously as a JSONObject or through
 * ResultCallback2/StreamCallback, and server bodies pass through decryptResponse so callers get
 * one JSONObject shape whether or not the server set the "encypt" key.
 */
package app.net;

import app.core.AppConfig;
import app.core.AppUtils;
import app.util.Md5Utils;
import app.util.StringUtils;
import app.analytics.Analytics;
import com.priratra.globallibs.entity.ApiResultEntity;
import app.event.EventBus;
import app.callback.ResultCallback2;
import app.callback.StreamCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Created once in the constructor and shared by every request, with a 10 s connect timeout and
     * a 60 s read timeout.
     */
    private OkHttpClient httpClient;

    public ApiClient() {
        initClient();
    }

    /**
     * Mutates the passed map in place, so the caller's map still holds these keys after any build
     * call. Signature fields are added only when uid is positive, and the same now string goes
     * into "t", so the server can recompute the hash; e.g. uid 7, token abc, t 123 signs
     * "7_abc_123_SIGN_SALT".
     */
    private void addCommonParams(HashMap map) {
        String now = app.util.AppUtils.getUnixTimeString();

        map.put("a", AppConfig.appId);
        map.put("c", AppConfig.channel);
        map.put("v", Integer.toString(AppConfig.versionCode));
        map.put("l", AppConfig.country);
        map.put("n", AppConfig.simCountry);
        map.put("d", AppConfig.getUuid());
        map.put("t", now);
        map.put("z", "2002");

        int uid = AppConfig.getUid();
        if (uid > 0) {
            String signSource = uid + "_" + AppConfig.getToken() + "_" + now + "_SIGN_SALT";
            map.put("u", Integer.toString(uid));
            map.put("x", Md5Utils.md5(signSource));
        }
    }

    /**
     * Copies entries into a JSONObject one by one, so a key that fails to go in is logged and
     * skipped rather than aborting the whole encoding; the cast expects String keys and values.
     */
    private String encryptParams(HashMap map) {
        JSONObject data = new JSONObject();

        for (Map.Entry<String, String> item : (Set<Map.Entry<String, String>>) map.entrySet()) {
            try {
                data.put(item.getKey(), item.getValue());
            } catch (JSONException e) {
                AppUtils.logError(e);
            }
        }

        String json = data.toString();
        AppUtils.logDebug(json);
        // The encoded text still needs urlEncode before it goes into a URL, which
        // buildEncryptedUrl does.
        json = app.util.AppUtils.encodeCustomBase64(json);

        return json;
    }

    /**
     * Each pair is followed by '&', so a non-empty map always gives a trailing '&', e.g. {a="x y"}
     * gives "a=x+y&"; pair order follows HashMap iteration, not insertion order.
     */
    private String buildQueryString(HashMap map) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> item : (Set<Map.Entry<String, String>>) map.entrySet()) {
            // A null value is only logged; urlEncode then turns it into an empty value, giving
            // "key=&".
            if (item.getValue() == null)
                AppUtils.logErrorMessage(item.getKey() + " is null ");
            String value = urlEncode(item.getValue());
            builder.append(item.getKey())
                    .append("=")
                    .append(value)
                    .append("&");
        }

        return builder.toString();
    }

    /**
     * Form-style encoding, so spaces become '+'; null becomes the empty string instead of
     * throwing.
     */
    public static String urlEncode(String value) {
        if (value == null)
            return "";

        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppUtils.logError(e);
        }

        // Reached only if UTF-8 encoding throws, in which case the raw value is returned
        // unencoded.
        return value;
    }

    /**
     * Turns URLEncoder's form encoding into RFC 3986 style: '+' becomes %20 and ! ' ( ) ~ are put
     * back literally, e.g. "a b(c)" gives "a%20b(c)". If encoding throws, the input is returned
     * unchanged.
     */
    public static String encodeForUrl(String value) {
        try {
            value = URLEncoder.encode(value, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
        }
        return value;
    }

    private void initClient() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Runs on OkHttp's callback thread from getAsync. Code 0 (OK) hands the decoded payload to
     * onSuccess. Any other code goes to onError with the server's "msg", and 403 (AUTH_ERR) first
     * resets stored settings and posts event 105. A missing or non-integer "code" throws
     * JSONException, which getAsync reports as JSON_ERR.
     */
    private void handleResponse(String json, ResultCallback2 callback) throws JSONException {
        JSONObject obj = new JSONObject(json);
        int code = obj.getInt("code");
        if (code == ResultCode.OK.getCode()) {
            callback.onSuccess(decryptResponse(obj));
        } else {
            if (code == ResultCode.AUTH_ERR.getCode()) {
                AppConfig.resetSettings();
                EventBus.getInstance().post(105);
            }

            json = obj.optString("msg");
            ApiResultEntity data = new ApiResultEntity(code, json);
            callback.onError(data);
        }
    }

    public static String signString(String s) {
        return Md5Utils.md5(s + "_SIGN_SALT");
    }

    /**
     * Normalises the plain "data" field: an object is returned as is, an array is wrapped as
     * {"data":[...]}, and other values fall through to getString and are stored under "data". If
     * "data" is absent, both lookups log an error and an empty JSONObject is returned.
     */
    JSONObject unwrapData(JSONObject obj) {
        JSONObject result = null;
        try {
            Object data = obj.get("data");
            if (data instanceof JSONObject) {
                result = obj.getJSONObject("data");
            } else if (data instanceof JSONArray) {
                result = new JSONObject();
                result.put("data", (JSONArray) data);
            }
        } catch (JSONException e) {
            AppUtils.logError(e);
        }

        if (result == null) {
            result = new JSONObject();
            try {
                String text = obj.getString("data");
                result.put("data", text);
            } catch (JSONException e) {
                AppUtils.logError(e);
            }
        }

        return result;
    }

    /**
     * A mutable static, so changing it redirects every later buildUrl and buildEncryptedUrl call;
     * appId and path are appended with no separator.
     */
    public static String baseUrl = "https://api.example/app3_";

    /**
     * Common params are added before encoding, so they travel inside the "e" blob rather than as
     * visible query keys.
     */
    public String buildEncryptedUrl(String path, HashMap map) {
        if (map == null)
            map = new HashMap<>();

        addCommonParams(map);

        String encrypted = encryptParams(map);
        return baseUrl + AppConfig.appId + path + "?e=" + urlEncode(encrypted);
    }

    /**
     * Unlike buildUrl, the host comes from AppConfig.serverUrl(path) rather than baseUrl.
     */
    public String buildPlainUrl(String path,HashMap map) {
        if (map == null)
            map = new HashMap<>();
        addCommonParams(map);
        String query = buildQueryString(map);
        return AppConfig.serverUrl(path) + "?" + query;
    }

    public String buildUrl(String path, HashMap map) {
        if (map == null)
            map = new HashMap<>();
        addCommonParams(map);
        String query = buildQueryString(map);
        return baseUrl + AppConfig.appId + path + "?" + query;
    }

    /**
     * Runs the request only for its effect; the outcome is just written to the debug log.
     */
    public void getSilently(String path, HashMap postOption) {
        getWithCallback(path, postOption, new ResultCallback2() {
            @Override
            public void onSuccess(Object obj) {
                AppUtils.logDebug(String.valueOf(obj));
            }

            @Override
            public void onError(Object obj) {
                AppUtils.logDebug(String.valueOf(obj));
            }
        });
    }

    public void getWithCallback(String path, HashMap map, ResultCallback2 callback) {
        String url = buildUrl(path, map);
        getAsync(url, callback);
    }

    /**
     * With the "encypt" key present, "data" is decoded from the custom Base64. The decoded text is
     * parsed as an object, else wrapped as an array in {"data":[...]}, else kept as a raw string
     * under "data". An empty decode yields null, so onSuccess and executeSync callers can receive
     * null. Without the key, unwrapData handles the plain form; the AtomicReference serves only as
     * a holder.
     */
    JSONObject decryptResponse(JSONObject json) {
        AtomicReference<JSONObject> result = new AtomicReference<>(null);
        boolean encrypt = json.has("encypt");
        if (encrypt) {
            String text = json.optString("data");
            String data = app.util.AppUtils.decodeCustomBase64(text);
            if (AppUtils.isDebuggable()) {
                AppUtils.logDebug("decrpt:%s", data);
            }
            if (StringUtils.isEmptyString(data)) {
                result.set(null);
            } else {
                try {
                    result.set(new JSONObject(data));
                } catch (JSONException e) {
                    AppUtils.logDebug("not JSONObject");
                    result.set(new JSONObject());
                    try {
                        result.get().put("data", new JSONArray(data));
                    } catch (JSONException e1) {
                        AppUtils.logDebug("not JSONArray");
                        try {
                            result.get().put("data", data);
                        } catch (JSONException ex) {
                            AppUtils.logError(ex);
                        }
                    }
                }
            }
        } else {
            result.set(unwrapData(json));
        }
        return result.get();
    }

    /**
     * Blocks the calling thread until the whole body is read; IO or JSON failures are logged, sent
     * to analytics and give null.
     */
    public JSONObject executeSync(String url) {
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl(url))
                .build();
        AppUtils.logDebug(url);

        try {
            Response response = httpClient.newCall(request).execute();
            String json = response.body().string();
            AppUtils.logDebug(json);
            JSONObject data = new JSONObject(json);
            JSONObject jsonObject = decryptResponse(data);
            return jsonObject;
        } catch (JSONException | IOException e) {
            Analytics.logEvent("网络连接", e.getMessage());
            AppUtils.logError(e);
        }

        return null;
    }

    /**
     * Callbacks run on OkHttp's dispatcher thread, not the caller's. A non-2xx status or a
     * connection failure maps to NETWORK_ERR, unparsable JSON to JSON_ERR, and a body read failure
     * to IO_ERR.
     */
    public void getAsync(String url, ResultCallback2 callback) {
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl(url))
                .build();
        AppUtils.logDebug(url);
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // The unread body is closed here because the return skips the read below.
                    response.close();
                    callback.onError(new ApiResultEntity(ResultCode.NETWORK_ERR.getCode()));
                    return;
                }
                try {
                    String json = response.body().string();
                    AppUtils.logDebug(json);
                    handleResponse(json, callback);
                } catch (JSONException e) {
                    Analytics.logEvent("网络连接", e.getMessage());
                    AppUtils.logError(e);
                    callback.onError(new ApiResultEntity(ResultCode.JSON_ERR.getCode()));
                } catch (IOException e) {
                    Analytics.logEvent("网络连接", e.getMessage());
                    AppUtils.logError(e);
                    callback.onError(new ApiResultEntity(ResultCode.IO_ERR.getCode()));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Analytics.logEvent("网络连接", e.getMessage());
                callback.onError(new ApiResultEntity(ResultCode.NETWORK_ERR.getCode()));
            }
        });
    }

    /**
     * Reads the body one character at a time and, after each one, passes onChunk all the text so
     * far, not just the new character; e.g. body "ok" gives onChunk("o"), onChunk("ok"), then
     * onComplete("ok"). The try-with-resources closes the body on every path.
     */
    public void streamAsync(String url, StreamCallback callback) {
        Request request = new Request.Builder()
                .url(AppConfig.serverUrl(url))
                .build();
        AppUtils.logDebug(url);

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        callback.onError(new ApiResultEntity(ResultCode.NETWORK_ERR.getCode()));
                        return;
                    }

                    if (body == null) {
                        callback.onError(new ApiResultEntity(ResultCode.NETWORK_ERR.getCode()));
                        return;
                    }

                    BufferedReader reader = new BufferedReader(body.charStream());
                    int c;
                    StringBuilder builder = new StringBuilder();
                    long time = System.currentTimeMillis();
                    while ((c = reader.read()) != -1) {
                        builder.append((char) c);
                        String text = builder.toString();
                        AppUtils.logDebug(text);

                        // 如果超过60秒还没读取到最终，就算失败
                        long now = System.currentTimeMillis();
                        // The limit is checked only when a character arrives, so a stream that
                        // sends nothing is bounded by the client's 60 s read timeout instead; once
                        // past it, onError fires and onComplete never does.
                        if (now - time > 60 * 1000) {
                            callback.onError(new ApiResultEntity(ResultCode.NETWORK_ERR.getCode()));
                            return;
                        }
                        callback.onChunk(text);
                    }
                    callback.onComplete(builder.toString());
                } catch (Exception e) {
                    Analytics.logEvent("网络连接", e.getMessage());
                    AppUtils.logError(e);
                    callback.onError(new ApiResultEntity(ResultCode.JSON_ERR.getCode()));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Analytics.logEvent("网络连接", e.getMessage());
                callback.onError(new ApiResultEntity(ResultCode.NETWORK_ERR.getCode()));
            }
        });
    }

    /**
     * Synchronous form of the encrypted request; returns null whenever executeSync does.
     */
    public JSONObject executeEncrypted(String path, HashMap map) {
        String url = buildEncryptedUrl(path, map);
        return executeSync(url);
    }
}
