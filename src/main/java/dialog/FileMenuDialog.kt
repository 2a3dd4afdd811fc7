/*
 * Shows four actions for one file and runs the chosen one once FuncGuard allows it. newInstance
 * stores the absolute path in the arguments. The list position picked in onCreateDialog goes to
 * onItem, which hands share, rename and delete to the host activity through HomeActions and saves
 * downloads itself.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import actions.HomeActions
import app.dialog.ToastUtil
import app.files2.FileUtils
import com.velritec.ppt.data.Constants
import com.velritec.ppt.data.FuncFlow
import flow.FuncGuard
import kotlinx.coroutines.launch
import strings.StringIds
import java.io.File

/**
 * The "more" menu of a document in my documents: share, save to the phone's downloads, rename,
 * delete. Each entry passes its gate first; share, rename and delete are done by the host screen.
 */
class FileMenuDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // newInstance always stores "path". A dialog made any other way has no such key and throws
        // here.
        val file = File(requireArguments().getString("path")!!)
        val items = arrayOf(
            getString(StringIds.menu_share), getString(StringIds.menu_download),
            getString(StringIds.menu_rename), getString(StringIds.menu_delete)
        )
        return AlertDialog.Builder(requireContext())
            .setTitle(file.name)
            .setItems(items) { _, which -> onItem(which, file) }
            .create()
    }

    private fun onItem(which: Int, file: File) {
        val host = requireActivity()
        val actions = host as HomeActions
        val fm = host.supportFragmentManager
        // The work runs in the activity's scope because picking a list item closes this dialog,
        // which would cancel a coroutine tied to the fragment.
        host.lifecycleScope.launch {
            when (which) {
                0 -> if (FuncGuard.check(fm, FuncFlow.documentMenuShare)) actions.shareFile(file, Constants.documentMenuShare)
                // && short-circuits, so check runs only when prepare returned true, and the save
                // runs only if both did.
                1 -> if (FuncGuard.prepare(host, FuncFlow.documentMenuDownload) && FuncGuard.check(fm, FuncFlow.documentMenuDownload)) {
                    val saved = FileUtils.saveToDownloads(FileUtils.getFileInfoFromPath(file.absolutePath))
                    ToastUtil.showResString(if (saved) StringIds.download_done else StringIds.request_failed)
                }
                2 -> if (FuncGuard.check(fm, FuncFlow.rename)) actions.renameFile(file)
                3 -> if (FuncGuard.check(fm, FuncFlow.delete)) actions.onFileDeleteRequested(file)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(file: File): FileMenuDialog = FileMenuDialog().apply {
            arguments = Bundle().apply { putString("path", file.absolutePath) }
        }
    }
}
