package service;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.ResultCallback2;
import app.core.AppUtils;
import app.net.ApiClient;
import app.util.JsonUtils;

/**
 * The template side of the server: the template configuration of a document type (hot words,
 * categories, styles, colours), the recommended templates and the template pages. What was loaded
 * is kept here, by document type (2 = PPT, 8 = AI PPT). Callbacks run on the main thread.
 */
public final class HttpClient {
    private static HttpClient instance;

    private final ApiClient http = new ApiClient();

    /** Hot search words by document type. */
    public final Map<Integer, List<String>> hotWordMap = new HashMap<>();
    /** Template categories ({id, title}) by document type. */
    public final Map<Integer, List<JSONObject>> categoryMap = new HashMap<>();
    /** Categories of the AI templates ({id, title}), under document type 8. */
    public final Map<Integer, List<JSONObject>> aiCategoryMap = new HashMap<>();
    /** Template styles ({id, title}; id 1 = all styles) of the last configuration loaded. */
    public List<JSONObject> styleList = new ArrayList<>();
    /** Template colours ({id, title}) of the last configuration loaded. */
    public List<JSONObject> colorList = new ArrayList<>();
    private final Map<Integer, List<JSONObject>> recommendMap = new HashMap<>();

    private HttpClient() {
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** Loads the template configuration of docType; the callback gets the configuration object. */
    public void loadConfig(int docType, ResultCallback2<Object> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctype", String.valueOf(docType));
        http.getWithCallback("/officetpl/TemplateCfg", params, onMain(new ResultCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                JSONObject cfg = (JSONObject) result;
                List<String> words = new ArrayList<>();
                JSONArray hot = cfg.optJSONArray("hotwords");
                for (int i = 0; hot != null && i < hot.length(); i++) {
                    JSONObject word = hot.optJSONObject(i);
                    words.add(word != null ? word.optString("title") : hot.optString(i));
                }
                hotWordMap.put(docType, words);
                categoryMap.put(docType, JsonUtils.toList(cfg.optJSONArray("categories")));
                styleList = JsonUtils.toList(cfg.optJSONArray("styles"));
                colorList = JsonUtils.toList(cfg.optJSONArray("colors"));
                callback.onSuccess(cfg);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        }));
    }

    /** Loads the categories of the AI templates into aiCategoryMap[8]. */
    public void loadAiCategories(ResultCallback2<Object> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctype", "8");
        http.getWithCallback("/officetpl/TemplateCfg", params, onMain(new ResultCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                aiCategoryMap.put(8, JsonUtils.toList(((JSONObject) result).optJSONArray("categories")));
                callback.onSuccess(result);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        }));
    }

    /** Loads the recommended templates of docType; getRecommend(docType) then lists them. */
    public void loadRecommend(int docType, ResultCallback2<Object> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctype", String.valueOf(docType));
        http.getWithCallback("/officetpl/TemplateRecommend", params, onMain(new ResultCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                List<JSONObject> list = JsonUtils.toList(((JSONObject) result).optJSONArray("data"));
                recommendMap.put(docType, list);
                callback.onSuccess(list);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        }));
    }

    /** The recommended templates of docType last loaded (empty before loadRecommend). */
    public List<JSONObject> getRecommend(int docType) {
        List<JSONObject> list = recommendMap.get(docType);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * One page (from 1) of the templates of docType in category (0 = all) matching keyword, style
     * (1 or less = all) and colour (0 or less = all); docTypes, when given, orders the document
     * types. The callback gets the page as a List of JSONObject.
     */
    public void getTemplates(int docType, int page, int category, int perPage, String keyword, List<Integer> docTypes,
                             int styleId, int colorId, ResultCallback2<Object> callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (keyword != null) {
            params.put("kw", keyword);
        }
        if (docTypes != null) {
            params.put("doctypeorder", app.util.CollectionUtils.join(docTypes, ","));
        }
        if (category > 0) {
            params.put("category", String.valueOf(category));
        }
        if (styleId > 0) {
            params.put("style", String.valueOf(styleId));
        }
        if (colorId > 0) {
            params.put("color", String.valueOf(colorId));
        }
        params.put("doctype", String.valueOf(docType));
        params.put("pindex", String.valueOf(page));
        params.put("psize", String.valueOf(perPage));
        http.getWithCallback("/officetpl/TemplateList", params, onMain(new ResultCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(JsonUtils.toList(((JSONObject) result).optJSONArray("data")));
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        }));
    }

    /** The callback, called on the main thread. */
    private static ResultCallback2<Object> onMain(ResultCallback2<Object> callback) {
        return new ResultCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                AppUtils.runOnMain(() -> callback.onSuccess(result));
            }

            @Override
            public void onError(Object error) {
                AppUtils.runOnMain(() -> callback.onError(error));
            }
        };
    }
}
