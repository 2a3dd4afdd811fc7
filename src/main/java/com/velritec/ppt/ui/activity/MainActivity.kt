/*
 * Hosts the main navigation graph and its four bottom tabs, and carries out every home-screen and
 * document-list action requested through HomeActions. onCreate must run first: it assigns binding
 * and navController, which every later method reads. Most actions run as lifecycleScope coroutines
 * that suspend on dialogs and then copy or convert a file into FileRecordStore.dir() before
 * posting Events.documentUpdate. Editor and AI PPT screens are launched through the two result
 * launchers, whose callbacks show a rating prompt or open the newest document. Incoming file
 * intents wait for auto-login first, and a saved editing session triggers a restore prompt at
 * startup.
 */
package com.velritec.ppt.ui.activity

import actions.HomeActions
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import app.account.AccountManager
import app.analytics.Analytics
import app.callback.Callback2
import app.dialog.LoadingDialogFragment
import app.dialog.ToastUtil
import app.files.FileRecordStore
import app.files2.FileUtils
import app.flow.ActivityNavigator
import app.util.DialogUtils
import com.velritec.ppt.data.Events
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.bean.TemplateItem
import com.welbelio.ktlibs.ui.activity.KtImportFileActivity
import databinding.ActivityMainBinding
import dialog.TemplateDetailDialog
import dialog.UserRatingDialog
import app.files.FileConverter
import flow.FuncGuard
import helper.PermissionHelper
import app.filetype.FileTypeUtil
import app.galderio.SessionStore
import res.R
import service.DocFactory
import strings.StringIds
import util.EventBus
import app.core.PrefStore
import util.WindowUtils
import widget.ConfirmDialog
import widget.RenameDialog
import app.util.ShareUtils
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 应用主页 Activity：
 *
 *  - 宿主 Nav-Graph
 *  - 通过底部 Tab 切换四个顶级目的地（首页 / 我的文档 / 模板 / 设置）
 *  - 实现 [HomeActions]，处理首页与文档列表发起的各项操作
 *  - 结果回调：处理 [EditorActivity] / [AiPPTActivity] 返回的结果，并弹出评分
 */
class MainActivity : AppCompatActivity(), HomeActions {

    /**
     * Assigned in onCreate before any listener or action can run; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Set once in initNavController from the NavHostFragment; tab clicks, destination checks and
     * navigateToFilesTab all read it.
     */
    private lateinit var navController: NavController

