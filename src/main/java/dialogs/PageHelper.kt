/*
 * A dialog offered after an outline could not be made: the caller gets it from getInstance, sets
 * the retry action, then shows it; retry runs that action and cancel only closes.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import strings.StringIds

/**
 * Shown when an outline could not be made: "retry" runs the action set with setOnRetry.
 */
class PageHelper : DialogFragment() {
    /**
     * Held only in memory, so a copy the system rebuilds has no action and its retry button just
     * closes the dialog.
     */
    private var onRetry: (() -> Unit)? = null

    fun setOnRetry(block: () -> Unit) {
        onRetry = block
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(StringIds.outline_failed_title)
            .setMessage(StringIds.outline_failed_content)
            .setPositiveButton(StringIds.retry) { _, _ -> onRetry?.invoke() }
            .setNegativeButton(StringIds.cancel, null)
            .create()

    companion object {
        fun getInstance(): PageHelper = PageHelper()
    }
}
