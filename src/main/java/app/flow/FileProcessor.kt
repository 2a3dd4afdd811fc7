package app.flow

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.callback.Callback2
import app.dialog.LoadingDialogFragment
import app.files.FileConverter
import app.files.FileRecordStore
import app.files2.FileUtils
import com.priratra.globallibs.file.FileInfo
import kotlinx.coroutines.launch

/**
 * PDF <-> PPT conversions of the pages, on the server (FileConverter.convertTo). The result is saved
 * into my documents under the source's name (or, for a share, left in the cache) and its local path
 * goes to callback.onResult; a failed conversion shows its error and calls nothing.
 */
class FileProcessor {
    @JvmOverloads
    fun exportPdf(activity: BaseActivity, fileInfo: FileInfo, share: Boolean = false, callback: Callback2<String>) =
        convert(activity, fileInfo, "pdf", share, callback)

    fun exportPpt(activity: BaseActivity, fileInfo: FileInfo, callback: Callback2<String>) =
        convert(activity, fileInfo, "pptx", false, callback)

    fun pdfToPpt(activity: BaseActivity, fileInfo: FileInfo, callback: Callback2<String>) =
        convert(activity, fileInfo, "pptx", false, callback)

    fun pptToPdf(activity: BaseActivity, fileInfo: FileInfo, callback: Callback2<String>) =
        convert(activity, fileInfo, "pdf", false, callback)

    /** After a conversion: closes the loading dialog and refreshes the main screen's documents list. */
    fun finish(activity: Activity) {
        LoadingDialogFragment.dismissDialog(activity as FragmentActivity)
        ActivityNavigator.getInstance().refreshMain()
    }

    private fun convert(activity: BaseActivity, fileInfo: FileInfo, toExt: String, share: Boolean, callback: Callback2<String>) {
        activity.refreshUi()
        activity.lifecycleScope.launch {
            val url = FileConverter.convertTo(fileInfo.fileUri, toExt)
            val path = if (share) FileRecordStore.cachePath(fileInfo.fileName, toExt)
            else FileUtils.buildUniquePath(FileRecordStore.dir().absolutePath + "/", fileInfo.fileName, toExt)
            callback.onResult(FileRecordStore.copyToCache(url, path)!!)
        }.invokeOnCompletion { activity.reset() }
    }
}
