/*
 * Turns documents into other formats through the DocConverter service and brings the results into
 * the app cache. The activity-bound convert sends a file to docToPic, gets one image URL per page,
 * and saves either the single image as <name>.jpg or all pages packed into <name>.zip, then
 * reports the local path. The suspend functions wrap the service callbacks with suspendCoroutine
 * and turn an empty answer or an error into a CancellationException. Downloads and cache paths
 * come from FileRecordStore.
 */
package app.files

import androidx.lifecycle.lifecycleScope
import app.account.DocConverter
import app.base.BaseActivity
import app.callback.Callback2
import app.callback.ResultCallback2
import app.dialog.ToastUtil
import net.lingala.zip4j.ZipFile
import com.priratra.globallibs.file.FileInfo
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object FileConverter {

    /**
     * Calls refreshUi on the activity before starting. If the service yields no pages or fails,
     * the CancellationException ends the job without reaching the listener.
     */
    fun convert(activity: BaseActivity, fileInfo: FileInfo, listener: Callback2<String?>) {
        activity.refreshUi()
        val args = HashMap<String, Any>()
        args.put("url", fileInfo.fileUri)
        args.put("type", fileInfo.fileExt)
        args.put("outtype", 2)
        // This runs on Dispatchers.IO, and resumed continuations stay there, so listener.onResult
        // is called off the main thread. reset() runs on completion whether the job succeeds,
        // fails or is cancelled.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Bridges the callback into the coroutine; each callback path resumes exactly once.
            val urls = suspendCoroutine<List<String>> { cont ->
                DocConverter.getInstance().docToPic(args, object : ResultCallback2<JSONObject> {
                    override fun onSuccess(data: JSONObject?) {
                        // A null data object, a missing result array and an empty array all fall
                        // to the failure branch.
                        val urlArray = data?.optJSONArray("result")
                        if (urlArray != null && urlArray.length() > 0) {
                            val list = ArrayList<String>()
                            for (i in 0 until urlArray.length()) {
                                list.add(urlArray.getString(i))
                            }
                            cont.resume(list)
                        } else {
                            cont.resumeWithException(CancellationException())
                        }
                    }

                    override fun onError(error: Any?) {
                        ToastUtil.showErrorObj(error)
                        cont.resumeWithException(CancellationException())
                    }
                })
            }
            // With one URL the image is saved as <fileName>.jpg, and copyToCache answers that
            // destination path.
            if (urls.size == 1) {
                val path = FileRecordStore.cachePath(fileInfo.fileName, "jpg")
                val result = FileRecordStore.copyToCache(urls[0], path)
                listener.onResult(result)
            } else {
                // several pages: download each image and pack them into one zip
                val files = ArrayList<File>(urls.size)
                for (u in urls) {
                    // Page images get time-based names rather than the document name.
                    val path = FileRecordStore.newCachePath("jpg")
                    val result = FileRecordStore.copyToCache(u, path)
                    files.add(File(result))
                }
                val path = FileRecordStore.cachePath(fileInfo.fileName, "zip")
                // Deleting first keeps ZipFile from adding these pages to an archive left by an
                // earlier conversion of the same name.
                File(path).delete()
                ZipFile(path).addFiles(files)
                listener.onResult(path)
            }
        }.invokeOnCompletion { activity.reset() }
    }

    /**
     * Asks the oo_doc2pdf task to convert url to docx and answers the result string. optString
     * yields an empty string for a missing key, so only a null data object fails on success.
     */
    suspend fun convertToDocx(url: String?, fromType: String?): String = suspendCoroutine { cont ->
        val obj = JSONObject()
        obj.put("url", url)
        obj.put("from", fromType)
        obj.put("to", "docx")
        DocConverter.getInstance().queryTask("oo_doc2pdf", obj, object : ResultCallback2<JSONObject> {
            override fun onSuccess(data: JSONObject?) {
                val result = data?.optString("result")
                if (result == null) {
                    cont.resumeWithException(CancellationException())
                } else {
                    cont.resume(result)
                }
            }

            override fun onError(error: Any?) {
                cont.resumeWithException(CancellationException())
            }
        })
    }

    /**
     * Converts the local file at path on the server (oo_doc2pdf) and downloads the result next to
     * the cache as <name>.<toExt>; answers that local path.
     */
    suspend fun convert(path: String, toExt: String): String {
        val file = File(path)
        val url = convertTo(android.net.Uri.fromFile(file), toExt)
        // copyToCache answers the destination it was given, so the non-null assertion holds after
        // a successful download; a failed one throws CancellationException.
        return FileRecordStore.copyToCache(url, FileRecordStore.cachePath(file.nameWithoutExtension, toExt))!!
    }

    /**
     * Converts the document at uri on the server (oo_doc2pdf) to toExt and answers the URL of the
     * result; name, when given, is the name the result is to have.
     */
    suspend fun convertTo(uri: android.net.Uri, toExt: String, name: String? = null): String = suspendCoroutine { cont ->
        val args = HashMap<String, Any>()
        args.put("url", uri)
        // The source type is the extension FileUtils reports for the uri.
        args.put("from", app.files2.FileUtils.getFileInfoFromUri(uri).fileExt)
        args.put("to", toExt)
        if (name != null) args.put("name", name)
        DocConverter.getInstance().docToPdf(args, object : ResultCallback2<JSONObject> {
            override fun onSuccess(data: JSONObject?) {
                val result = data?.optString("result")
                // Unlike convertToDocx, an empty result also counts as failure here.
                if (result.isNullOrEmpty()) {
                    cont.resumeWithException(CancellationException())
                } else {
                    cont.resume(result)
                }
            }

            override fun onError(error: Any?) {
                ToastUtil.showErrorObj(error)
                cont.resumeWithException(CancellationException())
            }
        })
    }
}
