package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.suspendCancellableCoroutine
import strings.StringIds
import kotlin.coroutines.resume

/**
 * Where to import a file from: 1 the files on this phone, 2 how to import from a chat app, 3 the
 * system picker; 0 when closed without a choice.
 */
class ImportSourceDialog : DialogFragment() {
    private var choice = 0
    private var onClosed: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt after a configuration change: whoever waited is gone, so the rebuilt copy closes.
        if (onClosed == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val items = arrayOf(getString(StringIds.import_source_local), getString(StringIds.import_source_chat), getString(StringIds.import_source_system))
        return AlertDialog.Builder(requireContext())
            .setTitle(StringIds.import_source_title)
            .setItems(items) { _, which -> choice = which + 1 }
            .create()
    }

    override fun onDestroy() {
        super.onDestroy()
        onClosed?.invoke(choice)
        onClosed = null
    }

    companion object {
        suspend fun show(fm: FragmentManager): Int = suspendCancellableCoroutine { cont ->
            val dialog = ImportSourceDialog()
            dialog.onClosed = { if (cont.isActive) cont.resume(it) }
            dialog.show(fm, "ImportSourceDialog")
        }
    }
}
