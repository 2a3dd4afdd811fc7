/*
 * Keeps four persisted sets of file paths, one per PPT origin, in the default MMKV store under the
 * type string as key, and bundles cache-path, text-reading, upload, picker and download helpers.
 * Every read goes through loadSet, which decodes a fresh set; writes change that copy and encode
 * it back. classifyPath finds which set holds a path and drives removePath and renamePath. The
 * suspend helpers wrap callback APIs with suspendCoroutine and turn callback errors into
 * CancellationException.
 */
package app.files

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.account.FileUploader
import app.callback.ProgressCallback
import app.callback.ResultCallback
import app.callback.ResultCallback2
import app.core.AppConfig
import app.dialog.PermissionDialogFragment
import app.util.AppUtils
import com.priratra.globallibs.file.FileInfo
import com.tencent.mmkv.MMKV
import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object FileRecordStore {

    const val TYPE_AI_PPT = "ai_ppt"
    const val TYPE_IMPORT_PPT = "import_ppt"
    const val TYPE_NEW_PPT = "new_ppt"
    const val TYPE_TEMPLATE_PPT = "template_ppt"

    /**
     * Each getter decodes a fresh set on every access, so changes to the returned set are lost
     * unless encoded back.
     */
    val importPpts: MutableSet<String>
        get() = loadSet(TYPE_IMPORT_PPT)

    val aiPpts: MutableSet<String>
        get() = loadSet(TYPE_AI_PPT)

    val newPpts: MutableSet<String>
        get() = loadSet(TYPE_NEW_PPT)

    val templatePpts: MutableSet<String>
        get() = loadSet(TYPE_TEMPLATE_PPT)

    /**
     * Answers the first set in this order that holds path, so a path in several sets counts as the
     * first match; a path in none gives "unknown".
     */
    fun classifyPath(path: String): String {
        return when {
            newPpts.contains(path) -> TYPE_NEW_PPT
            aiPpts.contains(path) -> TYPE_AI_PPT
            importPpts.contains(path) -> TYPE_IMPORT_PPT
            templatePpts.contains(path) -> TYPE_TEMPLATE_PPT
            else -> "unknown"
        }
    }

    fun loadSet(type: String): MutableSet<String> {
        return MMKV.defaultMMKV().decodeStringSet(type, mutableSetOf())!!
    }

    /**
     * U+FFFD is the replacement character a decoder puts in for bytes it cannot map, so its
     * presence means the charset guess was wrong; blank text is treated the same.
     */
    fun isGarbled(text: String): Boolean {
        return text.contains("\uFFFD") || text.isBlank()
    }

    /**
     * Names the file by the current time in milliseconds, giving <millis>.<ext> in the cache
     * folder.
     */
    fun newCachePath(ext: String): String {
        return AppConfig.context.getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + "." + ext
    }

    fun cachePath(name: String, ext: String): String {
        return AppConfig.context.getCacheDir().getAbsolutePath() + "/" + name + "." + ext
    }

    /**
     * Falls back to GBK when the UTF-8 read is empty, failed or garbled; the GBK text is returned
     * even if it is no better.
     */
    fun readText(uri: Uri): String {
        var raw = readTextWithCharset(uri, "UTF-8")
        if (raw.isEmpty() || isGarbled(raw)) {
            raw = readTextWithCharset(uri, "GBK")
        }
        return raw
    }

    /**
     * Joins lines with \n, so line endings become \n and non-empty text ends with one; any error
     * yields an empty string.
     */
    fun readTextWithCharset(uri: Uri, charset: String): String {
        var inputStream: InputStream? = null
        var reader: BufferedReader? = null
        return try {
            inputStream = AppConfig.context.getContentResolver().openInputStream(uri)
            reader = BufferedReader(InputStreamReader(inputStream, charset))

            val sb = StringBuilder()
            while (true) {
                val line = reader.readLine() ?: break
                sb.append(line)
                sb.append("\n")
            }

            sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        } finally {
            reader?.close()
            inputStream?.close()
        }
    }

    /**
     * Only a path already in one of the four sets is touched.
     */
    fun removePath(path: String) {
        val type = classifyPath(path)
        if (type == "unknown") return
        val set: MutableSet<String> = loadSet(type)
        set.remove(path)
        MMKV.defaultMMKV().encode(type, set)
    }

    /**
     * The new path joins the same set the old one was in; unrecorded paths stay unrecorded.
     */
    fun renamePath(newPath: String, oldPath: String) {
        val type = classifyPath(oldPath)
        if (type == "unknown") return
        val set: MutableSet<String> = loadSet(type)
        set.remove(oldPath)
        set.add(newPath)
        MMKV.defaultMMKV().encode(type, set)
    }

    fun addAiPpt(path: String, oldPath: String? = null) {
        addPath(TYPE_AI_PPT, path, oldPath)
    }

    fun addImportPpt(path: String, oldPath: String?) {
        addPath(TYPE_IMPORT_PPT, path, oldPath)
    }

    fun addTemplatePpt(path: String, oldPath: String?) {
        addPath(TYPE_TEMPLATE_PPT, path, oldPath)
    }

    /**
     * Types other than the four constants are ignored; removing oldPath first lets a renamed file
     * keep a single entry.
     */
    fun addPath(type: String, path: String, oldPath: String?) {
        if (!listOf(TYPE_AI_PPT, TYPE_IMPORT_PPT, TYPE_NEW_PPT, TYPE_TEMPLATE_PPT).contains(type)) return
        val set = loadSet(type)
        if (oldPath != null) set.remove(oldPath)
        set.add(path)
        MMKV.defaultMMKV().encode(type, set)
    }

    /**
     * A null upload answer or an error becomes CancellationException.
     */
    suspend fun loadUri(uri: Uri?): String = suspendCoroutine { cont ->
        FileUploader.getInstance().uploadWithInfo(uri, object : ProgressCallback {
            override fun onSuccess(s: String?) {
                if (s == null) {
                    cont.resumeWithException(CancellationException())
                } else {
                    cont.resume(s)
                }
            }

            override fun onError(o: Any?) {
                cont.resumeWithException(CancellationException())
            }
        })
    }

    /**
     * activity must be an AppCompatActivity for the cast; the dialog is dismissed on every result,
     * and a null result answers an empty list.
     */
    suspend fun pickFiles(activity: FragmentActivity?, type: Int = 1, multi: Boolean = false): List<FileInfo> = suspendCoroutine { cont ->
        val allow = intArrayOf(1, 8)
        PermissionDialogFragment.requestWithFlag(activity as AppCompatActivity, type, allow, multi, object : ResultCallback<FileInfo> {
            override fun onResult(result: List<FileInfo>?) {
                PermissionDialogFragment.dismissActive()
                if (result == null) {
                    cont.resume(emptyList())
                    return
                }
                cont.resume(result)
            }
        })
    }

    /**
     * Answers dest, not the value the download reports, once the save succeeds.
     */
    suspend fun copyToCache(url: String?, dest: String?): String? = suspendCoroutine { cont ->
        AppUtils.downloadAndSave(url, dest, object : ResultCallback2<String> {
            override fun onSuccess(data: String?) {
                cont.resume(dest)
            }

            override fun onError(error: Any?) {
                cont.resumeWithException(CancellationException())
            }
        })
    }

    /** The folder of the user's documents ("my documents"), made when missing. */
    fun dir(): File {
        val dir = File(AppConfig.context.filesDir, "myfiles")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /** The documents in [dir], the newest first. */
    fun recent(): List<File> {
        return dir().listFiles()?.filter { it.isFile }?.sortedByDescending { it.lastModified() } ?: emptyList()
    }
}
