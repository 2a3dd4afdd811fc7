/*
 * Builds the home screen: onAttach keeps the host MainActivity, and onCreateView inflates the
 * layout, hides the template container behind a Lottie animation, wires the buttons and starts
 * fetching templates. A successful fetch replaces the template list and builds a grid of two
 * templates per row; a failed one turns the paused animation into a retry control. Eight of the
 * nine buttons first pass an ActivityNavigator gate (login, VIP or download login), handing it a
 * callback object that holds this fragment. The callbacks shown here return their Boolean through
 * the static entry points at the end, which forward to private handlers that open a file picker,
 * start a FileProcessor conversion or open the AI creator.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.dialog.ToastUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.velritec.ppt.ui.activity.MainActivity;
import com.priratra.globallibs.file.FileInfo;
import com.priratra.globallibs.ui.UiHelper;

import app.account.AccountManager;
import app.account.TemplateDataManager;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.core.AppConfig;
import app.core.AppUtils;
import app.dialog.LoadingDialogFragment;
import app.dialog.PermissionDialogFragment;
import app.files.FileRecordStore;
import app.files2.FileUtils;
import app.flow.ActivityNavigator;
import app.flow.FileProcessor;
import app.flow.UsageQuota;

import app.analytics.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.event.Event;

import app.callback.ResultCallback2;

import org.json.JSONObject;

import app.res.LayoutIds;
import app.res.ViewIds;

import service.DocFactory;

/**
 * HomeFragment - App 首页 Fragment
 *
 * 功能：
 * - 显示各种快捷操作入口（VIP、AI 创建、新建、导入、格式转换）
 * - 以两列网格显示模板
 * - 使用 Lottie 动画处理加载状态
 */
public class HomeFragment extends BaseFragment {
    /**
     * Set in onAttach with a cast, so this fragment can only be attached to MainActivity. The AI
     * creator entries also read its openEditLauncher.
     */
    public MainActivity mainActivity;           // 宿主 Activity
    /**
     * Kept so later handlers, such as the grid build and the VIP toggle, can look up views after
     * onCreateView has returned.
     */
    private View rootView;                       // 根布局
    private LottieAnimationView lottieView;     // 加载动画视图
    /**
     * Empty until a fetch succeeds, so showTemplateGrid builds no rows before then.
     */
    private List<JSONObject> templates = new ArrayList<>(); // 模板数据列表

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(LayoutIds.fragmentHome, container, false);

        // ========== 初始化布局和加载动画 ==========
        // 隐藏列表，显示 Lottie 加载动画
        rootView.findViewById(ViewIds.templateContainer).setVisibility(View.GONE);
        // The animation stays until showTemplateGrid hides it; after a failed fetch it is paused
        // instead and becomes the retry button.
        lottieView = rootView.findViewById(ViewIds.loadingAnimation);
        lottieView.setVisibility(View.VISIBLE);
        lottieView.playAnimation(); // 播放动画

