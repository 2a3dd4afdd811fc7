package exporter

import app.base.BaseActivity
import app.callback.Callback2
import app.callback.ResultCallback2
import app.files.FileConverter
import app.util.ShareUtils
import com.priratra.globallibs.file.FileInfo

/**
 * Share as image: the document is converted to page images on the server (doc2pic), downloaded
 * (one page as .jpg, several as a .zip) and handed to the system share sheet.
 */
object ImageExporter {
    var activity: BaseActivity? = null

    /** pages and options are the editor's export choices; the server renders every page. */
    fun export(fileInfo: FileInfo, pages: Any?, options: Any?, callback: ResultCallback2<Boolean>) {
        val host = activity ?: return callback.onError(null)
        FileConverter.convert(host, fileInfo, object : Callback2<String?> {
            override fun onResult(value: String?) {
                host.runOnUiThread {
                    if (value == null) {
                        callback.onError(null)
                    } else {
                        ShareUtils.shareFilePath(host, value)
                        callback.onSuccess(true)
                    }
                }
            }

            override fun onError(error: Any?) {
                host.runOnUiThread { callback.onError(error) }
            }
        })
    }
}
