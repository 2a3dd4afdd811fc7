package dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.suspendCancellableCoroutine
import strings.StringIds
import kotlin.coroutines.resume

/**
 * Edits one line of text; show suspends until the dialog closes and answers the text, or "" when
 * it was cancelled.
 */
class InputDialog : DialogFragment() {
    private var result = ""
    private var onClosed: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt after a configuration change: whoever waited is gone, so the rebuilt copy closes.
        if (onClosed == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        input.setText(requireArguments().getString("text"))
        input.setSelection(input.text.length)
        return AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(StringIds.confirm) { _, _ -> result = input.text.toString().trim() }
            .setNegativeButton(StringIds.cancel, null)
            .create()
    }

    override fun onDestroy() {
        super.onDestroy()
        onClosed?.invoke(result)
        onClosed = null
    }

    companion object {
        suspend fun show(fm: FragmentManager, text: String): String = suspendCancellableCoroutine { cont ->
            val dialog = InputDialog()
            dialog.arguments = Bundle().apply { putString("text", text) }
            dialog.onClosed = { if (cont.isActive) cont.resume(it) }
            dialog.show(fm, "InputDialog")
        }
    }
}
