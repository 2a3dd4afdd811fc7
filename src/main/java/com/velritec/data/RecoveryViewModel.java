/*
 * Fetches the recovery list from TemplateDataManager as soon as the view model is built and passes
 * the result to recoveryList. The JSON reply's "data" array becomes RecoveryBean objects. Only
 * entries that have a url and whose extension is an office or PDF type are kept. An error or a
 * missing array yields an empty list instead, so either outcome of a load passes a list, possibly
 * empty.
 */
package com.velritec.data;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.u0_2;

import app.account.TemplateDataManager;
import app.callback.ResultCallback2;
import app.dialog.ToastUtil;
import app.filetype.FileTypeUtil;
import com.velritec.data.bean.RecoveryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecoveryViewModel extends u0_2  {

    /**
     * Replaced on every completed load. Entries keep the server's order, minus the filtered ones.
     */
    public b0_2<List<RecoveryBean>> recoveryList = new b0_2<List<RecoveryBean>>();
    public b0_2<String> errorMessage = new b0_2<String>("");


    /**
     * Building the view model sends a request right away.
     */
    public RecoveryViewModel() {
        // 初始化加载数据
        loadRecoveries();
    }


    /**
     * May be called again to refresh. Each call sends a new request and replaces the list when the
     * reply arrives.
     */
    public void loadRecoveries() {
        final TemplateDataManager mgr = TemplateDataManager.getInstance();
        mgr.loadRecoveryList(new ResultCallback2() {
            @Override
            public void onError(Object message) {
                ToastUtil.showErrorObj(message);
                // Clears the list on failure so observers do not keep showing entries from an
                // earlier load.
                recoveryList.m(Collections.<RecoveryBean>emptyList());
            }

            @Override
            public void onResult(Object data) {
                // The reply must be a JSONObject; any other type makes this cast throw.
                parseRecoveries((JSONObject) data);
            }

            private void parseRecoveries(JSONObject data) {

                JSONArray array = data.optJSONArray("data");
                if (null == array) {
                    recoveryList.m(Collections.<RecoveryBean>emptyList());
                } else {
                    List<RecoveryBean> l = new ArrayList<>();
                    for(int i=0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (null == item) {
                            continue;
                        }
                        // optString returns "" for a missing key, so entries without a url are
                        // dropped here.
                        String url = item.optString("url");
                        if (url.isEmpty()) {
                            continue;
                        }
                        // A missing ctime or fsize becomes 0 through optLong.
                        long itemTime = item.optLong("ctime");
                        long itemSize = item.optLong("fsize");
                        String status = item.optString("storageClass");
                        JSONObject item2 = item.optJSONObject("restoreInfo");
                        // Without restoreInfo the bean gets ongoing false and expiry 0.
                        boolean oString = false;
                        long expiry = 0;
                        if (item2 != null) {
                            oString = item2.optBoolean("ongoing-request", false);
                            expiry = item2.optLong("expiry-date", 0);
                        }

                        RecoveryBean bean = new RecoveryBean(url, itemTime, itemSize, status, oString, expiry);
                        // Filtering happens after the bean is built because ext is derived from
                        // the url in RecoveryBean's constructor. An entry whose ext is neither
                        // office nor PDF is dropped even though it has a url.
                        if (FileTypeUtil.isOfficeExt(bean.ext) || FileTypeUtil.isPdfExt(bean.ext)) {
                            l.add(bean);
                        }
                    }
                    // Set even when every item was filtered out, giving an empty list rather than
                    // no update.
                    recoveryList.m(l);
                }
            }
        });
    }
}
