package editor

import app.callback.ResultCallback2

/**
 * Events of the web editor page, delivered on the main thread.
 */
interface EditorListener {
    fun onClose()
    fun onLoadFinish()
    fun onLoadStart()

    /** A menu entry of the page: pagePath names it, data is its payload (an exported path for the *_direct ones). */
    fun onEditorMenu(pagePath: String?, editorData: Any?)

    /** The page saved the document to savePath. */
    fun onSave(fileName: String?, saveAs: Boolean, saveData: ResultCallback2<*>?)
}
