/*
 * Gets the address of the online editor page for a document. openUrl sends the document's URL,
 * size and mode to /editor/OpenUrl and passes the url field of the answer to the callback.
 * openFile first uploads a local file through FileUploader, then feeds the URL it gets back into
 * openUrl. A missing upload result or an empty editor url both end in onError(null); every other
 * error is passed on unchanged.
 */
package api

import app.account.FileUploader
import app.callback.ProgressCallback
import app.callback.ResultCallback2
import com.priratra.globallibs.file.FileInfo
import org.json.JSONObject

/**
 * The online editor service: answers the URL of the editor page for a document reachable at a URL
 * (GET /editor/OpenUrl fileurl, filesize, mode -> data.url). A local file is uploaded first.
 */
class EditorApi private constructor() {
    private val http = app.net.ApiClient()

    fun openUrl(url: String, fileSize: Long, action: String, callback: ResultCallback2<String>) {
        val params = HashMap<String, Any>()
        params["fileurl"] = url
        // The size is sent as text, so 2048L becomes "2048".
        params["filesize"] = fileSize.toString()
        params["mode"] = action
        http.getWithCallback("/editor/OpenUrl", params, object : ResultCallback2<Any?> {
            override fun onSuccess(result: Any?) {
                // An answer that is not a JSONObject, or one with no url key, both give an empty
                // string here (optString returns "" for a missing key), so either case ends in
                // onError(null).
                val editorUrl = (result as? JSONObject)?.optString("url").orEmpty()
                if (editorUrl.isEmpty()) callback.onError(null) else callback.onSuccess(editorUrl)
            }

            override fun onError(error: Any?) {
                callback.onError(error)
            }
        })
    }

    fun openFile(fileInfo: FileInfo, action: String, callback: ResultCallback2<String?>) {
        FileUploader.getInstance().uploadWithInfo(fileInfo.fileUri, object : ProgressCallback {
            override fun onSuccess(result: String?) {
                // With no uploaded URL there is nothing to open, so the editor request is never
                // sent.
                if (result == null) {
                    callback.onError(null)
                    return
                }
                // The size comes from fileInfo, not from the upload result.
                openUrl(result, fileInfo.fileSize, action, object : ResultCallback2<String> {
                    override fun onSuccess(result: String) {
                        callback.onSuccess(result)
                    }

                    override fun onError(error: Any?) {
                        callback.onError(error)
                    }
                })
            }

            override fun onError(error: Any?) {
                callback.onError(error)
            }
        })
    }

    companion object {
        /**
         * by lazy builds the instance on the first getInstance() call and is synchronized by
         * default, so callers that arrive at the same time share one instance.
         */
        private val shared by lazy { EditorApi() }

        @JvmStatic
        fun getInstance(): EditorApi = shared
    }
}
