/*
 * Lists recoverable files for one tab, chosen by the position argument: 0 shows all items, 1 shows
 * only Word extensions and 2 shows only PPT extensions. The RecoveryViewModel is scoped to the
 * activity, so every tab instance shares the same recovery data and search text, and each instance
 * filters them with its own position. Pull-to-refresh and a successful fetch both call
 * initHistory, which causes recoveryData to emit again. Tapping an item either opens it for
 * editing or, when it is expired, shows a message and may start a fetch.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velritec.ppt.data.RecoveryViewModel;
import com.velritec.ppt.data.bean.RecoveryBean;
import com.priratra.globallibs.ui.UiHelper;

import app.account.TemplateDataManager;
import app.adapter.RecoveryAdapter;
import app.analytics.Analytics;
import app.binding.FragmentListBinding;
import app.res.StringRes;
import app.dialog.MessageDialog;
import app.filetype.FileTypeUtil;
import app.flow.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class RecoveryFragment extends Fragment {
    private FragmentListBinding binding;
    private RecoveryAdapter adapter;
    /**
     * This is the tab filter read from the "position" argument. It stays 0, which means all items,
     * when no arguments are set; any value other than 0, 1 or 2 matches nothing.
     */
    private int position;
    /**
     * Package-private so that RecoveryCallback can reach it; it is assigned in onCreateView.
     */
    RecoveryViewModel viewModel;

    public static void initStatic() {
        noOpOnInit();
    }

    public static void releaseStatic() {
        noOpOnRelease();
    }

    private void setupRecyclerView() {
        // Each item click passes the tapped bean to openRecoveryItem.
        this.adapter = new RecoveryAdapter(bean -> openRecoveryItem(bean));
        this.binding.recycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        this.binding.recycler.setAdapter(this.adapter);
    }

    private static void noOpOnRelease() {
    }

    private static void noOpOnInit() {
    }

    private void openRecoveryItem(RecoveryBean recoveryBean) {
        FragmentActivity activity = getActivity();
        // Stops when the activity is gone, because the code below casts it to AppCompatActivity
        // and shows dialogs on it.
        if (UiHelper.isActivityGone(activity)) {
            return;
        }
        String stringOrDefault = UiHelper.getStringRes(StringRes.DEFAULT_TEXT_ID, "2-5");
        // An item counts as expired when its status is not "Standard" and its expiryDate, in
        // seconds, is at or before now. For example, expiryDate 1000 is expired once
        // currentTimeMillis reaches 1,000,000, because 1,000,000 / 1000 = 1000.
        if (!"Standard".equals(recoveryBean.status) && recoveryBean.expiryDate <= System.currentTimeMillis() / 1000) {
            if (recoveryBean.ongoing) {
                // An expired item that is still ongoing only gets the message, and no fetch is
                // started.
                MessageDialog.showMessage(stringOrDefault, (AppCompatActivity) activity, new CancelableCallback());
                return;
            }
            Analytics.logEvent("文件找回-恢复过期文件");
            // Requests the file by fullName; RecoveryCallback then reloads the history on success
            // or shows the error as a toast.
            TemplateDataManager.getInstance().fetchFile(recoveryBean.fullName, new RecoveryCallback(this));
            MessageDialog.showMessage(stringOrDefault, (AppCompatActivity) activity, new DismissCallback());
            return;
        }
        Analytics.logEvent("文件找回-恢复");
        // Standard items and items that have not expired open for editing by url and name.
        ActivityNavigator.getInstance().requireLoginForDocument(activity, recoveryBean.url, recoveryBean.name, "edit", "unknown");
    }

    private void filterAndShow(List<RecoveryBean> list) {
        ArrayList arrayList = new ArrayList();
        for (RecoveryBean recoveryBean : list) {
            int i = this.position;
            // The same tab test is used in filterByName, so a change to one must be mirrored in
            // the other.
            if (i == 0 || ((i == 1 && FileTypeUtil.isWordExt(recoveryBean.ext)) || (this.position == 2 && FileTypeUtil.isPptExt(recoveryBean.ext)))) {
                arrayList.add(recoveryBean);
            }
        }
        // Stops the refresh spinner. The content view is then made visible (0) only when the
        // filtered list is empty and is hidden (8) otherwise.
        this.binding.refreshLayout.setRefreshing(false);
        this.adapter.submitList(arrayList);
        if (arrayList.isEmpty()) {
            this.binding.content.setVisibility(0);
        } else {
            this.binding.content.setVisibility(8);
        }
    }

    /**
     * Filters the current recoveryData by name substring and then by tab. An empty search string
     * matches every name, because contains("") is true. Null data gives an empty list. Unlike
     * filterAndShow, this method leaves the spinner and the content visibility unchanged.
     */
    private void filterByName(String str) {
        List list = (List) this.viewModel.recoveryData.getValue();
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            for (RecoveryBean recoveryBean : (List<RecoveryBean>) list) {
                if (recoveryBean.name.contains(str)) {
                    int i = this.position;
                    if (i == 0 || ((i == 1 && FileTypeUtil.isWordExt(recoveryBean.ext)) || (this.position == 2 && FileTypeUtil.isPptExt(recoveryBean.ext)))) {
                        arrayList.add(recoveryBean);
                    }
                }
            }
        }
        this.adapter.submitList(arrayList);
    }

    private void refreshData() {
        this.viewModel.initHistory();
    }

    /**
     * Stores the tab index under the "position" key that onCreate reads back.
     */
    public static RecoveryFragment newInstance(int i) {
        RecoveryFragment recoveryFragment = new RecoveryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", i);
        recoveryFragment.setArguments(bundle);
        return recoveryFragment;
    }

    private void observeData() {
        // The observers are bound to the view lifecycle, so they stop together with the view whose
        // binding onDestroyView clears.
        this.viewModel.recoveryData.observe(getViewLifecycleOwner(), obj -> filterAndShow((List) obj));
        this.viewModel.search.observe(getViewLifecycleOwner(), obj -> filterByName((String) obj));
        this.binding.refreshLayout.setOnRefreshListener(() -> refreshData());
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.position = getArguments().getInt("position");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = FragmentListBinding.inflate(layoutInflater, viewGroup, false);
        // A provider built on requireActivity() returns the instance shared by every fragment of
        // that activity.
        this.viewModel = (RecoveryViewModel) new ViewModelProvider(requireActivity()).get(RecoveryViewModel.class);
        return this.binding.getRoot();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view is not held.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The adapter must exist before observeData, because every emission calls
        // adapter.submitList.
        setupRecyclerView();
        observeData();
    }
}