    /** AI PPT 页面返回后，切到「我的文档」并打开最近的文档。 */
    val openEditLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> handleSaveResult(result) }

    /** 编辑器返回后首次弹出用户评分窗口。 */
    val ratingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> showRatingPrompt(result) }

    // -------------------------------------------------------------//
    // 生命周期
    // -------------------------------------------------------------//

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initNavController must run before listenNavDestination, which registers its listener on
        // navController at once.
        initNavController()
        bindTabClicks()
        listenNavDestination()
        // Stores this instance on the ActivityNavigator singleton, so the singleton holds a
        // reference to the activity.
        ActivityNavigator.getInstance().mainActivity = this

        // 处理启动时带入的 Intent
        lifecycleScope.launch { dispatchIntent(intent) }
        // Runs beside the dispatchIntent coroutine. dispatchIntent first suspends on auto-login,
        // so the restore prompt and the intent handling can both show dialogs.
        promptAbnormalExit()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Each new intent gets its own coroutine and repeats the auto-login wait before it is
        // handled.
        lifecycleScope.launch { dispatchIntent(intent) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        // Hands the result to PermissionHelper before the default handling in super.
        PermissionHelper.dispatch(this, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // -------------------------------------------------------------//
    // Nav-Graph + 底部导航
    // -------------------------------------------------------------//

    private fun initNavController() {
        WindowUtils.fit(this)

        WindowUtils.setupRootView(binding.root, 0, 2, 3)

        // The as cast throws if the container is missing or is not a NavHostFragment.
        val host = supportFragmentManager
            .findFragmentById(R.id.nav_host_activity_main) as NavHostFragment
        navController = host.navController
    }

    private fun bindTabClicks() {
        binding.btnMenuHome.setOnClickListener { navigateHome() }
        binding.btnMenuFile.setOnClickListener { navigateToFilesTab() }
        binding.btnMenuMould.setOnClickListener { navigateToTemplates() }
        binding.btnMenuSetting.setOnClickListener { navigateToSettings() }
    }

    private fun listenNavDestination() {
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            updateTabSelection(controller, destination, arguments)
        }
    }

    /** 每个底部 Tab 的切换：已在当前目的地时不再导航。 */
    private fun navigateHome() {
        // Tapping the tab that is already showing returns here, so the same destination is not
        // navigated to again; the three other tab methods guard the same way.
        if (navController.currentDestination?.id == R.id.f_main) return
        navController.navigate(R.id.action_home)
    }

    /** Reloads the documents list (after a conversion that saved a new document). */
    fun refreshList() = EventBus.post(Events.documentUpdate)

    /**
     * Public and unlike the other tab methods, because conversion, import and save-result flows
     * call it after a file is stored.
     */
    fun navigateToFilesTab() {
        if (navController.currentDestination?.id == R.id.fragment_filebox) return
        navController.navigate(R.id.action_file)
    }

    private fun navigateToTemplates() {
        if (navController.currentDestination?.id == R.id.fragment_mould) return
        navController.navigate(R.id.action_mould)
    }

    private fun navigateToSettings() {
        if (navController.currentDestination?.id == R.id.fragment_setting) return
        navController.navigate(R.id.action_setting)
    }

    /** 底部 Tab 选中状态映射；关联 Nav-Graph 的每个目的地到对应 Tab。 */
    private fun updateTabSelection(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Selects at most one tab. A destination outside the four tab fragments leaves every tab
        // unselected.
        val id = destination.id
        binding.btnMenuHome.isSelected = id == R.id.f_main
        binding.btnMenuFile.isSelected = id == R.id.fragment_filebox
        binding.btnMenuMould.isSelected = id == R.id.fragment_mould
        binding.btnMenuSetting.isSelected = id == R.id.fragment_setting
    }

    // -------------------------------------------------------------//
    // 首页卡片分发（每个 Action 一个独立方法）
    // -------------------------------------------------------------//

    override fun openAiPpt(type: Int) =
        AiPPTActivity.startByType(this, type, openEditLauncher)

    override fun createNewPpt() {
        // The new document is opened as a remote URL, and the editor's result goes to
        // ratingLauncher.
        val url = DocFactory.get().getNewDoc(2)
        EditorActivity.openRemoteFile(this, url, "新建PPT.pptx", "new_ppt", ratingLauncher)
    }

    override fun openDocument(file: File, docKey: String) {
        EditorActivity.openFile(this, file, docKey, ratingLauncher)
    }

    override fun convertPdfToPpt(file: File?) {
        lifecycleScope.launch {
            // With no file given, the user picks one through KtImportFileActivity. Both branches
            // yield the same file-info shape, so the code below does not care where the file came
            // from.
            val pf = if (file != null) {
                FileUtils.getFileInfoFromPath(file.absolutePath)
            } else {
                FileUtils.getFileInfoFromUri(KtImportFileActivity.selectFiles(this@MainActivity, listOf(4)))
            }

            // 先弹出重命名输入，由用户决定另存为的名字，再弹加载框进行转换
            val newFullName = RenameDialog.show(supportFragmentManager, StringIds.rename_title, pf.fileName)
            // The loading dialog appears only after the rename dialog has returned, so the two are
            // never shown together.
            LoadingDialogFragment.showOnce(this@MainActivity)
            val converted = FileConverter.convertTo(pf.fileUri, "pptx", newFullName)

            val type = FileTypeUtil.typeOf(converted)
            // The extension comes from the converted file's type, not the source, e.g. the name
            // "report" with a pptx result gives "report.pptx".
            val ext = FileTypeUtil.extensionOf(type).lowercase(Locale.ROOT)
            // A name that reduces to nothing usable ends the coroutine with a toast, and
            // invokeOnCompletion still closes the loading dialog.
            val targetName = localFileName(newFullName + "." + ext) ?: run {
                ToastUtil.showResString(StringIds.import_failed)
                return@launch
            }
            // The destination file is created in the store directory before the copy; copyToCache
            // then writes the converted result to that path.
            val target = utils.FileUtils.createFile(FileRecordStore.dir().path, targetName)

            FileRecordStore.copyToCache(converted, target.absolutePath)

            // Tells the document list to reload so the new file appears.
            EventBus.post(Events.documentUpdate)

            val goFilesTab = ConfirmDialog.show(
                supportFragmentManager, "已保存到我的文档", confirmText = "去查看"
            )
            if (goFilesTab) {
                navigateToFilesTab()
            }
            // This dismissal runs only on the normal path. invokeOnCompletion dismisses again to
            // cover early returns, exceptions and cancellation.
            LoadingDialogFragment.dismissCurrent()
        }.invokeOnCompletion { LoadingDialogFragment.dismissCurrent() }
    }

    override fun convertPptToPdf(file: File?) {
        lifecycleScope.launch {
            // Same flow as convertPdfToPpt, except there is no rename step: the saved name is the
            // source name plus the result's extension.
            val pf = if (file != null) {
                FileUtils.getFileInfoFromPath(file.absolutePath)
            } else {
                FileUtils.getFileInfoFromUri(KtImportFileActivity.selectFiles(this@MainActivity, listOf(3)))
            }
            LoadingDialogFragment.showOnce(this@MainActivity)
            val converted = FileConverter.convertTo(pf.fileUri, "pdf")
            val type = FileTypeUtil.typeOf(converted)
            val ext = FileTypeUtil.extensionOf(type).lowercase(Locale.ROOT)
            // For example, source fileName "deck" with a pdf result gives "deck.pdf".
            val targetName = localFileName(pf.fileName + "." + ext) ?: run {
                ToastUtil.showResString(StringIds.import_failed)
                return@launch
            }
            val target = utils.FileUtils.createFile(FileRecordStore.dir().path, targetName)

            FileRecordStore.copyToCache(converted, target.absolutePath)

            EventBus.post(Events.documentUpdate)

            val goFilesTab = ConfirmDialog.show(
                supportFragmentManager, "已保存到我的文档", confirmText = "去查看"
            )
            if (goFilesTab) {
                navigateToFilesTab()
            }
            LoadingDialogFragment.dismissCurrent()
        }.invokeOnCompletion { LoadingDialogFragment.dismissCurrent() }
    }

    override fun importFromDevice() {
        lifecycleScope.launch {
            // The picked URI's own full name, extension included, becomes the stored name; no
            // conversion is done.
            val uri = KtImportFileActivity.selectFiles(this@MainActivity, listOf(3), false)
            val pf = FileUtils.getFileInfoFromUri(uri)

            val targetName = localFileName(pf.fullName) ?: run {
                ToastUtil.showResString(StringIds.import_failed)
                return@launch
            }
            val target = utils.FileUtils.createFile(FileRecordStore.dir().path, targetName)

            LoadingDialogFragment.showOnce(this@MainActivity)
            // The copy runs on the IO dispatcher. runCatching turns any thrown exception into
            // false, so every failure takes the branch below.
            val ok = withContext(Dispatchers.IO) {
                runCatching { FileUtils.copyUriToFile(this@MainActivity, pf.fileUri, target) }.getOrDefault(false)
            }
            if (!ok) {
                // The empty or partly written target created above is removed, so a failed import
                // leaves no file in the store directory.
                target.delete()
                ToastUtil.showResString(StringIds.import_failed)
                LoadingDialogFragment.dismissCurrent()
                return@launch
            }

            // Records the imported path in FileRecordStore. The second argument is null.
            FileRecordStore.addImportPpt(target.absolutePath, null)

            val goFilesTab = ConfirmDialog.show(
                supportFragmentManager, "已保存到我的文档", confirmText = "去查看"
            )
            if (goFilesTab) {
                navigateToFilesTab()
            }
            LoadingDialogFragment.dismissCurrent()
        }.invokeOnCompletion { LoadingDialogFragment.dismissCurrent() }
    }

    override fun applyTemplate(template: TemplateItem) {
        lifecycleScope.launch {
            LoadingDialogFragment.showOnce(this@MainActivity)
            // The detail dialog opens only when loadCfg returns true. Otherwise the coroutine ends
            // silently, and the loading dialog is closed on completion either way.
            if (template.loadCfg()) {
                DialogUtils.show(TemplateDetailDialog.newInstance(template), supportFragmentManager)
            }
        }.invokeOnCompletion { LoadingDialogFragment.dismissCurrent() }
    }

    // -------------------------------------------------------------//
    // 结果回调
    // -------------------------------------------------------------//

    /**
     * AI PPT 返回后 —— 切到「我的文档」，提示后尝试在编辑器中打开最近的文档。
     */
    private fun handleSaveResult(result: ActivityResult) {
        // Only result code 1 continues; a cancel (code 0) or any other code does nothing.
        if (result.resultCode != 1) return
        // 保存成功后切换 Tab
        navigateToFilesTab()

        lifecycleScope.launch {
            // Suspends until the tip dialog closes, so the editor opens only after the user has
            // seen it.
            ConfirmDialog.show(supportFragmentManager, getString(StringIds.edit_saved_tip))
            // Takes the first entry of FileRecordStore.recent(); with no entries the flow stops
            // after the tip.
            val latest = FileRecordStore.recent().firstOrNull() ?: return@launch
            // The editor opens only if FuncGuard allows the openEdit flow; otherwise the user
            // stays on the files tab.
            if (FuncGuard.check(supportFragmentManager, FuncFlow.openEdit)) {
                // The display name of the path goes in the argument slot that openDocument fills
                // with docKey.
                EditorActivity.openFile(this@MainActivity, latest, utils.FileUtils.getDisplayName(latest.absolutePath), ratingLauncher)
            }
        }
    }

    /** 编辑器返回后，仅第一次弹出评分窗口。 */
    private fun showRatingPrompt(result: ActivityResult) {
        // As in handleSaveResult, only result code 1 can lead to a rating prompt.
        if (result.resultCode != 1) return
        if (PrefStore.a("UserRating")) return
        DialogUtils.show(UserRatingDialog.newInstance(), supportFragmentManager)
        // Writes true under the same "UserRating" key checked above, right after the dialog is
        // shown.
        PrefStore.putBoolean("UserRating", true)
    }

    // -------------------------------------------------------------//
    // Intent 分发
    // -------------------------------------------------------------//

    /** 处理外部传入的文件 Intent：可识别的类型交给 [AiPPTActivity]，其余复制到「我的文档」。 */
    private suspend fun dispatchIntent(intent: Intent) {
        // The suspendCoroutine below resumes only when autoLogin calls back, so nothing in the
        // intent is handled before that.
        val session = AccountManager.getInstance()

        // 等待会话就绪（未登录时先登录）
        suspendCoroutine<Boolean> { cont ->
            session.autoLogin(object : Callback2<Any?> {
                // Resumes with true whatever value arrives, so handling goes on whether or not
                // login succeeded. A second callback would throw, because a continuation can
                // resume only once.
                override fun onResult(value: Any?) { cont.resume(true) }
            })
        }

        // Intents that carry no file URI, such as a plain launch, stop here after the login wait.
        val uri = FileUtils.getUriFromIntent(intent) ?: return
        try {
            // If the guard check fails, the intent is dropped without importing anything.
            if (!FuncGuard.check(supportFragmentManager)) return
            val pf = FileUtils.getFileInfoFromUri(uri)
            // Editable types go to AiPPTActivity and come back through openEditLauncher; every
            // other type is copied into the store like importFromDevice.
            if (FileTypeUtil.isEditable(FileTypeUtil.typeOf(pf.fullName))) {
                AiPPTActivity.start(this, 2, uri, openEditLauncher)
                return
            }
            // 先复制文件
            val targetName = localFileName(pf.fullName)
            if (targetName == null) {
                ToastUtil.showResString(StringIds.import_failed)
                return
            }
            // The sanitized name keeps the copy inside FileRecordStore.dir().
            val target = utils.FileUtils.createFile(FileRecordStore.dir().path, targetName)

            // The target file is created before the loading dialog shows; a failed copy is
            // reported through a toast.
            LoadingDialogFragment.showOnce(this@MainActivity)
            val ok = withContext(Dispatchers.IO) {
                runCatching { FileUtils.copyUriToFile(this@MainActivity, pf.fileUri, target) }.getOrDefault(false)
            }
            if (ok) {
                FileRecordStore.addImportPpt(target.absolutePath, null)
                val goFilesTab = ConfirmDialog.show(
                    supportFragmentManager, "已保存到我的文档", confirmText = "去查看"
                )
                if (goFilesTab) {
                    navigateToFilesTab()
                }
            } else {
                target.delete()
                ToastUtil.showResString(StringIds.import_failed)
            }
            // The finally block dismisses again, so the early returns and exceptions after
            // showOnce also close the loading dialog.
            LoadingDialogFragment.dismissCurrent()
        } finally {
            LoadingDialogFragment.dismissCurrent()
        }
    }

    /**
     * 启动期检查未完成的编辑状态 —— 若上次意外退出，询问是否恢复（拒绝时二次确认），
     * 确认后重新拉起 EditorActivity。
     */
    private fun promptAbnormalExit() {
        // Without a saved session nothing is prompted.
        val args = SessionStore.getSessionFiles() ?: return
        // The session is read by position, so it must hold at least four entries. updateTime must
        // parse as a Long, or toLong throws when a restore is chosen.
        val recPath = args[0]; val fileId = args[1]; val fileKey = args[2]; val updateTime = args[3]

        lifecycleScope.launch {
            Analytics.logEvent("意外退出弹窗");
            // If the permission check fails, clearSession below is skipped and the prompt comes
            // back on the next launch.
            if(!FuncGuard.check(supportFragmentManager))return@launch
            var restore = ConfirmDialog.show(
                supportFragmentManager,
                getString(StringIds.abnormal_exit_tip, fileId),
                getString(StringIds.abnormal_exit_negative),
                getString(StringIds.abnormal_exit_positive),
                false,
            )
            // Pauses 100 ms between the first dialog closing and the second one opening.
            delay(100);
            if(!restore){
                Analytics.logEvent("意外退出二次确认");
                // A refusal of the first prompt asks once more; the answer to this second dialog
                // decides the outcome.
                restore = ConfirmDialog.show(
                    supportFragmentManager,
                    getString(StringIds.abnormal_exit_confirm_again),
                    getString(StringIds.abnormal_exit_negative),
                    getString(StringIds.abnormal_exit_positive),
                    false,
                )
            }
            if(restore){
                Analytics.logEvent("意外退出恢复");
                EditorActivity.openEditor(
                    this@MainActivity,
                    recPath,
                    fileKey,
                    updateTime.toLong(),
                    "unknown",
                    ratingLauncher
                )
            }else{
                Analytics.logEvent("意外退出取消");
            }
            // Cleared after both restore and cancel, so a finished prompt is not shown on the next
            // launch.
            SessionStore.clearSession()
        }
    }

    // -------------------------------------------------------------//
    // 文件操作（重命名 / 分享 / 删除 / 校验）
    // -------------------------------------------------------------//

    override fun renameFile(file: File) {
        lifecycleScope.launch {
            val old = file.nameWithoutExtension
            val newName = RenameDialog.show(supportFragmentManager, StringIds.rename_title, old)
            // The original extension is kept, e.g. "a.pptx" renamed to "b" gives "b.pptx".
            val dst = File(file.parentFile, "$newName.${file.extension}")
            val oldPath = file.absolutePath
            val newPath = dst.absolutePath

            // The rename goes ahead only when the name is unchanged or no file with the new name
            // exists, and only when renameTo reports success. Otherwise a failure toast is shown
            // and the records are left alone.
            if ((newPath == oldPath || !dst.exists()) && file.renameTo(dst)) {
                // renamePath takes the new path first and the old path second.
                FileRecordStore.renamePath(newPath, oldPath)
                // The list reloads only after both the file and its record have been renamed.
                EventBus.post(Events.documentUpdate)
            } else {
                ToastUtil.showResString(StringIds.rename_failed)
            }
        }
    }

    override fun shareFile(file: File, shareType: Int) {
        // onShareCompleted runs only when ShareUtils calls the completion block.
        ShareUtils.shareFile(
            this,
            file.absolutePath
        ) { onShareCompleted(file, shareType) }
    }

    /** 分享完成后记录日志与统计。 */
    private fun onShareCompleted(file: File, shareType: Int) {
        // Logs the category FileRecordStore derives from the path, then a second event carrying
        // the numeric share type.
        Analytics.logEvent("分享成功-" + FileRecordStore.classifyPath(file.absolutePath));
        Analytics.logEvent("分享", shareType.toString())
    }

    override fun onFileDeleteRequested(file: File) {
        lifecycleScope.launch {
            if (ConfirmDialog.show(supportFragmentManager, getString(StringIds.delete_confirm))) {
                // The list refresh below is posted whatever delete returns.
                file.delete()
                // 删除后通知文档列表刷新
                EventBus.post(Events.documentUpdate)
            }
        }
    }

    override fun validateFileBeforeOpen(file: File) {
        // Only the full name from the file info is used, to derive the type code.
        val pf = FileUtils.getFileInfoFromPath(file.absolutePath)
        // The error is shown only for files of none of the types FileTypeUtil knows.
        if (FileTypeUtil.typeOf(pf.fullName) == 0) {
            ToastUtil.showResString(StringIds.file_unsupported)
        }
    }

    /** 取外部来源文件名的最后一段，保证目标文件落在存储目录内。 */
    private fun localFileName(name: String): String? {
        // File(name).name keeps only the last path segment, so a name such as "../../a.pptx"
        // becomes "a.pptx" and the file cannot land outside FileRecordStore.dir().
        val base = File(name).name
        // Empty, "." and ".." are rejected because they name no file of their own. For example,
        // "dir/" reduces to "" and returns null, which callers report as a failed import.
        return if (base.isEmpty() || base == "." || base == "..") null else base
    }

}
