package editor

import app.callback.ResultCallback2

/**
 * Events of the web editor page, delivered on the main thread.
 */
interface EditorListener {
    fun onClose()
    fun onLoadFinish()
    fun onLoadStart()

    /** A menu entry of the page: action names it, data is its payload (an exported path for the *_direct ones). */
    fun onEditorMenu(action: String?, data: Any?)

    /** The page saved the document to url; quit when the editor closes after the save. */
    fun onSave(url: String?, quit: Boolean, callback: ResultCallback2<*>?)
}
