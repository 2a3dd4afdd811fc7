/*
 * Loads recent editor-history records on a new thread at every resume and pull-to-refresh, posting
 * the list into recentListData. Two observers, one on that list and one on the search text, both
 * call filterAndShow with the other's latest value, so whichever changes last decides what the
 * adapter shows. Tapping a record opens it in edit mode through ActivityNavigator.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.RecordAdapter;
import app.analytics.Analytics;
import app.binding.FragmentListBinding;
import app.core.AppConfig;
import app.flow.ActivityNavigator;

import com.velritec.ppt.data.RecoveryViewModel;
import com.velritec.ppt.db.AppDataBase;
import com.velritec.ppt.db.entity.EditorHistory;
import com.priratra.globallibs.ui.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists recent editor-history records and filters them by the text held in the activity-scoped
 * RecoveryViewModel's search, which this fragment uses as the search keyword.
 */
public class RecentFilesFragment extends Fragment {

    private FragmentListBinding binding;
    private RecordAdapter adapter;
    private AppDataBase database;
    private RecoveryViewModel viewModel;
    /**
     * Last loaded list; written with postValue from the worker thread and read by
     * applySearchQuery.
     */
    private MutableLiveData<List<EditorHistory>> recentListData = new MutableLiveData<>();

    private void setupRecycler() {
        adapter = new RecordAdapter(this::openRecentItem);
        binding.recycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        binding.recycler.setAdapter(adapter);

    }

    private void openRecentItem(EditorHistory item) {
        // Once the host activity is gone, neither the analytics event nor the navigation happens.
        if (UiHelper.isActivityGone(getActivity())) {
            return;
        }
        Analytics.logEvent("最近打开-恢复");
        ActivityNavigator.getInstance().openGaldeRio(getActivity(), item.url, item.docName, item.savePath, (int) item.fileSize, "edit", "unknown");
    }

    private void loadRecentFromDb() {
        // Runs on the worker thread from refreshData; postValue hands the list to the main thread,
        // and if several posts land before it runs, only the last is delivered.
        List<EditorHistory> list = database.getEditorHistoryDao().getRecentRecords(System.currentTimeMillis());
        recentListData.postValue(list);
    }

    private void applyLoadedList(List<EditorHistory> list) {
        // If no search text has been set yet, filterAndShow returns without drawing.
        filterAndShow(list, viewModel.search.getValue());
    }

    private void applySearchQuery(String query) {
        // Before the first load completes the list is null, so a search change alone draws
        // nothing.
        filterAndShow(recentListData.getValue(), query);
    }

    public static RecentFilesFragment newInstance() {
        RecentFilesFragment fragment = new RecentFilesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    private void refreshData() {
        new Thread(() -> {
            loadRecentFromDb();
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentListBinding.inflate(inflater, container, false);
        // 初始化ViewModel
        viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity())
                .get(RecoveryViewModel.class);
        database = AppDataBase.getInstance(AppConfig.context);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view; the observers are bound to the view lifecycle, so they are
        // removed along with it.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the page picks up new history.
        refreshData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before observeData, since observers may deliver values at once.
        setupRecycler();
        observeData();
    }

    private void observeData() {
        binding.refreshLayout.setOnRefreshListener(this::refreshData);
        // 观察列表数据（主页面RecyclerView用）
        recentListData.observe(getViewLifecycleOwner(), this::applyLoadedList);

        // 观察搜索关键词
        viewModel.search.observe(getViewLifecycleOwner(), this::applySearchQuery);
    }

    /**
     * 过滤并显示列表
     *
     * @param originalList 原始列表
     * @param query        搜索关键词
     */
    private void filterAndShow(List<EditorHistory> originalList, String query) {
        List<EditorHistory> filteredList = new ArrayList<>();

        // 检查原始列表是否为空
        if (originalList == null) {
            // With no list or no query the method returns before touching the adapter, so a
            // running refresh spinner keeps spinning.
            return;
        }
        if (query == null) {
            return;
        }

        // 根据搜索关键词过滤 
        for (EditorHistory item : originalList) {
            // Case-sensitive substring test: query "plan" keeps "Q3 plan" but drops "Plan A".
            if (item.docName.contains(query)) {
                filteredList.add(item);
            }
        }

        // 更新RecyclerView 
        adapter.submitList(filteredList);
        // 停止刷新动画 
        binding.refreshLayout.setRefreshing(false);
        // 根据是否为空显示不同的布局 
        if (filteredList.isEmpty()) {
            // The content view is shown only when nothing matches, and hidden otherwise.
            binding.content.setVisibility(View.VISIBLE);
        } else {
            binding.content.setVisibility(View.GONE);
        }
    }
}
