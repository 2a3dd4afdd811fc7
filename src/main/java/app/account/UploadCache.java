/*
 * Keeps a shared map from each Uri to its upload result, with null marking a Uri still to upload.
 * Callers register the Uris of an argument map with addUris and call start with a callback. After
 * onResult(true) they call buildJson with the same map to get JSON in which each Uri is replaced
 * by its stored result. Uploads run one at a time, and entries stay between runs.
 */
package app.account;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import app.callback.Callback2;
import app.callback.CallbackHelper;
import app.callback.ProgressCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppConfig;
import app.core.AppUtils;
import app.res.StringRes;

public class UploadCache {
    private static UploadCache instance;

    public static UploadCache getInstance() {
        if (instance == null) {
            instance = new UploadCache();
        }
        return instance;
    }

    /**
     * Entries are never removed, so results from earlier requests stay for the life of the
     * instance.
     */
    HashMap<Uri, String> uploadedUrls = new HashMap<>();
    /**
     * When true, uploadWithInfo runs and its JSON string is stored; when false, uploadUri runs and
     * its returned string is stored.
     */
    public boolean fastUpload = false;
    Callback2 uploadCallback;

    /**
     * Puts null for each Uri found as a value or inside a Uri[] value, so a Uri uploaded before is
     * queued again. Other value types are ignored, and the old completion callback is dropped
     * until start sets a new one.
     */
    public void addUris(HashMap map) {
        if (map == null) return;
        uploadCallback = null;
        Object objs[] = map.entrySet().toArray();
        for (int i = 0; i < objs.length; ++i) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) objs[i];
            Object value = entry.getValue();
            if (value instanceof Uri) {

                Uri uri = (Uri) value;
                uploadedUrls.put(uri, null);

            } else if (value instanceof Uri[]) {
                Uri[] uris = (Uri[]) value;
                for (Uri uri : uris) {
                    uploadedUrls.put(uri, null);
                }
            }
        }
    }


    /**
     * Example: {file: u1, pages: [u2, u3], mode: a} becomes {file: r1, pages: [r2, r3], mode: a},
     * where r1 to r3 are the stored upload results; String[] values become JSON arrays and other
     * values are put as they are.
     */
    public JSONObject buildJson(HashMap map) {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        Object objs[] = map.entrySet().toArray();
        for (int i = 0; i < objs.length; ++i) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) objs[i];
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                if ((value instanceof Uri)) {

                    Uri uri = (Uri) entry.getValue();
                    json.put(key, uploadedUrls.get(uri));
                } else if ((value instanceof Uri[])) {

                    Uri[] uris = (Uri[]) entry.getValue();
                    JSONArray array = new JSONArray();
                    for (Uri uri : uris) {
                        array.put(uploadedUrls.get(uri));
                    }
                    json.put(key, array);
                } else if (value instanceof String[]) {
                    String[] strings = (String[]) entry.getValue();
                    JSONArray array = new JSONArray();
                    for (String s : strings) {
                        array.put(s);
                    }
                    json.put(key, array);
                } else {
                    json.put(key, entry.getValue());
                }

            } catch (Exception ex) {
                AppUtils.rethrow(ex);
            }
        }
        return json;
    }


    /**
     * Call after addUris. The callback receives onResult(true) once no null value remains, or
     * onError on the first failed upload; with nothing pending it reports true before start
     * returns.
     */
    public void start(Callback2 callback) {
        this.uploadCallback = callback;
        uploadNext();
    }

    /**
     * Uploads one pending Uri at a time. Each success stores the result and re-enters this method,
     * which rescans until no null value remains. Example: three pending Uris give three uploads in
     * sequence, then one onResult(true).
     */
    private void uploadNext() {

        // Scans a snapshot of the entries and returns after starting the first pending upload, so
        // this method starts one upload per call.
        Object objs[] = uploadedUrls.entrySet().toArray();
        // 首先上传未上传的
        for (int i = 0; i < objs.length; ++i) {
            Map.Entry<Uri, String> entry = (Map.Entry<Uri, String>) objs[i];
            Uri uri = entry.getKey();
            String value = entry.getValue();
            if (value == null) {
                if (fastUpload) {
                    FileUploader.getInstance().uploadWithInfo(uri, new ProgressCallback() {


                        @Override
                        public void onSuccess(String jsonString) {
                            uploadedUrls.put(uri, jsonString);
                            UploadCache.this.uploadNext();
                        }

                        @Override
                        public void onProgress(float progress) {
                            CallbackHelper.onProgress(this, progress);
                        }

                        @Override
                        public void onError(Object msg) {
                            // A failure ends the chain: the Uri keeps its null value and the
                            // callback gets the localized upload_failed text, not the upload
                            // error.
                            UploadCache.this.uploadCallback.onError(AppConfig.context.getString(StringRes.upload_failed));
                        }
                    });
                } else {

                    FileUploader.getInstance().uploadUri(uri, new ProgressCallback() {


                        @Override
                        public void onSuccess(String url) {
                            uploadedUrls.put(uri, url);
                            UploadCache.this.uploadNext();
                        }

                        @Override
                        public void onProgress(float progress) {
                            CallbackHelper.onProgress(this, progress);
                        }

                        @Override
                        public void onError(Object msg) {
                            UploadCache.this.uploadCallback.onError(AppConfig.context.getString(StringRes.upload_failed));
                        }
                    });
                }
                return;
            }
        }
        // 都成功后,返回
        uploadCallback.onResult(true);

    }
}
