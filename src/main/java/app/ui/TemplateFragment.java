/*
 * Shows templates from TemplateDataManager in a RecyclerView. onCreateView hides the list behind a
 * Lottie animation and calls loadTemplates only while the templates field is empty; because the
 * field outlives the view, a recreated view reuses it. A successful fetch turns each JSON entry
 * into a TemplateItem, appends it, and calls showTemplates, which hides the animation and sets a
 * fresh TemplateAdapter. onResume calls showTemplates whenever items are already held, and a
 * failed fetch leaves the paused animation as a tap-to-retry control.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import app.dialog.ToastUtil;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.velritec.ppt.SearchActivity;

import app.account.TemplateDataManager;
import app.adapter.TemplateAdapter;
import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.callback.ResultCallback2;

import org.json.JSONObject;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * TemplateFragment - 模板瀑布流展示
 *
 * 功能：
 * - 以两列瀑布流显示模板列表
 * - 加载时显示 Lottie 动画并隐藏列表，加载完成后显示列表
 * - 点击搜索栏跳转到搜索界面
 */
public class TemplateFragment extends BaseFragment {

    /**
     * Set in onAttach; the fetch callbacks use it for runOnUiThread, the error toast and the
     * adapter.
     */
    public Activity activity; // 宿主 Activity
    private View rootView; // 根布局
    private LottieAnimationView lottieLoading; // Lottie 加载动画

    // 模板数据类
    private final ArrayList<TemplateItem> templates = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragmentTemplate, container, false);

        // ========== 初始化 Lottie 和列表 ==========
        // 显示 Lottie 动画，隐藏列表
        rootView.findViewById(ViewIds.templateList).setVisibility(View.GONE);
        lottieLoading = rootView.findViewById(ViewIds.loadingAnimation);
        // Started even when templates are already held; in that case onResume hides it again
        // through showTemplates.
        lottieLoading.setVisibility(View.VISIBLE);
        lottieLoading.playAnimation(); // 播放动画

        // ========== 加载模板数据 ==========
        // 加载 type = 5 的模板
        if (templates.isEmpty()) {
            // Skipped when an earlier view already filled the list, so returning to the fragment
            // neither fetches again nor appends duplicates.
            loadTemplates();
        }

        // ========== 设置搜索按钮 ==========
        rootView.findViewById(ViewIds.searchBar).setOnClickListener(this::openSearch);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A plain Activity cast, so any host activity is accepted.
        this.activity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 跳转到搜索界面
     */
    private void openSearch(View view) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * 加载模板数据
     *
     * 获取 type=5 的模板，加载完成后显示模板列表，隐藏加载动画
     */
    private void loadTemplates() {
        // Results are appended to the templates field, which outlives the view, so onResume can
        // show them without fetching again. On failure the list stays hidden, the animation
        // pauses and tapping it loads again.
        TemplateDataManager.getInstance().fetchTemplates(5, -1, 1, 100, new ResultCallback2() {
            @Override
            public void onError(Object error) {
                activity.runOnUiThread(() -> {
                    lottieLoading.pauseAnimation();
                    ToastUtil.showErrorInContext(activity);
                    lottieLoading.setOnClickListener(v -> {
                        // The listener removes itself before retrying, so one tap triggers one
                        // loadTemplates call.
                        lottieLoading.setOnClickListener(null);
                        lottieLoading.playAnimation();
                        loadTemplates();
                    });
                });
            }

            @Override
            public void onSuccess(Object data) {
                // Unchecked cast: a non-List fails here, and a list holding other element types
                // fails with ClassCastException when parseTemplates reads an element.
                List<JSONObject> list = (List<JSONObject>) data;
                activity.runOnUiThread(() -> parseTemplates(list));
            }

            // Runs on the UI thread, so the runOnUiThread at its end runs showTemplates at once
            // rather than posting it. Every thumb URL gets the same fixed style suffix; the other
            // values are kept as optString returns them, so type and id stay strings.
            public void parseTemplates(List<JSONObject> list) {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject t = list.get(i);
                    templates.add(new TemplateItem(
                            t.optString("title"),
                            t.optString("thumb_url") + "?x-oss-process=style/template_thumb_small",
                            t.optString("file_url"),
                            t.optString("preview_path"),
                            t.optString("type"),
                            t.optString("id")
                    ));
                }
                // 数据加载完后更新到 UI - 显示列表，隐藏加载动画
                activity.runOnUiThread(() -> showTemplates());
            }
        });
    }

    /**
     * 恢复Fragment时检查模板数据是否已加载
     * 如果已加载则显示列表和隐藏加载动画
     */
    @Override
    public void onResume() {
        super.onResume();
        // Shows items fetched earlier without a new request; on first display the list is still
        // empty, and the fetch's success handler shows it instead.
        if (templates.size() > 0) {
            showTemplates();
        }
    }

    /**
     * Each call builds a new layout manager and adapter over the templates list, so a repeated
     * call replaces the previous adapter rather than adding to it.
     */
    public void showTemplates() {
        lottieLoading.setVisibility(View.GONE);
        rootView.findViewById(ViewIds.templateList).setVisibility(View.VISIBLE);
        lottieLoading.cancelAnimation();
        // Always reached on the UI thread, so setupRecyclerView runs immediately.
        activity.runOnUiThread(this::setupRecyclerView);
    }

    /**
     * 设置 RecyclerView 的适配器和布局管理器
     */
    private void setupRecyclerView() {
        RecyclerView rv = rootView.findViewById(ViewIds.templateList);
        // Two vertical spans: items fill two columns, each going to the shorter one.
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        TemplateAdapter adapter = new TemplateAdapter(templates, activity, true);
        rv.setAdapter(adapter);
    }

    /**
     * 模板数据类 - 存储单个模板的信息
     */
    public static class TemplateItem {
        /**
         * Fixed at construction; all six values are strings, so id and type keep their raw text
         * form.
         */
        private final String title;
        private final String thumbUrl;
        private final String fileUrl;
        private final String previewPath;
        private final String type;
        private final String id;

        public TemplateItem(String title, String thumbUrl, String fileUrl, String previewPath, String type, String id) {
            this.title = title;
            this.thumbUrl = thumbUrl;
            this.fileUrl = fileUrl;
            this.previewPath = previewPath;
            this.type = type;
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getPreviewPath() {
            return previewPath;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }
    }
}
