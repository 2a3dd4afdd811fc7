/*
 * Routes a file-selection request through optional chooser and rationale prompts to one of three
 * places: the system picker, an ActionFragment, or this full-screen dialog that lists files on the
 * device. The static instance marks the dialog that is showing; while it is set, new requests are
 * ignored, and it is cleared on dismiss. Inside the dialog, picking a tab loads its file list on a
 * background thread through MediaQuery, and applyData fills the adapter on the UI thread. Tabs 1
 * and 2 need extra access; when it is missing, the choice is kept in pendingType and retried after
 * handleActivityResult sees the access result. Selected files reach the caller through
 * ResultCallback.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragmentDialog;
import app.callback.PickCallback;
import app.callback.ResultCallback;
import app.core.AppUtils;
import app.core.R;
import app.files2.FilePicker;
import app.files2.MediaQuery;
import app.filepicker.BaseFileAdapter;
import app.filepicker.ChipBar;
import app.filepicker.CompactFileAdapter;
import app.filepicker.FileDialogFragment;
import app.filepicker.FileListAdapter;
import app.filepicker.FileTypeTabBar;
import app.filepicker.ImageFileAdapter;
import app.permission.DialogHelper;
import app.permission.PermissionChecker;
import app.filetype.FileTypeUtil;

import java.util.List;

public class PermissionDialogFragment extends BaseFragmentDialog {

    // UI 组件
    private LinearLayout topLayout, bottomLayout, pageLayout,footerLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private SearchView searchView;
    private FileTypeTabBar primaryAdapter; // 一级分类
    private ChipBar secondaryAdapter; // 二级分类
    /**
     * Chosen by type in initViews; holds the current selection, the search keyword and the
     * extension filter.
     */
    private BaseFileAdapter adapter;

    private View rootView;

    // 数据
    private int type, selectCount;
    /**
     * File-type codes; initViews turns them into extension labels and MIME type values through
     * FileTypeUtil.
     */
    private int[] permissionCodes;
    /**
     * Used both as the filter for chip 0 and as the extensions searched for in loadList.
     */
    private String[] labels;
    private String[] values;


    /**
     * Set in createAndShow and cleared in onDismiss and dismissActive; while it is non-null,
     * requestByType and requestPermissionFlow return without doing anything.
     */
    static PermissionDialogFragment instance;
    /**
     * Shared system picker; handleActivityResult forwards every activity result to it.
     */
    static FilePicker filePicker = new FilePicker();

    // 运行时动态添加权限判断，以及是否使用窗口来引导授权
    public static boolean useRationale = true, useDialog = true;

    private ResultCallback callback;
    private AppCompatActivity activity;
    /**
     * -1 means nothing is pending; onTypeChosen stores tab 1 or 2 here when it has to ask for
     * access first.
     */
    private int pendingType = -1;

    //定义一个一级标签页内容
    public static final  int ALL_TYPES[] = { 0, 1, 2 };
    //定义一个一级标签页内容
    public static final  int SINGLE_TYPES[] = { 0 };

    /**
     * type selects the layout, adapter and tabs in initViews; a selectCount above 1 shows the
     * paging area and delivers results only from the confirm button.
     */
    public PermissionDialogFragment(AppCompatActivity activity, int type,
                                    int[] permissionCodes,
                                    int selectCount) {
        this.type = type;
        this.permissionCodes = permissionCodes;
        this.activity = activity;
        this.selectCount = selectCount;
    }

    public static boolean isPermissionReady() {
        // Global builds never count as ready, whatever PermissionChecker reports.
        if (AppUtils.isGlobal()) {
            return false;
        }
        // 检查是否拥有必要的权限
        if (!PermissionChecker.isEnabled())
            return false;
        return true;
    }

    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Meant to be called from the host's onActivityResult. DialogHelper, PermissionChecker and
        // the file picker each see every result, and the method always returns true.
        DialogHelper.onActivityResult(activity, requestCode, resultCode, data);

        // A pending tab is retried only when PermissionChecker reports that this result was its
        // own.
        if (PermissionChecker.handleResult(activity, requestCode, resultCode, data)) {
            //说明已经返回了，尝试恢复中断的流程
            if (instance != null) {
                instance.resumePendingSelection();
            }
        }

        if (filePicker != null) {
            filePicker.onActivityResult(requestCode, resultCode, data);
        }
        return true;
    }

    public static void requestByType(AppCompatActivity activity, int fileType,
                              int type, int[] permissionCodes,
                              int selectMode,
                              ResultCallback callback) {
        if (instance != null) {
            return;
        }
        // useRationale also decides whether MediaQuery matches files by extension only.
        MediaQuery.queryByExtOnly = useRationale;
        // fileType 0 opens this dialog after a rationale, 1 opens the system picker filtered by
        // MIME types, 2 shows an ActionFragment, and -1 goes through the chooser without a dialog.
        // Any other value does nothing and never calls the callback.
        if (fileType == 0) {
            PermissionDialogFragment.requestWithRationale(activity, type, permissionCodes, selectMode, callback);
        } else if (fileType == 1) {
            String exts[] = FileTypeUtil.getMimeTypes(permissionCodes);
            filePicker.pickFileWithTypes(activity, exts, (paths)->{
                deliverList(callback, paths);
            });
        } else if (fileType == 2) {
            new ActionFragment().showIfNotShowing(activity);
        } else if (fileType == -1) {
            PermissionDialogFragment.requestWithoutDialog(activity, type, permissionCodes, selectMode, callback);
        }
    }

    public static void requestWithFlag(AppCompatActivity activity,
                                       int type, int[] permissionCodes, boolean showDialog,
                                       ResultCallback callback)
    {
        // Ready access gives dialog type 1 (all three tabs). Anything else gives type 2 (tab 0
        // only), since tabs 1 and 2 need that access. The caller's type is the selection limit.
        boolean hasPermission = isPermissionReady();
        int fileType;
        if (hasPermission) {
            fileType = 1;
        } else {
            fileType = 2;
        }
        requestPermissionFlow(activity, fileType, permissionCodes, type, showDialog, callback);
    }

    static void requestWithRationale(AppCompatActivity activity,
                                     int type, int[] permissionCodes, int selectCount,
                                     ResultCallback callback) {
        // useRationale picks the storage-specific prompt (true) or the prompt built from the
        // permission codes (false). When useDialog is false, either branch skips the prompt and
        // opens the dialog directly.
        if (!useRationale) {
            if (useDialog) {
                DialogHelper.showRationale(activity, permissionCodes, (granted) -> {
                    onRationaleResult(callback, activity, type, permissionCodes, selectCount, granted);
                });
            } else {
                launchDialog(activity, type, permissionCodes, selectCount, callback);
            }
        } else {
            if (useDialog) {
                DialogHelper.showStorageRationale(activity, (granted) -> {
                    onSecondRationaleResult(callback, activity, type, permissionCodes, selectCount, granted);
                });
            } else {
                launchDialog(activity, type, permissionCodes, selectCount, callback);
            }
        }
    }

    public static void dismissActive() {
        if (instance == null) {
            return;
        }
        // close() triggers onDismiss, which also clears instance; clearing it here as well leaves
        // it null even if no dismiss callback arrives.
        instance.close();
        instance = null;
    }

    private static void onCloseClicked(View v) {
        PermissionDialogFragment.dismissActive();
    }

    private void onConfirmClicked(View v) {
        // 点击确认按钮后，返回已选文件
        callback.onResult(adapter.getSelected());
    }

    private static void onRationaleResult(ResultCallback callback, AppCompatActivity activity, int type, int[] permissions, int limit, boolean action) {
        // Declining reports null, so the caller learns that nothing was chosen.
        if (!action) {
            callback.onResult(null);
            return;
        }
        launchDialog(activity, type, permissions, limit, callback);
    }

    private static void onSecondRationaleResult(ResultCallback callback,
                                        AppCompatActivity activity, int type,
                                        int[] permissionCodes,
                                        int selectCount,
                                        boolean agreed) {
        // Same contract as onRationaleResult, but for the storage prompt.
        if (!agreed) {
            callback.onResult(null);
            return;
        }
        launchDialog(activity, type, permissionCodes, selectCount, callback);
    }

    public static void requestPermissionFlow(AppCompatActivity activity,
                                             int type, int[] permissionCodes, int limit,
                                             boolean showDialog, ResultCallback callback) {
        if (instance != null) {
            return;
        }
        // The chooser yields an Integer kind, which is fed back into requestByType as its
        // fileType. instance is still null at that point, so the guard there lets the request
        // through.
        FileDialogFragment.show(activity, showDialog, new PickCallback() {
            @Override
            public void onSelected(Object o) {
                onKindChosen((Integer) o);
            }

            public void onKindChosen(Integer kind) {
                FileDialogFragment.dismissInstance();

                requestByType(activity, kind, type, permissionCodes, limit, callback);
            }

            @Override
            public void onCancel() {
                // Cancelling only closes the chooser and never calls the callback.
                FileDialogFragment.dismissInstance();
            }
        });
    }

    public static void requestWithoutDialog(AppCompatActivity activity, int type,
                                     int[] permissionCodes,
                                     int selectCount, ResultCallback callback) {
        // showDialog is passed as false to FileDialogFragment.show.
        PermissionDialogFragment.requestPermissionFlow(activity, type, permissionCodes, selectCount, false, callback);
    }

    private static void launchDialog(AppCompatActivity activity, int type, int[] permissions, int limit, ResultCallback callback) {
        // Rationale callbacks can return on any thread, so creating and showing the fragment is
        // posted to the main thread.
        AppUtils.runOnMain(() -> {
            createAndShow(activity, type, permissions, limit, callback);
        });
    }

    private static void createAndShow(AppCompatActivity activity, int type, int[] permissions, int limit, ResultCallback callback) {
        // instance is assigned before showing, so requests that arrive while the fragment is
        // starting are already blocked.
        instance = new PermissionDialogFragment(activity, type,
                permissions,
                limit);
        instance.callback = callback;
        instance.showIfNotShowing(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog and its views are created.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    //一般在 onCreate 之后、onDestroy 之前调用，所以经常在此方法里面初始化
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews depends on rootView, so it has to run after the inflate.
        rootView = inflater.inflate(R.layout.fragment_permission, null);
        // 初始化组件
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback here stops the destroyed dialog from holding on to the caller.
        callback = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing here covers every way of closing, including the back button, so a later request
        // can open a new dialog.
        instance = null;
        super.onDismiss(dialog);
    }

    void showList(int type, List paths) {
        // loadList runs on a background thread, so the adapter update has to move back to the UI
        // thread.
        AppUtils.runOnUiThread(activity, ()-> {
            applyData(type, paths);
        });
    }

    private void applyData(int type, List paths) {
        // Sets the count shown on the tab to the number of paths found, then hides the loading
        // indicator that onTypeChosen showed.
        primaryAdapter.setTabCount(type, paths.size());
        adapter.setData(paths);
        //dismiss loading
        LoadingDialogFragment.dismissCurrent();
    }

    void disableIconify() {
        // 禁用搜索框的自动折叠效果  一直保持打开
        searchView.setIconifiedByDefault(false);
    }

    void initViews() {
        // Top-side
        topLayout = rootView.findViewById(R.id.top_side);
        bottomLayout = rootView.findViewById(R.id.bottom_side);
        recyclerView = rootView.findViewById(R.id.file_list);
        emptyView = rootView.findViewById(R.id.empty_view);
        pageLayout = rootView.findViewById(R.id.page_side);
        searchView = rootView.findViewById(R.id.search_view);
        footerLayout = rootView.findViewById(R.id.footer_side);

        labels = FileTypeUtil.getExtensions(permissionCodes);
        values = FileTypeUtil.getMimeTypes(permissionCodes);

        Context context = requireContext();
        pageLayout.setVisibility(selectCount > 1 ? View.VISIBLE: View.GONE);
        // Image types 21 and 22 use a three-column grid; every other type uses a vertical list
        // with dividers.
        if (type == 21 || type == 22) {
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        }

        // In the type code, the last digit picks the tabs (1 gives all three, 2 gives tab 0 only)
        // and the tens digit picks the adapter (0 or 3 full list, 1 compact, 2 image). For
        // example, 11 gives CompactFileAdapter with ALL_TYPES.
        int tabs[] = {0};
        switch (type) {
            case 1:
            {
                tabs = ALL_TYPES;
                adapter = new FileListAdapter();
                break;
            }
            case 2:
            {
                adapter = new FileListAdapter();
                tabs = SINGLE_TYPES;
                break;
            }
            case 11:
            {
                adapter = new CompactFileAdapter();
                tabs = ALL_TYPES;
                break;
            }
            case 12:
            {
                adapter = new CompactFileAdapter();
                tabs = SINGLE_TYPES;
                break;
            }
            case 21:
            {
                tabs = ALL_TYPES;
                adapter = new ImageFileAdapter();
                break;
            }
            case 22:
            {
                tabs = SINGLE_TYPES;
                adapter = new ImageFileAdapter();
                break;
            }
            case 31:
            {
                tabs = ALL_TYPES;
                adapter = new FileListAdapter();
                break;
            }
            case 32:
            {
                tabs = SINGLE_TYPES;
                adapter = new FileListAdapter();
                break;
            }
        }

        adapter.maxSelection = selectCount;
        recyclerView.setAdapter(adapter);
        adapter.setListener(new BaseFileAdapter.Listener() {
            @Override
            public void onPicked(List list) {
                // With a limit above 1, picks accumulate until the confirm button is pressed; a
                // single-select pick is delivered at once.
                if (selectCount > 1) {
                    return;
                }
                callback.onResult(list);
            }

            @Override
            public void onCountChanged(int total) {
                // A positive count swaps the empty view out for the list.
                if (total > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        // The index of the chip the user taps goes to applyFilter.
        secondaryAdapter = new ChipBar(bottomLayout, permissionCodes, new PickCallback() {
            @Override
            public void onSelected(Object o) {
                onChipChosen((Integer)o);
            }

            public void onChipChosen(Integer choiceIndex) {
                applyFilter(choiceIndex);
            }

            @Override
            public void onCancel() {

            }
        });

        // The index of the tab the user taps goes to onTypeChosen, which either loads that tab or
        // asks for access first.
        primaryAdapter = new FileTypeTabBar(topLayout, tabs, new PickCallback() {
            @Override
            public void onSelected(Object o) {
                onTabChosen((Integer) o);
            }

            public void onTabChosen(Integer tabType) {
                onTypeChosen(tabType);
            }

            @Override
            public void onCancel() {

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The filter is reapplied on every keystroke; returning false leaves the
                // SearchView's default handling in place.
                adapter.setKeyword(newText);
                return false;
            }
        });

        // 关闭按钮
        rootView.findViewById(R.id.close_btn).setOnClickListener(v -> onCloseClicked(v));

        rootView.findViewById(R.id.ok_btn).setOnClickListener(v -> onConfirmClicked(v));

        // The footer starts a scan of external storage; see onScanResult.
        footerLayout.setOnClickListener(v -> onSettingsClicked(v));

        disableIconify();
    }

    private void onSettingsClicked(View v) {
        openSettings();
    }

    void onTypeChosen(int choiceIndex) {
        // Tabs 1 and 2 search specific directories. If the device cannot support the needed
        // access, an ActionFragment is shown instead; if access is not granted yet, it is
        // requested and the choice is remembered. Tab 0 loads right away.
        if ((choiceIndex == 1 || choiceIndex == 2)) {
            if (!PermissionChecker.isSupported()) {
                new ActionFragment().showIfNotShowing(activity);
                return;
            } else if (!PermissionChecker.isGranted(activity)) {
                //转到设置页面引导授权
                PermissionChecker.requestAccess(activity);
                pendingType = choiceIndex;
                return;
            }
        }

        // Shown here and dismissed in applyData once the list arrives.
        LoadingDialogFragment.showOnce(activity);
        //异步读文件
        AppUtils.runInBackground(()->{
            this.loadList(choiceIndex);
        });
    }

    void applyFilter(int choiceIndex) {
        // 0 means every configured code's extensions. Any other index is used as a single type
        // code, so index 3 filters by getExtensions(new int[]{3}).
        if (choiceIndex == 0) {
            adapter.setExtFilter(labels);
        } else {
            String[] values = FileTypeUtil.getExtensions(new int[]{(choiceIndex)});
            adapter.setExtFilter(values);
        }
    }

    void openSettings() {
        LoadingDialogFragment.showOnce(activity);
        MediaQuery.scanExternalStorage(new ResultForwarder(PermissionDialogFragment.this));
    }

    // 扫描结束后重新加载当前选中的分类
    public static void onScanResult(PermissionDialogFragment fragment, Object result) {
        fragment.reloadSelectedTab(result);
    }

    private void reloadSelectedTab(Object result) {
        // The scan result itself is not used; the tab that is currently selected is simply loaded
        // again.
        onTypeChosen(primaryAdapter.selectedTab);
    }

    public void resumePendingSelection() {
        if (pendingType < 0) {
            return;
        }
        int choice = pendingType;
        // Cleared before the retry, so a second activity result cannot repeat it.
        pendingType = -1;
        // 延时后重新处理授权前中断的分类选择
        AppUtils.runDelayed(100,()->{
            onTypeSelected(choice);
        });
    }

    private void onTypeSelected(int choiceIndex) {
        onTypeChosen(choiceIndex);
    }

    private static void deliverList(ResultCallback callback, List paths) {
        callback.onResult(paths);
    }

    private void loadList(int choiceIndex) {
        // Tab 0 queries media by type code, while tabs 1 and 2 search their fixed directory lists
        // for the label extensions; any other index returns without updating the list.
        List paths = null;
        if (choiceIndex == 0) {
            paths = MediaQuery.queryByTypes(permissionCodes);
        } else if (choiceIndex == 1) {
            paths = MediaQuery.findFilesInDirs(labels, MediaQuery.weChatDirs);
        } else if (choiceIndex == 2) {
            paths = MediaQuery.findFilesInDirs(labels, MediaQuery.qqDirs);
        } else {
            return;
        }
        showList(choiceIndex, paths);
    }
}
