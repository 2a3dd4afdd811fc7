package editor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import app.callback.ResultCallback2
import app.core.AppUtils
import app.files2.FileTypes
import org.json.JSONObject
import java.io.File

/**
 * The web editor: loads the editor page for one document and talks to it through the page bridge
 * "ReactNativeWebView" (postMessage with {"action", "url", "type"}, downloadURL, docChanged, isVIP ...).
 * Saving asks the page for the document (js_startDownload) and downloads the URL it answers to savePath.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class EditorWebView(context: Context, private val modern: Boolean) : WebView(context) {
    private var activity: FragmentActivity? = null
    private var listener: EditorListener? = null
    private var vip = false
    private var modified = false
    private var loaded = false
    private var fileName: String = ""
    private var savePath: String? = null
    private var fileSize = 0
    private var docType = 0
    private var pendingSave: ((Any?) -> Unit)? = null
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.textZoom = 100
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean {
                val host = activity ?: return false
                fileCallback = callback
                host.startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_PICK).setType("image/*"), "图片选择"), PICK_IMAGE)
                return true
            }
        }
        addJavascriptInterface(Bridge(), "ReactNativeWebView")
    }

    fun setActivity(activity: FragmentActivity) {
        this.activity = activity
    }

    fun setListener(listener: EditorListener) {
        this.listener = listener
    }

    fun setVIP(vip: Boolean) {
        this.vip = vip
    }

    fun isModified(): Boolean = modified

    /** Opens the editor page for the document saved at savePath; the page learns the editor type from "editor". */
    fun loadDocument(editorUrl: String?, fileName: String, savePath: String?, fileSize: Int) {
        this.fileName = fileName
        this.savePath = savePath
        this.fileSize = fileSize
        docType = FileTypes.getFileTypeOfPath(fileName)
        loaded = false
        modified = false
        val url = Uri.parse(editorUrl).buildUpon()
            .appendQueryParameter("editor", if (modern) "modern" else "legacy").build().toString()
        listener?.onLoadStart()
        loadUrl(url)
    }

    /** Bar colour of the document kind (the editor page's own header colour). */
    fun getStatusColor(): String = when (docType) {
        1 -> "#40865C"
        2 -> "#AA5252"
        else -> "#446995"
    }

    /** Makes sure savePath holds the current document, then hands its path to callback. */
    fun saveFile(callback: (Any?) -> Unit) {
        val path = savePath
        if (!modified && path != null && File(path).exists()) {
            callback(path)
            return
        }
        pendingSave = callback
        runScript("js_startDownload(0)")
    }

    /** Asks the page for its export options (pages, size) and hands the answer to callback. */
    fun getExportOptions(callback: (Any?) -> Unit) {
        evaluateJavascript("js_getExportOptions()") { result ->
            callback(if (result == null || result == "null") null else result)
        }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != PICK_IMAGE) return
        val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
        fileCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        fileCallback = null
    }

    /** Back: before the document is loaded it closes the editor, afterwards the page decides. */
    fun handleBack() {
        if (!loaded) {
            listener?.onClose()
            return
        }
        runScript("js_closeEditor()")
    }

    private fun runScript(script: String) {
        post { evaluateJavascript(script, null) }
    }

    /** A message of the page, {"action": init|docloaded|menuclick|err|save|quit, "url", "type"}. */
    private fun handleMessage(message: String) {
        val obj = try { JSONObject(message) } catch (e: Exception) { return }
        val url = obj.optString("url").ifEmpty { null }
        when (obj.optString("action")) {
            "init" -> listener?.onLoadStart()
            "docloaded" -> {
                loaded = true
                listener?.onLoadFinish()
            }
            "menuclick" -> listener?.onEditorMenu(obj.optString("type").ifEmpty { null }, url)
            "save" -> url?.let { download(it) }
            "quit" -> listener?.onClose()
            "err" -> AppUtils.logDebug("editor error: $message")
        }
    }

    /** Downloads the document the page exported into savePath. */
    private fun download(url: String) {
        val path = savePath ?: return
        app.util.AppUtils.downloadAndSave(url, path, object : ResultCallback2<String> {
            override fun onSuccess(result: String?) {
                post {
                    modified = false
                    listener?.onSave(fileName, false, null)
                    pendingSave?.invoke(path)
                    pendingSave = null
                }
            }

            override fun onError(error: Any?) {
                post { pendingSave = null }
            }
        })
    }

    private inner class Bridge {
        @JavascriptInterface
        fun postMessage(message: String) {
            post { handleMessage(message) }
        }

        @JavascriptInterface
        fun downloadURL(url: String) {
            post { download(url) }
        }

        @JavascriptInterface
        fun docChanged() {
            modified = true
        }

        @JavascriptInterface
        fun isDocChanged(): Boolean = modified

        @JavascriptInterface
        fun isVIP(): Boolean = vip

        @JavascriptInterface
        fun isGlobal(): Boolean = AppUtils.isGlobal()
    }

    companion object {
        private const val PICK_IMAGE = 101
    }
}