        // ========== 绑定点击事件并加载模板 ==========
        bindClickListeners();
        // The fetch starts after the listeners are bound, so the buttons respond while templates
        // are still loading.
        fetchTemplates();
        return rootView;
    }

    /**
     * 显示模板网格
     * 在主线程中执行，用于关闭加载动画并显示模板网格
     */
    public void showTemplateGrid() {
        // 隐藏 Lottie loading 动画，显示列表
        lottieView.setVisibility(View.GONE);
        // Cancelled as well as hidden, so the animation does not keep running while off screen.
        lottieView.cancelAnimation();

        // 获取模板数据条目数量
        int itemCount = templates.size();

        // 显示模板列表容器
        rootView.findViewById(ViewIds.templateContainer).setVisibility(View.VISIBLE);

        // ========== 初始化两列网格 ==========
        // 遍历模板数据列表，每 2 个项目为一行
        for (int i = 0; i < itemCount; i += 2) {
            // 获取外层容器 LinearLayout
            LinearLayout container = rootView.findViewById(ViewIds.templateContainer);
            // 一行的横向布局
            View row = LayoutInflater.from(this.mainActivity).inflate(LayoutIds.itemTemplateRow, null);

            // 获取左右两列的项目视图组件
            ImageView leftImage = row.findViewById(ViewIds.leftThumb);         // 左列图片
            // Each call appends new rows; nothing here removes rows that an earlier call added.
            TextView leftTitle = row.findViewById(ViewIds.leftTitle);         // 左列标题
            ImageView rightImage = row.findViewById(ViewIds.rightThumb);        // 右列图片
            // With 5 templates the loop runs for i = 0, 2 and 4 and builds 3 rows; at i = 4 the
            // check 4 < 4 fails, so the last row's right cell keeps its layout defaults.
            TextView rightTitle = row.findViewById(ViewIds.rightTitle);        // 右列标题

            // 将第一条数据绑定到左列视图
            bindTemplateCell(leftImage, leftTitle, templates.get(i));

            // 如果存在第二条数据，绑定到右列视图
            if (i < itemCount - 1)
                bindTemplateCell(rightImage, rightTitle, templates.get(i + 1));

            // 将当前行添加到容器
            container.addView(row);
        }
    }
    /**
     * Six of the nine handlers ignore taps that UiHelper.isRapidClick flags; the export button and
     * the two conversion buttons do not check it.
     */
    public void bindClickListeners() {
        rootView.findViewById(ViewIds.vipButton).setOnClickListener(view -> onVipClicked(view));
        rootView.findViewById(ViewIds.aiThemeButton).setOnClickListener(view -> onAiThemeClicked(view));
        rootView.findViewById(ViewIds.aiTextButton).setOnClickListener(view -> onAiTextClicked(view));
        rootView.findViewById(ViewIds.aiDocButton).setOnClickListener(view -> onAiDocClicked(view));
        rootView.findViewById(ViewIds.aiCustomButton).setOnClickListener(view -> onAiCustomClicked(view));
        rootView.findViewById(ViewIds.newPptButton).setOnClickListener(view -> onNewPptClicked(view));
        rootView.findViewById(ViewIds.exportPptButton).setOnClickListener(view -> onExportClicked(view));
        rootView.findViewById(ViewIds.pptToPdfButton).setOnClickListener(view -> onPptToPdfClicked(view));
        rootView.findViewById(ViewIds.pdfToPptButton).setOnClickListener(view -> onPdfToPptClicked(view));
        // 事件 103 触发时刷新 VIP 按钮
        registerCallback(103, event -> onVipChanged(event));
        // Runs once here so the VIP button matches the current account before any event arrives.
        updateVipVisibility();
    }

    // ========== 模板相关方法 ==========

    /**
     * 绑定单个模板项到视图
     * 加载模板缩略图，设置标题，点击时打开模板
     *
     * @param iv 模板缩略图的 ImageView
     * @param tv 模板标题的 TextView
     * @param item 模板数据 JSONObject
     */
    void bindTemplateCell(ImageView iv, TextView tv, JSONObject item) {
        // 检查数据是否有效
        if (item == null) return;

        // 加载模板缩略图（带样式参数）
        String thumbUrl = UiHelper.withImageStyle(item.optString("thumb_url"));
        // Glide requests are tied to the host activity's lifecycle; only the thumbnail gets a
        // click listener, not the title.
        Glide.with(this.mainActivity)
                .load(thumbUrl)
                .into(iv);

        // 设置模板标题
        tv.setText(item.optString("title"));

        // 设置点击事件，打开模板
        iv.setOnClickListener(v -> openTemplate(item, v));
    }

    /**
     * 打开模板
     * 通过 ActivityNavigator 下载配置并预览模板
     *
     * @param item 模板数据 JSONObject
     * @param v 被点击的视图
     */
    private void openTemplate(JSONObject item, View v) {
        // A double tap therefore opens one preview, not two.
        if (UiHelper.isRapidClick()) return;
        // optInt gives 0 when id or type is missing or not numeric; the string fields are passed
        // on as read.
        ActivityNavigator.getInstance().downloadConfigAndPreview(
                mainActivity,
                item.optInt("id"),
                item.optInt("type"),
                item.optString("title"),
                item.optString("file_url"),
                item.optString("preview_path"));
    }

    /**
     * 获取 type=2 的模板数据
     */
    private void fetchTemplates() {
        // onSuccess ignores its data and reads the manager's cached type-2 list, replacing the
        // field rather than appending to it. onError stops the loading animation, shows a message
        // and lets a tap on the animation retry.
        TemplateDataManager.getInstance().fetchList(2, new ResultCallback2() {
            // Called only from the success handler's runOnUi lambda.
            private void showGrid() {
                showTemplateGrid();
            }

            @Override
            public void onError(Object error) {
                // Both handlers post through runOnUi because each of them changes views.
                runOnUi(() -> showLoadError());
            }

            @Override
            public void onSuccess(Object data) {
                templates = TemplateDataManager.getInstance().getLocalTemplates(2);
                runOnUi(() -> showGrid());
            }
        });
    }

    /**
     * The animation stays visible but paused, and from here on acts as the retry control.
     */
    private void showLoadError() {
        lottieView.pauseAnimation();
        ToastUtil.showErrorInContext(mainActivity);
        lottieView.setOnClickListener(v -> {
            // Clearing the listener first makes one tap start exactly one fetch; a new listener is
            // set only if that fetch fails again.
            lottieView.setOnClickListener(null);
            lottieView.playAnimation();
            fetchTemplates();
        });
    }

    /**
     * Uses the same request arguments as pickPptFile; only the handler that receives the chosen
     * files differs.
     */
    public void pickFileForImport() {
        PermissionDialogFragment.requestWithoutDialog(requireBaseActivity(), 1, new int[]{3}, 1, this::onImportPicked);
    }

    private void onImportPicked(List<FileInfo> files) {
        // Dismissed before the checks, so even a null or empty pick closes the dialog; only the
        // first file is imported.
        PermissionDialogFragment.dismissActive();
        if (files == null) return;
        if (files.size() == 0) return;
        convertAndOpen(files.get(0));
    }

    /**
     * The target path comes from FileUtils.getUniquePath for the my-files directory and the
     * source, and the loading dialog is shown on the calling thread before the copy moves to the
     * background.
     */
    private void convertAndOpen(FileInfo src) {
        BaseActivity a = requireBaseActivity();
        String path = FileUtils.getUniquePath(UsageQuota.getInstance().getMyFilesDir(), src);
        File ppt = new File(path);

        LoadingDialogFragment.showOnce(a);

        // finishConversion gets everything it needs as arguments, so the background task captures
        // only these four values.
        AppUtils.runInBackground(() -> finishConversion(src, ppt, path, a));
    }

    private void onNewPptClicked(View view) {
        if (UiHelper.isRapidClick()) return;
        Analytics.logEvent("新建PPT");
        ActivityNavigator.getInstance().gateWithVip(mainActivity, new EmptyStateObserver(this));
    }

    /**
     * Reached from HomeImportCallback through onImportPptStatic; false stops here, true logs the
     * import event and opens the picker.
     */
    private void onImportPptResult(Boolean result) {
        if (!result) return;
        Analytics.logEvent("导入PPT");
        pickFileForImport();
    }

    /**
     * Uses the same login gate as the AI creators but hands it HomeImportCallback, so a true
     * result ends in pickFileForImport.
     */
    private void onExportClicked(View view) {
        Analytics.logEvent("导出PPT");
        ActivityNavigator.getInstance().requireLoginOrRun(mainActivity, new HomeImportCallback(this));
    }

    private void onPptToPdfPermission(Boolean result) {
        if (!result) return;
        pickPptFile();
    }

    /**
     * Differs from pickPptFile only in the int array ({4} here, {3} there) and in the handler that
     * receives the files.
     */
    void pickPdfFile() {
        PermissionDialogFragment.requestWithoutDialog(requireBaseActivity(), 1, new int[]{4}, 1, this::onPdfPicked);
    }

    void pickPptFile() {
        PermissionDialogFragment.requestWithoutDialog(requireBaseActivity(), 1, new int[]{3}, 1, this::onPptPicked);
    }

    /**
     * On a successful copy the import is recorded under path with a null second argument, the
     * loading dialog is dismissed, and FileProcessor.finish runs with the activity captured before
     * the task started; both paths dismiss the dialog.
     */
    private static void finishConversion(FileInfo src, File ppt, String path, BaseActivity a) {
        try {
            FileUtils.copyUriToFile(AppConfig.context, src.fileUri, ppt);
        } catch (RuntimeException e) {
            // A failed copy leaves no empty document behind.
            ppt.delete();
            LoadingDialogFragment.dismissCurrent();
            return;
        }
        FileRecordStore.INSTANCE.addImportPpt(path, null);

        LoadingDialogFragment.dismissCurrent();
        new FileProcessor().finish(a);
    }

    /**
     * HomeImportPermissionCallback routes success through onPptToPdfResult to
     * onPptToPdfPermission, which opens the PPT picker for PPT-to-PDF.
     */
    private void onPptToPdfClicked(View view) {
        Analytics.logEvent("ppt转pdf");
        ActivityNavigator.getInstance().requireLoginForDownload(mainActivity, "ppt_pdf", new HomeImportPermissionCallback(this));
    }

    /**
     * Called from the static onPdfToPptResult; only a true result opens the PDF picker.
     */
    private void onPdfToPptPermission(Boolean result) {
        if (!result) return;
        pickPdfFile();
    }

    private void onVipClicked(View view) {
        if (UiHelper.isRapidClick()) return;
        Analytics.logEvent("主页VIP按钮");
        ActivityNavigator.getInstance().openVipCenter(mainActivity);
    }

    private void onPdfToPptClicked(View view) {
        Analytics.logEvent("pdf转ppt");
        ActivityNavigator.getInstance().requireLoginForDownload(mainActivity, "pdf_ppt", new LoadingObserver(this));
    }

    /**
     * Reads AccountManager on each call, hiding the button for VIP accounts and showing it
     * otherwise.
     */
    void updateVipVisibility() {
        if (AccountManager.getInstance().isVip()) {
            rootView.findViewById(ViewIds.vipButton).setVisibility(View.GONE);
        } else {
            rootView.findViewById(ViewIds.vipButton).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The event's contents are not read; any event 103 just rechecks VIP state.
     */
    private void onVipChanged(Event event) {
        updateVipVisibility();
    }

    /**
     * The conversion result is not read; the processor passed in is finished with the host
     * activity.
     */
    private void finishPdfToPpt(FileProcessor processor, Object result) {
        processor.finish(requireBaseActivity());
    }

    /**
     * Unlike onImportPicked, the permission dialog is dismissed only once a file was chosen, so a
     * null or empty pick leaves it open; only the first file is converted.
     */
    private void onPdfPicked(List<FileInfo> files) {
        if (files == null) return;
        if (files.size() == 0) return;
        PermissionDialogFragment.dismissActive();

        FileInfo src = files.get(0);
        LoadingDialogFragment.showOnce(requireBaseActivity());

        // A new FileProcessor is made for each conversion, and the observer receives both this
        // fragment and that processor.
        FileProcessor p = new FileProcessor();
        p.pdfToPpt(requireBaseActivity(), src, new ListObserver(this, p));
    }

    private void finishPptToPdf(FileProcessor processor, Object result) {
        processor.finish(requireBaseActivity());
    }

    /**
     * Follows onPdfPicked step for step for PPT to PDF, with ConsumerBinding as the observer.
     */
    private void onPptPicked(List<FileInfo> files) {
        if (files == null) return;
        if (files.size() == 0) return;
        PermissionDialogFragment.dismissActive();

        FileInfo src = files.get(0);
        LoadingDialogFragment.showOnce(requireBaseActivity());

        FileProcessor p = new FileProcessor();
        p.pptToPdf(requireBaseActivity(), src, new ConsumerBinding(this, p));
    }

    private void onAiThemeClicked(View view) {
        if (UiHelper.isRapidClick()) return;
        Analytics.logEvent("AI-主题创建");
        // HomeBooleanCallback carries the login result back through onCreateModeZeroChanged to
        // openCreatorModeZero.
        ActivityNavigator.getInstance().requireLoginOrRun(mainActivity, new HomeBooleanCallback(this));
    }

    private void openCreatorModeZero(Boolean result) {
        // Mode 0, passing on the host activity's open-edit launcher; the other three creators
        // differ only in the mode number.
        ActivityNavigator.getInstance().openAiPpt(requireActivity(), 0, mainActivity.getOpenEditLauncher());
    }

    private void onAiTextClicked(View view) {
        if (UiHelper.isRapidClick()) return;
        Analytics.logEvent("AI-文本创建");
        ActivityNavigator.getInstance().requireLoginOrRun(mainActivity, new VisibilityObserver(this));
    }

    private void openCreatorModeOne(Boolean result) {
        ActivityNavigator.getInstance().openAiPpt(requireActivity(), 1, mainActivity.getOpenEditLauncher());
    }

    private void onAiDocClicked(View view) {
        if (UiHelper.isRapidClick()) return;
        Analytics.logEvent("AI-文档创建");
        // HomeCreateCallback routes the login result through onCreateModeTwoChanged to
        // openCreatorModeTwo.
        ActivityNavigator.getInstance().requireLoginOrRun(mainActivity, new HomeCreateCallback(this));
    }

    private void openCreatorModeTwo(Boolean result) {
        ActivityNavigator.getInstance().openAiPpt(requireActivity(), 2, mainActivity.getOpenEditLauncher());
    }

    private void onAiCustomClicked(View view) {
        if (UiHelper.isRapidClick()) return;
        Analytics.logEvent("AI-自定义创建");
        ActivityNavigator.getInstance().requireLoginOrRun(mainActivity, new OwnerResultCallback(this));
    }

    private void openCreatorModeThree(Boolean result) {
        ActivityNavigator.getInstance().openAiPpt(requireActivity(), 3, mainActivity.getOpenEditLauncher());
    }

    /**
     * false (the VIP center closed without a purchase) stops here. The new document's URL comes from
     * DocFactory for type 2 (PPT).
     */
    private void openNewDocument(Boolean result) {
        if (!result) return;
        ActivityNavigator.getInstance().requireLoginForDocument(mainActivity, DocFactory.get().getNewDoc(2), "新建文档", "edit", "new_ppt");
    }

    // ========== 供回调类调用的静态入口 ==========

    public static void onCreateModeTwoChanged(HomeFragment fragment, Boolean result) {
        // Each static entry only forwards its arguments, which lets the callback classes reach
        // private handlers; HomeCreateCallback calls this one.
        fragment.openCreatorModeTwo(result);
    }

    public static void onPptToPdfResult(HomeFragment fragment, Boolean result) {
        // HomeImportPermissionCallback calls this.
        fragment.onPptToPdfPermission(result);
    }

    public static void onCreateModeZeroChanged(HomeFragment fragment, Boolean result) {
        // HomeBooleanCallback calls this.
        fragment.openCreatorModeZero(result);
    }

    public static void onNewDocumentResult(HomeFragment fragment, Boolean result) {
        fragment.openNewDocument(result);
    }

    public static void onPdfToPptResult(HomeFragment fragment, Boolean result) {
        fragment.onPdfToPptPermission(result);
    }

    public static void onPdfConverted(HomeFragment fragment, FileProcessor processor, Object result) {
        fragment.finishPdfToPpt(processor, result);
    }

    public static void onCreateModeOneChanged(HomeFragment fragment, Boolean result) {
        fragment.openCreatorModeOne(result);
    }

    public static void onImportPptStatic(HomeFragment fragment, Boolean result) {
        // HomeImportCallback calls this.
        fragment.onImportPptResult(result);
    }

    public static void onPptConverted(HomeFragment fragment, FileProcessor processor, Object result) {
        fragment.finishPptToPdf(processor, result);
    }

    public static void onCreateModeThreeChanged(HomeFragment fragment, Boolean result) {
        fragment.openCreatorModeThree(result);
    }
}
