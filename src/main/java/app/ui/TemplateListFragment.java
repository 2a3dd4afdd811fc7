/*
 * Shows templates as a two-column grid of cards inside a scroll view, fetched page by page from
 * TemplateDataManager. Each fetched item is appended to six parallel lists at the same index, and
 * addTemplateCards creates cards from loadedCount up to a target total. Reaching the scroll bottom
 * advances pageNo and requests the next page while hasMore holds; an empty page clears hasMore and
 * shows the no_more_tip view. The lists outlive the view, so a recreated view is rebuilt from them
 * in onResume.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.priratra.globallibs.ui.UiHelper;

import app.account.TemplateDataManager;
import app.base.BaseFragment;
import app.callback.ResultCallback2;
import app.dialog.ToastUtil;
import app.flow.ActivityNavigator;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TemplateListFragment extends BaseFragment {
    public Activity activity;
    /**
     * Sent to fetchTemplates; the no-argument constructor, which the framework uses when
     * recreating a fragment, leaves it at 1.
     */
    public int category = 1;  // 类型编号
    private View rootView;
    private LottieAnimationView loadingView;   // 加载中视图
    final int pageSize = 10;   // 每页数量
    /**
     * Rises on every bottom hit and falls back after a failed page.
     */
    private int pageNo = 1;    // 当前页
    /**
     * Cleared by an empty page; once false, bottom hits no longer fetch.
     */
    private boolean hasMore = true; // 是否还有更多数据，用于判断是否加载更多
    /**
     * Count of positions already given a card; reset in onCreateView because a new view has none.
     */
    private int loadedCount;  // 当前已显示的Item数量
    // 缓存数据
    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * All six lists grow together in onSuccess, so one index names the same template in each.
     */
    private final ArrayList<String> thumbUrls = new ArrayList<>();
    private final ArrayList<String> fileUrls = new ArrayList<>();
    private final ArrayList<String> ids = new ArrayList<>();
    private final ArrayList<String> previewPaths = new ArrayList<>();
    private final ArrayList<String> types = new ArrayList<>();

    /**
     * 左侧模板点击事件
     */
    private void onLeftItemClick(int position, View v) {
        // Clicks do nothing unless the rapid-click guard allows them. Left and right cards share
        // the same path.
        if (UiHelper.isRapidClick()) {
            return;
        }
        openTemplate(position);
    }


    /**
     * 右侧模板点击事件
     */
    private void onRightItemClick(int position, View v) {
        if (UiHelper.isRapidClick()) {
            return;
        }
        openTemplate(position);
    }

    /**
     * 滚动监听
     */
    private void onScrollChanged(ScrollView sv,
                                 View view,
                                 int scrollX,
                                 int scrollY,
                                 int oldScrollX,
                                 int oldScrollY) {
        // Bottom is reached when visible height plus scroll offset equals the content height, e.g.
        // 800 + 1200 = 2000. pageNo advances even when hasMore is false, but no request follows.
        View childView = sv.getChildAt(0);
        if (sv.getHeight() + sv.getScrollY() == childView.getHeight()) {
            pageNo++;
            if (hasMore) loadTemplates(pageNo);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity; card inflation, Glide
        // and runOnUiThread use this field.
        this.activity = (Activity) context;
    }

    public TemplateListFragment(int category) {
        this.category = category;
    }

    public TemplateListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_template_list, container, false);
        loadedCount = 0;
        // The grid stays hidden behind the loading animation until addTemplateCards first runs.
        rootView.findViewById(ViewIds.template_container).setVisibility(View.GONE);
        loadingView = rootView.findViewById(ViewIds.loading_animation);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
        // View.setOnScrollChangeListener exists from API 23, so older devices never page past the
        // first page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ScrollView sv = rootView.findViewById(ViewIds.scroll_view);
            sv.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                    onScrollChanged(sv, v, scrollX, scrollY, oldScrollX, oldScrollY));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only while nothing is shown, so returning to the fragment does not duplicate
        // cards. Cached templates are rebuilt; otherwise page 1 is loaded.
        if (loadedCount <= 0) {
            if (thumbUrls.isEmpty()) loadTemplates(1);
            else addTemplateCards(thumbUrls.size());
        }
    }

    void openTemplate(int position) {
        // ids and types are parsed with Integer.parseInt, so a missing or non-numeric value throws
        // NumberFormatException.
        ActivityNavigator.getInstance().downloadConfigAndPreview(activity,
                Integer.parseInt(ids.get(position)), Integer.parseInt(types.get(position)),
                titles.get(position), fileUrls.get(position), previewPaths.get(position));
    }

    /**
     * 添加模板卡片，每行左右两个
     *
     * @param current 新的总条目数
     */
    public void addTemplateCards(int current) {
        loadingView.setVisibility(View.GONE);
        rootView.findViewById(ViewIds.template_container).setVisibility(View.VISIBLE);
        loadingView.cancelAnimation();

        // 逐行添加卡片，直到达到总条目数
        while (loadedCount < current) {
            LinearLayout list = rootView.findViewById(ViewIds.template_container);   // 列表动态添加容器
            View row = LayoutInflater.from(activity).inflate(LayoutIds.item_template_row, null);
            LinearLayout card = row.findViewById(ViewIds.template_row);

            // 模板左右最外层背景
            View f1 = card.findViewById(ViewIds.left_card);
            View f2 = card.findViewById(ViewIds.right_card);

            // 左侧
            ImageView left = f1.findViewById(ViewIds.template_image);
            TextView t1 = f1.findViewById(ViewIds.template_title);

            // 右侧
            ImageView right = f2.findViewById(ViewIds.template_image);
            TextView t2 = f2.findViewById(ViewIds.template_title);

            // 左侧项
            if (loadedCount < thumbUrls.size() && thumbUrls.get(loadedCount) != null) {
                Glide.with((AppCompatActivity) activity).load(thumbUrls.get(loadedCount)).into(left);

                // 设置标题
                t1.setText(titles.get(loadedCount));

                // 获取当前index并保存
                int index = loadedCount;
                left.setOnClickListener(v -> onLeftItemClick(index, v));
            }
            // Counted even when nothing was filled, so a missing entry cannot stall the loop.
            loadedCount++;

            // 如果右侧没有更多项，则隐藏右侧卡片
            if (loadedCount >= current || loadedCount >= thumbUrls.size()) {
                f2.setVisibility(View.INVISIBLE);
                // 将卡片添加到容器中
                list.addView(card);
                continue;
            }
            // 右项
            if (thumbUrls.get(loadedCount) != null) {
                Glide.with((AppCompatActivity) activity).load(thumbUrls.get(loadedCount)).into(right);
                t2.setText(titles.get(loadedCount));
                int index = loadedCount;
                right.setOnClickListener(v -> onRightItemClick(index, v));
            }
            // 将卡片添加到容器中
            list.addView(card);
            loadedCount++;
        }
    }

    /**
     * 请求模板接口
     */
    private void loadTemplates(final int page) {
        // Results are handled through runOnUiThread, so view work lands on the main thread.
        TemplateDataManager.getInstance().fetchTemplates(2, category, page, pageSize, new ResultCallback2() {
            // 显示底部提示
            private void showLoading() {
                rootView.findViewById(ViewIds.no_more_tip).setVisibility(View.VISIBLE);
            }

            // 隐藏底部提示
            private void hideLoading() {
                rootView.findViewById(ViewIds.no_more_tip).setVisibility(View.GONE);
            }

            // 更新数据
            private void updateCount(List<JSONObject> templateArray) {
                // Target is new items plus cards already shown, e.g. 10 + 10 = 20; loadedCount is
                // read when this runs on the main thread.
                addTemplateCards(templateArray.size() + loadedCount);
            }

            @Override
            public void onError(Object error) {
                // Rolls pageNo back only when this page is still the current one and not page 1,
                // so the next bottom hit asks again: a failed page 3 leaves pageNo at 2.
                if (page > 1 && page == pageNo) pageNo--;
                ToastUtil.showErrorInContext(activity);
            }

            @Override
            public void onSuccess(Object response) {
                List<JSONObject> templateArray = (List<JSONObject>) response;
                // Every item adds one entry to each list in the same order, keeping them parallel.
                for (int i = 0; i < templateArray.size(); i++) {
                    JSONObject object = templateArray.get(i);
                    // 解析
                    String title = object.optString("title");
                    String id = object.optString("id");
                    String thumbUrl = object.optString("thumb_url");
                    String fileUrl = object.optString("file_url");
                    String previewPath = object.optString("preview_path");
                    String type = object.optString("type");
                    // 缓存数据
                    titles.add(title);
                    ids.add(id);
                    thumbUrls.add(thumbUrl);
                    fileUrls.add(fileUrl);
                    previewPaths.add(previewPath);
                    types.add(type);
                }
                Log.d("ContentValues", "onSuccess: 获取模板信息成功！" + response);
                // 添加到主线程
                activity.runOnUiThread(() -> updateCount(templateArray));
                // An empty page shows no_more_tip and clears hasMore, which stops further
                // requests.
                if (templateArray.size() == 0) {
                    activity.runOnUiThread(this::showLoading);
                    hasMore = false;
                } else {
                    // A non-empty page hides the tip again.
                    activity.runOnUiThread(this::hideLoading);
                }
            }
        });
    }
}
