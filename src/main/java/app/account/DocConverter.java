/*
 * Runs server-side document conversions as upload-then-poll jobs. docToPdf, docToPic and pdfToDoc
 * pass their argument map to uploadAndSubmit. That method uploads each Uri in the map through the
 * shared UploadCache, swaps the Uris for their upload results, and asks ApiClient.requestTask for
 * a task id. recheckResult then polls that id once a second until the server returns the empty
 * sentinel or an http address, whose JSON becomes the result. submitTask reaches the same polling
 * by uploading a JSON payload instead of files.
 */
package app.account;

import java.util.HashMap;

import app.core.AppUtils;
import app.callback.Callback2;
import app.callback.ResultCallback2;

import org.json.JSONObject;

public class DocConverter {
    private static DocConverter instance;

    public DocConverter() {

    }

    public static DocConverter getInstance() {
        if (instance == null) {
            instance = new DocConverter();
        }
        return instance;
    }

    final String ocrUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic";
    final String ocrUrlFallback = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic";
    final String unsetValue = "-1";


    /**
     * Both callbacks are forwarded unchanged, so the caller gets the downloaded result JSON, or
     * null when the task reports the empty sentinel; docToPic and pdfToDoc differ only in the api
     * type string.
     */
    public void docToPdf(HashMap map, ResultCallback2 callback) {
        uploadAndSubmit("oo_doc2pdf", map, new ResultCallback2() {
            @Override
            public void onError(Object data) {
                callback.onError(data);
            }

            @Override
            public void onSuccess(Object data) {
                JSONObject obj = (JSONObject) data;
                parseResult(obj);
            }

            public void parseResult(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }

    public void docToPic(HashMap map, ResultCallback2 callback) {
        uploadAndSubmit("doc2pic", map, new ResultCallback2() {
            @Override
            public void onError(Object data) {
                callback.onError(data);
            }

            @Override
            public void onSuccess(Object data) {
                JSONObject obj = (JSONObject) data;
                parseResult(obj);
            }

            public void parseResult(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Serializes the request and uploads it under a name made of the time string, an underscore
     * and the api type; UploadListener then turns the returned hash into a big task and starts
     * polling.
     */
    public void submitTask(String apiType, JSONObject data, ResultCallback2 callback) {
        String payload = data.toString();
        final String unixTime = app.util.AppUtils.getUnixTimeString();
        String time = unixTime + "_" + apiType;
        FileUploader.getInstance().uploadByPath(payload, time, new UploadListener(this, apiType, callback));

    }

    /**
     * The map may mix Uri, Uri[] and plain values; addUris must run before start so the cache
     * knows which Uris are pending, and buildJson runs only after all uploads so each Uri resolves
     * to its result.
     */
    public void uploadAndSubmit(String apiType, HashMap map, ResultCallback2 callback) {
        UploadCache cache = UploadCache.getInstance();
        // Set on the shared cache, so uploads use uploadWithInfo and its JSON string replaces each
        // Uri; the flag stays set for later users of the cache.
        cache.fastUpload = true;
        cache.addUris(map);
        UploadCache.getInstance().start(new Callback2() {
            @Override
            public void onResult(Object data) {
                onUploaded((Boolean) data);
            }

            public void onUploaded(Boolean result) {
                JSONObject json = cache.buildJson(map);
                // 上传成功后,提交任务
                DocConverter.this.queryTask(apiType, json, callback);
            }

            @Override
            public void onError(Object result) {
                callback.onError(result);
            }
        });
    }

    /**
     * requestTask answers with a task id string, and the first status check waits one second
     * instead of running at once.
     */
    public void queryTask(String apiType, JSONObject data, ResultCallback2 callback) {
        ApiClient.getInstance().requestTask(apiType, data, new ResultCallback2() {
            @Override
            public void onSuccess(Object data) {
                onPollResult((String) data);
            }

            public void onPollResult(String id) {
                AppUtils.runDelayed(1000, () -> retry(id, apiType, callback));
            }

            @Override
            public void onError(Object data) {
                callback.onError(data);
            }
        });
    }

    /**
     * Each poll reply is a string: the unsetValue sentinel ends with onSuccess(null), an address
     * starting with http is fetched and its JSON delivered, and anything else, null included,
     * schedules another poll one second later, repeating until one of the first two cases or an
     * error.
     */
    final void recheckResult(String taskId, String apiType, ResultCallback2 callback) {
        ApiClient.getInstance().queryTask(taskId, apiType, new ResultCallback2() {
            @Override
            public void onError(Object data) {
                callback.onError(data);
            }

            @Override
            public void onSuccess(Object data) {
                onPollResult((String) data);
            }

            public void onPollResult(String resultUrl) {
                final String url = resultUrl;
                if (unsetValue.equals(url)) {
                    // -1 时返回空结果
                    callback.onSuccess(null);
                    return;
                } else if (url != null && url.startsWith("http")) {

                    app.util.AppUtils.getJsonFromUrl(url, new ResultCallback2() {
                        @Override
                        public void onError(Object data) {
                            callback.onError(data);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            JSONObject obj = (JSONObject) data;
                            parseResult(obj);
                        }

                        public void parseResult(JSONObject data) {
                            callback.onSuccess(data);
                        }
                    });
                } else {
                    AppUtils.runDelayed(1000, () -> retry(taskId, apiType, callback));
                }
            }

        });

    }

    /**
     * Shared re-entry point for the delayed polls scheduled by queryTask and by recheckResult
     * itself.
     */
    private void retry(String id, String apiType, ResultCallback2 callback) {
        recheckResult(id, apiType, callback);
    }

    public void pdfToDoc(HashMap map, ResultCallback2 callback) {
        uploadAndSubmit("pdf2doc", map, new ResultCallback2() {
            @Override
            public void onError(Object data) {
                callback.onError(data);
            }

            @Override
            public void onSuccess(Object data) {
                JSONObject obj = (JSONObject) data;
                parseResult(obj);
            }

            public void parseResult(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }


}
