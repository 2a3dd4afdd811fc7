/*
 * Fetches the file history list from ApiClient and publishes the PPT and PDF entries as
 * RecoveryBean objects in recoveryData. The constructor starts the request, and initHistory can be
 * called again to refresh. Every outcome, failures included, posts a list, so observers always
 * receive a value.
 */
package com.velritec.ppt.data;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velritec.ppt.data.bean.RecoveryBean;

import app.account.ApiClient;

import app.filetype.FileTypeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callback.ResultCallback2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dialog.ToastUtil;

public class RecoveryViewModel extends ViewModel {

    public MutableLiveData<List<RecoveryBean>> recoveryData = new MutableLiveData<>();
    public MutableLiveData<String> search = new MutableLiveData<>("");

    public RecoveryViewModel() {
        initHistory();
    }

    public void initHistory() {
        ApiClient.getInstance().listHistory(new ResultCallback2() {
            @Override
            public void onError(Object e) {
                // An error posts an empty list, replacing any earlier result.
                ToastUtil.showErrorObj(e);
                recoveryData.postValue(Collections.emptyList());
            }

            @Override
            public void onSuccess(Object response) {
                // Delegates to the JSONObject overload; a response of any other type would throw
                // ClassCastException here.
                onSuccess((JSONObject) response);
            }

            public void onSuccess(JSONObject object) {
                JSONArray data = object.optJSONArray("data");
                if (data == null) {
                    recoveryData.postValue(Collections.emptyList());
                    return;
                }
                List<RecoveryBean> result = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    // Array entries that are not objects are skipped, as are entries without a
                    // url, for which optString gives an empty string.
                    JSONObject jo = data.optJSONObject(i);
                    if (jo == null) {
                        continue;
                    }
                    String url = jo.optString("url");
                    if (url.isEmpty()) {
                        continue;
                    }
                    long time = jo.optLong("ctime");
                    long size = jo.optLong("fsize");
                    String status = jo.optString("storageClass");
                    JSONObject restoreInfo = jo.optJSONObject("restoreInfo");
                    long expirationTime = 0;
                    boolean ongoing = false;
                    // Without restoreInfo the bean gets ongoing false and expiry 0.
                    if (restoreInfo != null) {
                        ongoing = restoreInfo.optBoolean("ongoing-request", false);
                        expirationTime = restoreInfo.optLong("expiry-date", 0L);
                    }

                    RecoveryBean bean = new RecoveryBean(url, time, size, status, ongoing,
                            expirationTime);
                    // bean.ext is derived from the url in the RecoveryBean constructor, so only
                    // entries whose decoded extension FileTypeUtil accepts as PPT or PDF are kept.
                    if (FileTypeUtil.isPptExt(bean.ext) || FileTypeUtil.isPdfExt(bean.ext)) {
                        result.add(bean);
                    }
                }
                // postValue may be called from any thread, unlike setValue.
                recoveryData.postValue(result);
            }
        });
    }
}
