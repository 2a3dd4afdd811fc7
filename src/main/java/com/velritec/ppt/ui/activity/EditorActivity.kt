/*
 * The companion object picks which editor engine to use and turns a ready editor URL, a remote
 * URL, a local path or a content URI into an editor URL. It then starts this activity with that
 * URL, a save path, a size and a doc key as intent extras. onCreate reads those extras, builds the
 * web editor, loads the document and writes a row to the editor history table. Print, share,
 * share-as-image and share-as-PDF first ask the web view to save, then must pass a FuncGuard check
 * before they work on the file at savePath. When the editor closes, the activity sets
 * RESULT_FIRST_USER if the document was modified, writes the history row again and finishes.
 */
package com.velritec.ppt.ui.activity

import app.analytics.Analytics
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import api.EditorApi
import app.core.RemoteConfig
import app.account.EventTracker
import app.base.BaseActivity
import app.callback.ResultCallback2
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.viewmodel.AppModel
import com.velritec.ppt.db.AppDataBase
import app.core.AppUtils
import app.core.PrefStore
import config.EditorConfig
import databinding.ActivityEditorBinding
import editor.EditorListener
import editor.EditorWebView
import editor.EditorWebViewFactory
import com.velritec.ppt.db.entity.EditorHistory
import exporter.ImageExporter
import app.files2.FileUtils.getFileInfoFromPath
import app.files2.FileUtils.getFileInfoFromUri
import app.files2.FileTypes
import app.files.FileConverter
import flow.FuncGuard
import helper.PrintHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import strings.StringIds
import app.dialog.ToastUtil
import utils.FileUtils
import util.WindowUtils
import utils.NetUtils
import app.dialog.LoadingDialogFragment
import app.util.ShareUtils
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class EditorActivity : BaseActivity() {
    private lateinit var binding: ActivityEditorBinding
    /**
     * Assigned only inside loadEditor's coroutine, after both extras checks pass, so any member
     * that reads it must run after that point.
     */
    private lateinit var webView: EditorWebView
    /**
     * The file the editor writes to and that share, print and history read; every action returns
     * early when it is null or empty.
     */
    private var savePath: String? = null
    private var fileSize: Long = 0
    private var editorUrl: String? = null
    private var docKey: String? = null

    companion object {
        // 编辑器类型：0、1 为支持的类型，失败时为 -1
        suspend fun getEditorType(): Int = suspendCoroutine { continuation ->
            RemoteConfig.getInt(6020, "s1", object : ResultCallback2<Int?> {
                override fun onSuccess(result: Int?) {
                    // A null result maps to -1 as well, so startEditor treats it like a failed
                    // lookup and reports the editor as unsupported.
                    continuation.resume(result ?: -1)
                }

                override fun onError(error: Any?) {
                    continuation.resume(-1)
                }
            })
        }

        private suspend fun getEditorUrlByUrl(url: String): String = suspendCoroutine { continuation ->
            EditorApi.getInstance().openUrl(url, 0L, "edit", object : ResultCallback2<String> {
                override fun onSuccess(result: String) {
                    continuation.resume(result)
                }

                override fun onError(error: Any?) {
                    ToastUtil.showErrorObj(error)
                    // Resuming with a CancellationException makes lifecycleScope treat the failure
                    // as a cancellation, not a crash. startEditor's launch then stops quietly
                    // after the toast, and its invokeOnCompletion still closes the loading dialog.
                    continuation.resumeWithException(CancellationException())
                }
            })
        }

        private suspend fun getEditorUrlByFile(fileInfo: com.priratra.globallibs.file.FileInfo): String? = suspendCoroutine { continuation ->
            EditorApi.getInstance().openFile(fileInfo, "edit", object : ResultCallback2<String?> {
                override fun onError(data: Any?) {
                    // A failed file open shows the error and ends the launching coroutine quietly,
                    // as in getEditorUrlByUrl.
                    ToastUtil.showErrorObj(data)
                    continuation.resumeWithException(CancellationException())
                }

                override fun onSuccess(result: String?) {
                    continuation.resume(result)
                }
            })
        }

        /**
         * Takes one or more URL sources plus the values to pass on as extras. It resolves the
         * editor type and URL inside a coroutine tied to the caller's lifecycle, then starts
         * EditorActivity directly or through the launcher.
         */
        private fun startEditor(
            activity: FragmentActivity,
            filePath: String? = null,
            url: String? = null,
            uri: Uri? = null,
            editorUrl: String? = null,
            savePath: String?,
            fileSize: Long,
            docKey: String?,
            launcher: ActivityResultLauncher<Intent>?
        ) {
            activity.lifecycleScope.launch {
                // At least one source must be given; this throws inside the launched coroutine,
                // not in the caller.
                if (filePath == null && url == null && uri == null && editorUrl == null) {
                    throw RuntimeException("filePath, url, uri, editorUrl is null")
                }
                LoadingDialogFragment.showOnce(activity)
                // Below Android Q the type is always 1 and no remote lookup is made. Otherwise a
                // stored "debugEditorType" preference overrides the remote value.
                val editorType = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    1
                } else if (PrefStore.get("debugEditorType") != null) {
                    PrefStore.getInt("debugEditorType")
                } else {
                    getEditorType()
                }
                // Only 0 and 1 go on. Any other value, including -1 from a failed or null lookup,
                // shows the not-supported toast and starts nothing.
                when (editorType) {
                    0 -> EditorConfig.useModernEditor = true
                    1 -> EditorConfig.useModernEditor = false
                    else -> {
                        ToastUtil.showResString(StringIds.EDITOR_NOT_SUPPORTED)
                        return@launch
                    }
                }
                val intent = Intent(activity, EditorActivity::class.java)
                // Sources are tried in this order: editorUrl, url, a non-empty filePath, then uri.
                // For example, openFile passes only filePath, so its file goes through
                // getEditorUrlByFile with info read from the path.
                val resolvedUrl = editorUrl
                    ?: if (url != null) {
                        getEditorUrlByUrl(url)
                    } else if (!filePath.isNullOrEmpty()) {
                        getEditorUrlByFile(getFileInfoFromPath(filePath))
                    } else {
                        getEditorUrlByFile(getFileInfoFromUri(uri))
                    }
                // resolvedUrl can be null when the file lookup succeeds with null; loadEditor then
                // finishes the new activity straight away.
                intent.putExtra("editorUrl", resolvedUrl)
                intent.putExtra("savePath", savePath)
                intent.putExtra("fileSize", fileSize)
                intent.putExtra("docKey", docKey)
                if (launcher == null) {
                    activity.startActivity(intent)
                } else {
                    launcher.launch(intent)
                }
            }.invokeOnCompletion { LoadingDialogFragment.dismissCurrent() }
        }

        fun openEditor(
            activity: FragmentActivity,
            editorUrl: String,
            savePath: String,
            fileSize: Long,
            docKey: String,
            activityResultLauncher: ActivityResultLauncher<Intent>
        ) {
            startEditor(
                activity,
                editorUrl = editorUrl,
                savePath = savePath,
                fileSize = fileSize,
                docKey = docKey,
                launcher = activityResultLauncher
            )
        }

        /**
         * The save path is the opened file itself, so saves from the editor go back over that
         * file.
         */
        fun openFile(
            activity: FragmentActivity,
            file: File,
            docKey: String,
            activityResultLauncher: ActivityResultLauncher<Intent>
        ) {
            startEditor(
                activity,
                filePath = file.absolutePath,
                savePath = file.absolutePath,
                fileSize = file.length(),
                docKey = docKey,
                launcher = activityResultLauncher
            )
        }

        fun openRemoteFile(
            activity: FragmentActivity,
            url: String,
            name: String,
            docKey: String,
            activityResultLauncher: ActivityResultLauncher<Intent>
        ) {
            activity.lifecycleScope.launch {
                // The cache file named by name becomes the save path; the document at url is
                // opened through getEditorUrlByUrl, not read from this file.
                val file = FileUtils.createFile(app.files2.FileUtils.getCacheDir(), name)
                val contentLength = NetUtils.getContentLength(url)
                // 无法获取长度时按 0 处理
                val fileSize = if (contentLength == -1L) 0L else contentLength
                // startEditor launches its own coroutine, so this outer one ends as soon as the
                // call returns; no loading dialog is shown during the length probe.
                startEditor(
                    activity,
                    url = url,
                    savePath = file.absolutePath,
                    fileSize = fileSize,
                    docKey = docKey,
                    launcher = activityResultLauncher
                )
            }
        }
    }

    /**
     * readIntentExtras must run before loadEditor, which checks and uses the fields it fills.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntentExtras()
        setupWindowInsets()
        loadEditor()
    }

    private fun readIntentExtras() {
        savePath = intent.getStringExtra("savePath")
        fileSize = intent.getLongExtra("fileSize", 0)
        editorUrl = intent.getStringExtra("editorUrl")
        docKey = intent.getStringExtra("docKey")
    }

    private fun setupWindowInsets() {
        WindowUtils.fit(this)
        WindowUtils.setupRootView(binding.statusBar, 1)
        WindowUtils.setupRootView(binding.root, 0, 2, 3)
        WindowUtils.setupSystemBars(this, false, true)
    }

    private fun loadEditor() {
        // If either extra is missing, the activity finishes with its default result and webView is
        // never assigned.
        lifecycleScope.launch {
            // 检查参数
            if (editorUrl.isNullOrEmpty()) {
                finish()
                return@launch
            }
            if (savePath.isNullOrEmpty()) {
                finish()
                return@launch
            }

            // 创建 WebView
            webView = EditorWebViewFactory.create(editorUrl)
            webView.setActivity(this@EditorActivity)

            // 原始文件名
            val fileName = FileUtils.getDisplayName(savePath!!)

            // 加载文档
            webView.loadDocument(editorUrl, fileName, savePath, fileSize.toInt())

            // 添加到布局
            binding.container.addView(webView)

            // 设置状态栏颜色
            val statusColor = webView.getStatusColor()
            // Color.parseColor throws IllegalArgumentException if the web view returns a colour
            // string it cannot parse.
            binding.statusBar.setBackgroundColor(Color.parseColor(statusColor))

            // 设置 VIP 监听和编辑器监听
            setupListeners()

            // 保存最近打开记录
            saveRecord()
        }
    }

    /**
     * Must run after webView is assigned, since both the observer and the listener use it.
     */
    private fun setupListeners() {
        // 观察 VIP 状态
        AppModel.vipLiveData.observe(this, Observer { isVip ->
            webView.setVIP(isVip!!)
        })

        // 设置编辑器事件监听
        webView.setListener(object : EditorListener {
            override fun onClose() {
                // RESULT_FIRST_USER tells the launcher's caller that the document changed; an
                // unmodified close keeps the default RESULT_CANCELED.
                if (webView.isModified()) {
                    setResult(RESULT_FIRST_USER)
                }
                // finish waits until saveRecord's database insert has returned, so the history row
                // is written before the activity goes.
                lifecycleScope.launch {
                    saveRecord()
                    finish()
                }
            }

            override fun onLoadFinish() {}
            override fun onLoadStart() {}

            override fun onEditorMenu(action: String?, data: Any?) {
                AppUtils.logDebug("onEditorMenu = ${action}")
                when (action) {
                    "shareasimg" -> shareAsImage()
                    "shareaspdf" -> shareAsPdf()
                    "shareasimg_direct", "shareaspdf_direct" -> if (data is String) {
                        // 直接分享编辑器导出的文件
                        lifecycleScope.launch {
                            val func = if (action == "shareaspdf_direct") FuncFlow.editorSharePdf
                            else FuncFlow.editorShareImage
                            val prepared = FuncGuard.prepare(this@EditorActivity, func)
                            val granted = FuncGuard.check(supportFragmentManager, func)
                            // Both the FuncGuard prepare step and the permission check must pass
                            // before anything is shown or copied.
                            if (!prepared || !granted) {
                                return@launch
                            }
                            LoadingDialogFragment.showOnce(this@EditorActivity)
                            // The shared copy is named from the document's display name and the
                            // exported file's extension, so it is not shared under the export's
                            // own name.
                            val shareName = FileUtils.replaceExtension(
                                FileUtils.getDisplayName(savePath!!),
                                FileUtils.getExtension(data)
                            )
                            val sharePath = FileUtils.copyAs(data, shareName)
                            ShareUtils.shareFile(this@EditorActivity, sharePath) {
                                Analytics.logEvent("编辑器-分享成功-" + docKey)
                                EventTracker.getInstance().reportSecond(710001)
                            }
                        }.invokeOnCompletion { LoadingDialogFragment.dismissCurrent() }
                    }
                    "print" -> printDocument()
                    "share" -> shareDocument()
                }
            }

            override fun onSave(url: String?, quit: Boolean, callback: ResultCallback2<*>?) {}
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the web view, so pickers or other activities it starts receive
        // their answers.
        webView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super is not called, so back does not finish the activity by itself; what happens is
        // left to handleBack.
        webView.handleBack()
    }

    private fun shareDocument() {
        if (savePath.isNullOrEmpty()) return
        // Sharing runs in requestSave's callback. The callback argument is ignored, so the share
        // goes ahead whatever that callback reports.
        webView.requestSave { _ ->
            //分享原文件
            lifecycleScope.launch {
                if (!FuncGuard.check(supportFragmentManager, FuncFlow.editorShare)) {
                    return@launch
                }
                ShareUtils.shareFile(this@EditorActivity, savePath) {
                    Analytics.logEvent("编辑器-分享成功-" + docKey)
                    EventTracker.getInstance().reportSecond(710001)
                }
            }
        }
    }


    private fun printDocument() {
        if (savePath.isNullOrEmpty()) return
        // The extension is read from the path before saving and decides below whether the file
        // prints as is or is converted first.
        val fileInfo = getFileInfoFromPath(savePath)
        webView.requestSave { _ ->
            //打印，不能直接打印的格式先转换为 PDF
            lifecycleScope.launch {
                if (!FuncGuard.check(supportFragmentManager, FuncFlow.editorPrint)) {
                    return@launch
                }
                LoadingDialogFragment.showOnce(this@EditorActivity)
                // Printable types go straight to PrintHelper. Every other type is converted to
                // PDF, copied under the document's display name and printed from that copy. The
                // loading dialog is dismissed after either branch.
                if (FileUtils.getPrintableTypes().contains(fileInfo.fileExt)) {
                    PrintHelper.print(this@EditorActivity, savePath!!)
                    return@launch
                }
                val pdfPath = FileConverter.convert(savePath!!, "pdf")
                val printPath = FileUtils.copyAs(pdfPath, FileUtils.getDisplayName(savePath!!))
                PrintHelper.print(this@EditorActivity, printPath)
            }.invokeOnCompletion { LoadingDialogFragment.dismissCurrent() }
        }
    }

    private fun shareAsImage() {
        if (savePath.isNullOrEmpty()) return
        val fileInfo = getFileInfoFromPath(savePath)
        webView.requestSave { _ ->
            //点分享图片 转换为图片
            lifecycleScope.launch {
                if (!FuncGuard.check(supportFragmentManager, FuncFlow.editorShareImage)) {
                    return@launch
                }
                // ImageExporter.activity is a shared field set just before export. No loading
                // dialog is shown on this path; the outcome is reported only by toasts in the
                // callback.
                webView.getExportOptions { options ->
                    ImageExporter.activity = this@EditorActivity
                    ImageExporter.export(fileInfo, null, options, object : ResultCallback2<Boolean> {
                        override fun onSuccess(result: Boolean) {
                            Analytics.logEvent("编辑器-分享图片成功-" + docKey)
                            ToastUtil.showResWithContext(this@EditorActivity, StringIds.SHARE_IMAGE_SUCCESS)
                        }

                        override fun onError(error: Any?) {
                            ToastUtil.showErrorForContext(this@EditorActivity, error)
                        }
                    })
                }
            }
        }
    }

    private fun shareAsPdf() {
        if (savePath.isNullOrEmpty()) return
        webView.requestSave { _ ->
            //点分享PDF 转换为PDF
            lifecycleScope.launch {
                if (!FuncGuard.check(supportFragmentManager, FuncFlow.editorSharePdf)) {
                    return@launch
                }
                LoadingDialogFragment.showOnce(this@EditorActivity)
                // The conversion and copy match the print path, but the copy is handed to the
                // share sheet.
                val pdfPath = FileConverter.convert(savePath!!, "pdf")
                val sharePath = FileUtils.copyAs(pdfPath, FileUtils.getDisplayName(savePath!!))
                ShareUtils.shareFile(this@EditorActivity, sharePath) {
                    Analytics.logEvent("编辑器-分享pdf成功-" + docKey)
                    EventTracker.getInstance().reportSecond(710001)
                }
            }.invokeOnCompletion { LoadingDialogFragment.dismissCurrent() }
        }
    }

    /**
     * Runs the insert on Dispatchers.IO, so callers on the main thread suspend instead of
     * blocking. Nothing is written unless both editorUrl and savePath are present.
     */
    private suspend fun saveRecord() {
        withContext(Dispatchers.IO) {
            if (editorUrl != null && savePath != null) {
                val fileName = FileUtils.getDisplayName(savePath!!)
                val fileType = FileTypes.getFileTypeOfPath(savePath)
                // The toInt().toLong() round trip leaves sizes up to Int.MAX_VALUE unchanged and
                // wraps larger ones; for example, 3,000,000,000 becomes -1,294,967,296.
                val record = EditorHistory(editorUrl!!, fileName, fileType, fileSize.toInt().toLong(), savePath)
                AppDataBase.getInstance(applicationContext).getEditorHistoryDao().insert(record)
            }
        }
    }
}
