/*
 * Loads a per-app JSON config from a CDN path built from AppConfig.appId, keeps it in static
 * fields and publishes it through configLive, then downloads the resources named by the preload
 * keys. The loading flag keeps one request in flight. It is cleared on both success and error, so
 * a later observeConfig or loadConfig retries after a failure. Other calls read numbered server
 * settings through ApiClient or fetch files under the CDN root.
 */
package app.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.callback.ResultCallback2;

import app.files2.FileUtils;

import app.util.StringUtils;

import org.json.JSONObject;

import java.util.HashMap;

import app.net.ApiClient;

public abstract class RemoteConfig {
    static JSONObject config;
    static String baseUrl;
    static String[] preloadKeys;
    static boolean loading;
    static MutableLiveData configLive = new MutableLiveData();

    public static void preloadLog(String key, String url) {
        logPreload(key, url);
    }

    public static LiveData observeConfig(String key) {
        // Starts a load only when no config is cached or loading. The returned LiveData maps each
        // posted config to the key's string and emits nothing until a load succeeds.
        if (config == null && !loading) {
            loadConfig();
        }
        return Transformations.map(configLive, config -> optString(key, (JSONObject) config));
    }

    public static String getConfigString(String key) {
        if (config == null) return null;
        // optString returns an empty string for a missing key. Null comes only before a config is
        // loaded.
        return config.optString(key);
    }

    /**
     * An int setting of a numbered server config (GET /pub/GetCfg?id=, e.g. 6020 -> {"s1": 0}). A
     * failed request or a missing key ends in onError.
     */
    public static void getInt(int id, String key, ResultCallback2<Integer> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        new ApiClient().getWithCallback("/pub/GetCfg", params, new ResultCallback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject group) {
                // has is checked first because optInt gives 0 for a missing key, which a caller
                // could not tell from a real 0.
                if (group == null || !group.has(key)) {
                    callback.onError(null);
                    return;
                }
                callback.onSuccess(group.optInt(key));
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }

    public static String getResourceUrl(String key) {
        String url = getConfigString(key);
        if (StringUtils.isHttpUrl(url)) return url;
        // Relative values get baseUrl in front, so "img/a.png" becomes the app's base path plus
        // "img/a.png". baseUrl is null until loadConfigWithPreload has run.
        return baseUrl + url;
    }

    public static void fetchResource(String query, ResultCallback2 callback) {

        String url = "http://cdn.example/http_res/" + query;

        app.util.AppUtils.getJsonFromUrl(url, callback);
    }

    public static void fetchAndSave(String query, ResultCallback2 callback) {

        final String url = "http://cdn.example/http_res/" + query;
        AppUtils.logDebug(url);

        app.util.AppUtils.getTextFromUrl(url, callback);
    }

    public static void loadConfig() {
        loadConfigWithPreload(null);
    }

    public static void loadConfigWithPreload(String[] imageKeys) {
        // A call made during a load is ignored, including its imageKeys.
        if (loading) {
            return;
        }
        preloadKeys = imageKeys;
        baseUrl = "http://cdn.example/http_res/ui/app_{APPID}/".replace("{APPID}", AppConfig.appId);

        String url = baseUrl + "config.php?d=" + app.util.AppUtils.getFormattedNow();
        loading = true;

        app.util.AppUtils.getJsonFromUrl(url, new ResultCallback2() {
            @Override
            public void onError(Object json) {
                loading = false;
            }

            @Override
            public void onSuccess(Object json) {
                handleConfig((JSONObject) json);
            }

            public void handleConfig(JSONObject json) {
                loading = false;
                // A null result still replaces the cached config, but only non-null values are
                // posted. postValue lets this callback run off the main thread.
                config = json;
                if (json != null) {
                    configLive.postValue(json);
                }
                preloadAll();
            }
        });
    }

    private static String optString(String key, JSONObject value) {
        return value.optString(key);
    }

    private static void logPreload(String key, String url) {
        AppUtils.logDebug("preload:" + key + " to " + url);
    }

    public static void preloadAll() {
        if (preloadKeys == null) return;
        if (preloadKeys.length == 0) return;
        for (String key : preloadKeys) {
            String url = getResourceUrl(key);
            FileUtils.downloadFile(url, new PreloadCallback(key));
        }
    }
}
