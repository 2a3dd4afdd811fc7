/*
 * Searches templates by keyword and shows the hits in a two-column staggered grid. A keyword from
 * the launching intent, or the search key on the input, clears the result lists and starts an
 * asynchronous search. Its callback switches to the UI thread, appends each hit's fields to
 * parallel lists and rebuilds the grid. When a search returns nothing, an empty-state view is
 * shown and local templates are appended to the same lists instead. Each grid rebuild wraps
 * whatever the lists hold at that moment.
 */
package com.velritec.ppt;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.account.TemplateDataManager;
import app.adapter.MediaAdapter;
import app.analytics.Analytics;
import app.base.BaseActivity;
import app.callback.ResultCallback2;
import app.dialog.ToastUtil;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

import np.AppIntegrityGuard;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    /**
     * Raw list of JSONObject hits from the latest successful search. It is null until then, and
     * refreshView reads it right after handleResults sets it.
     */
    private List searchResults = null;
    /**
     * Parallel lists: index i in each holds one field of the same template, so every append must
     * touch each list the adapter reads.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<String> urls = new ArrayList<>();
    private final ArrayList<String> thumbUrls = new ArrayList<>();
    private final ArrayList<String> fileUrls = new ArrayList<>();
    private final ArrayList<String> types = new ArrayList<>();
    private final ArrayList<String> ids = new ArrayList<>();
    private final ArrayList<String> previewPaths = new ArrayList<>();
    private void refreshGrid() {
        setupGrid();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_UNSPECIFIED is what a hardware Enter key reports.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_UNSPECIFIED) {
            return false;
        } else if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        } else {
            // Results are only ever appended, so the adapter's lists are emptied here; otherwise
            // the old hits would stay at the front of the grid.
            this.titles.clear();
            this.thumbUrls.clear();
            this.fileUrls.clear();
            this.types.clear();
            this.ids.clear();
            this.previewPaths.clear();
            searchTemplates(v.getText().toString());
            return true;
        }
    }

    /**
     * Fills the grid's lists from locally held templates when a search finds nothing. It is
     * reached from refreshView on the UI thread, so runOnUiThread runs the refresh at once.
     */
    private void loadLocalTemplates() {
        List<JSONObject> list = TemplateDataManager.getInstance().getLocalTemplates(2);
        for (int i = 0; i < list.size(); i++) {
            JSONObject obj = list.get(i);
            titles.add(obj.optString("title"));
            ids.add(obj.optString("id"));
            urls.add(obj.optString("url"));
            thumbUrls.add(obj.optString("thumb_url"));
            previewPaths.add(obj.optString("preview_path"));
            fileUrls.add(obj.optString("file_url"));
            types.add(obj.optString("type"));
        }
        runOnUiThread(this::refreshGrid);
    }

    /**
     * Builds a fresh adapter over the shared lists on every call, so the grid shows what they hold
     * now.
     */
    public void setupGrid() {

        RecyclerView recyclerView = findViewById(ViewIds.searchRecyclerView);

        // 设置瀑布流布局
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(new MediaAdapter(titles, thumbUrls, ids, previewPaths, fileUrls, types, this));

    }

    /**
     * Logs the keyword as an analytics event, then searches asynchronously. Results arrive in
     * handleResults; a failure only shows an error toast and leaves the lists as they were.
     */
    public void searchTemplates(String kw) {
        Analytics.logEvent("模板搜索", kw);
        TemplateDataManager.getInstance().search(kw, 2, 1, 100, new ResultCallback2() {
            @Override
            public void onSuccess(Object response) {
                handleResults((List) response);
            }

            // Appends one entry per result to each list. This runs on the callback's thread, so
            // the lists and the grid are only touched after the switch to the UI thread.
            public void handleResults(List response) {
                runOnUi(() -> {
                    searchResults = response;
                    for (int i = 0; i < searchResults.size(); i++) {
                        JSONObject obj = ((JSONObject) searchResults.get(i));
                        titles.add(obj.optString("title"));
                        ids.add(obj.optString("id"));
                        thumbUrls.add(obj.optString("thumb_url"));
                        fileUrls.add(obj.optString("file_url"));
                        previewPaths.add(obj.optString("preview_path"));
                        types.add(obj.optString("type"));
                    }
                    refresh();
                });
            }

            private void refresh() {
                refreshView();
            }

            @Override
            public void onError(Object errorMsg) {
                ToastUtil.showErrorInContext(SearchActivity.this);
            }
        });

    }

    /**
     * Runs on the UI thread once results are stored. For example, zero hits show the empty view
     * and load local templates; one or more hide it and rebuild the grid.
     */
    public void refreshView() {
        if (searchResults.size() == 0) {
            findViewById(ViewIds.emptyView).setVisibility(View.VISIBLE);
            loadLocalTemplates();
        } else {
            findViewById(ViewIds.emptyView).setVisibility(View.GONE);
            setupGrid();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!AppIntegrityGuard.verify(this)) { System.exit(0); finish(); return; }
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySearch);
        setImmersiveBar(true, findViewById(ViewIds.topBar));

        EditText et = findViewById(ViewIds.searchInput);

        // A keyword passed in the intent extra prefills the input and is searched at once, before
        // the editor listener is attached.
        String kw = getIntent().getStringExtra("kw");
        if (kw != null) {
            et.setText(kw);
            searchTemplates(kw);
        }
        et.setSelected(true);
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        // Single-line input makes Enter send an editor action to the listener below instead of
        // inserting a newline.
        et.setSingleLine();
        et.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));


    }
}
