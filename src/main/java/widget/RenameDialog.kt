package widget

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.velritec.ppt.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Asks for a name (a file's new name, the name to save a document under), answered inside a
 * coroutine. Cancelling cancels the coroutine.
 */
class RenameDialog : DialogFragment() {
    private var answer: ((String?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt after a configuration change: whoever waited is gone, so the rebuilt copy closes.
        if (answer == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        input.setSingleLine()
        input.setHint(R.string.name_hint)
        input.setText(requireArguments().getString("text"))
        input.selectAll()
        return AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getInt("title"))
            .setView(input)
            .setPositiveButton(R.string.confirm) { _, _ -> reply(input.text.toString().trim()) }
            .setNegativeButton(R.string.cancel) { _, _ -> reply(null) }
            .create()
    }

    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        reply(null)
    }

    private fun reply(name: String?) {
        val callback = answer
        answer = null
        callback?.invoke(if (name.isNullOrEmpty()) null else name)
    }

    companion object {
        /** The name the user entered ([text] is shown to start with); cancelled when none is. */
        suspend fun show(fm: FragmentManager, titleRes: Int, text: String): String = suspendCoroutine { cont ->
            val dialog = RenameDialog()
            dialog.arguments = Bundle().apply {
                putInt("title", titleRes)
                putString("text", text)
            }
            dialog.answer = { name ->
                if (name == null) cont.resumeWithException(CancellationException()) else cont.resume(name)
            }
            dialog.show(fm, "RenameDialog")
        }
    }
}
