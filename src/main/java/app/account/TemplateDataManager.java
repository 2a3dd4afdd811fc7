package app.account;

import android.util.SparseArray;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.callback.ResultCallback2;
import app.util.JsonUtils;

/**
 * Template lists of the template server, as lists of template JSON objects (id, type, title,
 * thumb_url, file_url, preview_path). The recommended list of each document type is kept once
 * fetched; the other queries go to the server each time.
 */
public class TemplateDataManager {

    private static TemplateDataManager instance;

    private final SparseArray<List<JSONObject>> recommended = new SparseArray<>();

    public static TemplateDataManager getInstance() {
        if (instance == null) {
            instance = new TemplateDataManager();
        }
        return instance;
    }

    /**
     * Fetches the recommended templates of a document type and keeps them for getLocalTemplates;
     * onSuccess gets the list.
     */
    public void fetchList(int docType, final ResultCallback2 callback) {
        ApiClient.getInstance().recommendTemplates(docType, new ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                List<JSONObject> list = toList((JSONObject) result);
                recommended.put(docType, list);
                callback.onSuccess(list);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }

    /** The recommended templates fetched last for the type; empty before the first fetch. */
    public List<JSONObject> getLocalTemplates(int docType) {
        return recommended.get(docType, new ArrayList<>());
    }

    /** One page (from 1) of a category's templates; a category of 0 or less means all. */
    public void fetchTemplates(int docType, int category, int pageIndex, int pageSize, ResultCallback2 callback) {
        ApiClient.getInstance().listTemplates(docType, category, pageIndex, pageSize, null, null, listCallback(callback));
    }

    /** One page (from 1) of the templates whose title matches the keyword. */
    public void search(String kw, int docType, int pageIndex, int pageSize, ResultCallback2 callback) {
        ApiClient.getInstance().listTemplates(docType, -1, pageIndex, pageSize, kw, null, listCallback(callback));
    }

    /** Asks the server to restore an archived cloud file (its full name) for download. */
    public void fetchFile(String fullName, ResultCallback2 callback) {
        ApiClient.getInstance().restoreFile(fullName, callback);
    }

    private static ResultCallback2 listCallback(final ResultCallback2 callback) {
        return new ResultCallback2() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(toList((JSONObject) result));
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        };
    }

    /** The objects of the answer's data array; entries that are not objects are skipped. */
    private static List<JSONObject> toList(JSONObject result) {
        return JsonUtils.toList(result == null ? null : result.optJSONArray("data"));
    }
}
