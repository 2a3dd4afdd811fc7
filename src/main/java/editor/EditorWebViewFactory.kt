package editor

import app.core.AppConfig
import config.EditorConfig

/**
 * Makes the editor WebView of the type that EditorConfig selected.
 */
object EditorWebViewFactory {
    @JvmStatic
    fun create(editorUrl: String?): EditorWebView = EditorWebView(AppConfig.context, EditorConfig.useModernEditor)
}
