/*
 * Builds the requests behind AI presentation and document generation. createOutlineByFile,
 * createOutline and createPpt wrap a func name and params in JSON and hand it to
 * DocConverter.submitTask as an ai_ppt task, which uploads the payload and polls for a JSON
 * result. generateOutlineAsync and generateDoc instead ask ApiClient.generatePpt for a token, sign
 * it, and pass both to a streaming call that feeds the StreamCallback. listTemplates and
 * loadTemplates fetch theme entries into a list cached by cursor.
 */
package app.account;

import java.util.ArrayList;
import java.util.List;

import app.callback.ResultCallback2;
import app.callback.StreamCallback;

import com.priratra.globallibs.entity.ImageEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PPT大纲获取管理
 */
public class PptOutlineManager {
    private static PptOutlineManager instance;

    public static String apiType2Override = "-1";
    public static String apiTypeOverride = "-1";


    /**
     * The class lock with a second null check keeps two threads that both saw null from creating
     * two instances.
     */
    public static PptOutlineManager getInstance() {
        if (instance == null) {
            synchronized (PptOutlineManager.class) {
                if (instance == null) {
                    instance = new PptOutlineManager();
                }
            }
        }
        return instance;
    }

    /**
     * Here params is nested as a JSON object, while createOutline and createPpt send its string
     * form. A null lang leaves the language key out, and a JSONException reports onError(null) and
     * sends nothing.
     */
    public void createOutlineByFile(String apiType, String outline, String fileUrl, String fileName, String lang, ResultCallback2 callback) {
        JSONObject params = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            content.put("api_type", apiType);
            content.put("func", "createOutlineByFile");
            params.put("fileurl", fileUrl);
            params.put("filename", fileName);
            params.put("query", outline);
            if (lang != null)
                params.put("language", lang);
            content.put("params", params);
        } catch (JSONException e) {
            callback.onError(null);
            return;
        }

