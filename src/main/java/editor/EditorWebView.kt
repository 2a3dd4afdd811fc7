package editor

import android.content.Context
import android.net.Uri
import app.callback.Callback2
import app.galderio.GaldeRioView

/**
 * EditorActivity's editor: the GaldeRio editor (GaldeRioView) that tells the page which editor type
 * the remote config chose (query parameter "editor": modern or legacy) and reports to an
 * [EditorListener].
 */
class EditorWebView(context: Context, private val modern: Boolean) : GaldeRioView(context) {
    /** Opens the editor page for the document saved at savePath (a reopened session URL has its type). */
    fun loadDocument(editorUrl: String?, fileName: String, savePath: String?, fileSize: Int) {
        val uri = Uri.parse(editorUrl)
        open(if (uri.getQueryParameter("editor") != null) editorUrl
        else uri.buildUpon().appendQueryParameter("editor", if (modern) "modern" else "legacy").build().toString(),
            fileName, savePath, fileSize)
    }

    /** The editor's events for EditorActivity; closing ends the editor session (release). */
    fun setListener(listener: editor.EditorListener) = setListener(object : GaldeRioView.EditorListener {
        override fun onClose() {
            release()
            listener.onClose()
        }

        override fun onSave(url: String?, quit: Boolean, cb: Callback2<*>?) = listener.onSave(url, quit, null)
        override fun onRetry() = reload()
        override fun onInit() = listener.onLoadStart()
        override fun onMenuItem(action: String?, data: String?) = listener.onEditorMenu(action, data)
    })

    /** Back: a popup open in the page closes first; otherwise GaldeRioView's back handling. */
    fun handleBack() = closePopup { if (it == null) handleBackPressed() }

    /** Asks the page for its export options (pages, size) and hands the answer to callback. */
    fun getExportOptions(callback: (Any?) -> Unit) = evaluateJavascript("js_getExportOptions()") { result ->
        callback(if (result == null || result == "null") null else result)
    }
}