        DocConverter.getInstance().submitTask("ai_ppt", content, callback);
    }

    public void createOutline(String api_type, String topic, String lang, ResultCallback2 callback) {

        JSONObject params = new JSONObject();
        JSONObject content = new JSONObject();
        // 大纲需要先调用大纲接口
        try {
            content.put("api_type", api_type);
            content.put("func", "createOutline");
            params.put("topic", topic);
            if (lang != null)
                params.put("language", lang);
            // params goes in as a serialized string, so the server receives one string field
            // instead of a nested object.
            content.put("params", params.toString());
        } catch (JSONException e) {
            callback.onError(null);
            return;
        }

        DocConverter.getInstance().submitTask("ai_ppt", content, callback);
    }


    public void createPpt(String apiType, String query, String outline, String themeId, ResultCallback2 callback) {
        // 请求ppt
        JSONObject content = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            content.put("api_type", apiType);
            content.put("func", "createPPT");
            params.put("query", query);
            params.put("outline", outline);
            params.put("themeid", themeId);
            // thumbnail is sent as the string false, not as a boolean.
            params.put("thumbnail", "false");
            content.put("params", params.toString());
        } catch (JSONException e) {
            callback.onError(null);
            return;
        }

        DocConverter.getInstance().submitTask("ai_ppt", content, new ResultCallback2() {
            @Override
            public void onError(Object data) {
                callback.onError(data);
            }

            @Override
            public void onSuccess(Object data) {
                // The result field must hold the file URL. An empty or missing field is reported
                // as onError(null).
                JSONObject obj = (JSONObject) data;
                parseResult(obj);
            }

            public void parseResult(JSONObject data) {
                try {
                    String url = data.getString("result");
                    if (url.isEmpty()) {
                        callback.onError(null);
                        return;
                    }
                    callback.onSuccess(url);
                } catch (Exception ex) {
                    callback.onError(null);
                }
            }
        });
    }

    /**
     * Two-step request. generatePpt returns a token, which is signed and passed with it to
     * getChat, and the callback receives whatever getChat delivers. A missing token or any
     * exception ends in onError(null).
     */
    public void generateOutlineAsync(String topic, String lang, StreamCallback callback) {

        try {
            JSONObject params = new JSONObject();
            params.put("topic", topic);
            params.put("lang", lang);
            // 任务类型
            int passId = 6013;
            ApiClient.getInstance().generatePpt(passId, "ppt_outline", params, new ResultCallback2() {

                @Override
                public void onError(Object data) {
                    callback.onError(data);
                }

                @Override
                public void onSuccess(Object data) {
                    try {
                        JSONObject resp = (JSONObject) data;
                        String token = resp.getString("token");
                        String auth = app.net.ApiClient.signString(token);
                        ApiClient.getInstance().getChat(token, auth, callback);

                    } catch (Exception e) {
                        callback.onError(null);
                    }
                }
            });
        } catch (JSONException e) {
            // Only building params can throw JSONException here; failures after generatePpt
            // replies are caught inside onSuccess.
            e.printStackTrace();
            callback.onError(null);
        }
    }

    /**
     * Follows the same token flow as generateOutlineAsync with its own task type and name. The
     * signed token goes to getPptOutline with the string raw as its first argument, instead of to
     * getChat.
     */
    public void generateDoc(String topic, String lang, StreamCallback callback) {

        try {
            JSONObject params = new JSONObject();
            params.put("topic", topic);
            params.put("lang", lang);
            // 任务类型
            int passId = 6007;
            ApiClient.getInstance().generatePpt(passId, "doc_generate", params, new ResultCallback2() {

                @Override
                public void onError(Object data) {
                    callback.onError(data);
                }

                @Override
                public void onSuccess(Object data) {
                    try {
                        JSONObject resp = (JSONObject) data;
                        String token = resp.getString("token");
                        String auth = app.net.ApiClient.signString(token);
                        ApiClient.getInstance().getPptOutline("raw", token, auth, callback);

                    } catch (Exception e) {
                        callback.onError(null);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(null);
        }

    }


    /**
     * Shared by all template loads: cachedItems is the list last returned and cachedTopic the
     * cursor of the first page that filled it; a later call with that cursor is answered from here
     * without a request.
     */
    private List<ImageEntity> cachedItems = new ArrayList<>();
    private String cachedTopic;


    public void listTemplates(String category, String cursor, ResultCallback2 callback) {
        loadTemplates(category, cursor, false, callback);
    }

    /**
     * Loads one page through queryThemes, reading the id, title and thumbnail of each list entry.
     * A first-page load (isMore false) replaces the cache and its cursor, and a follow-up appends
     * to it and keeps the cached cursor.
     */
    public void loadTemplates(String category, String cursor, boolean isMore, ResultCallback2 callback) {
        // Return cached if available
        if (cachedItems != null && !cachedItems.isEmpty() && cursor.equals(cachedTopic)) {
            callback.onSuccess(cachedItems);
            return;
        }

        ApiClient.getInstance().queryThemes(category, cursor, new ResultCallback2() {
            @Override
            public void onError(Object data) {
                callback.onError(data);
            }

            @Override
            public void onSuccess(Object data) {
                try {
                    // A missing list or field aborts the whole page through the catch before the
                    // cache is touched.
                    List<ImageEntity> newList = new ArrayList<>();
                    JSONObject resp = (JSONObject) data;
                    JSONArray list = resp.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject v = list.getJSONObject(i);
                        ImageEntity imageEntity = new ImageEntity();
                        imageEntity.id = v.getString("id");
                        imageEntity.title = v.getString("title");
                        imageEntity.thumbnail = v.getString("thumbnail");
                        newList.add(imageEntity);
                    }

                    if (isMore) {
                        cachedItems.addAll(newList);
                    } else {
                        cachedItems = newList;
                        cachedTopic = cursor;
                    }

                    // 如果列表数量小于10，则加载更多
                    if (cachedItems.size() < 10 && !isMore) {
                        // Example: a first page with 6 entries is cached, then one follow-up with
                        // an empty cursor runs; if it adds 8, onSuccess gets all 14. If the
                        // original cursor was itself empty, the follow-up matches the cache check
                        // and returns the 6 without a request. There is only one follow-up because
                        // it carries isMore true.
                        loadTemplates(category, "", true, callback);
                    } else {
                        // The callback receives the cached list itself, so a caller that changes
                        // it also changes the cache.
                        callback.onSuccess(cachedItems);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(null);
                }
            }
        });
    }


}
