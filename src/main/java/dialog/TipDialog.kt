/*
 * Shows a fixed failure title and message, and its one button only closes the dialog, since its
 * listener is null.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import strings.StringIds

/**
 * Notice that PPT creation failed; one button closes it.
 */
class TipDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(StringIds.create_ppt_failed_title)
            .setMessage(StringIds.create_ppt_failed_content)
            .setPositiveButton(StringIds.known, null)
            .create()

    companion object {
        // Takes no arguments, so a rebuilt fragment shows the same text.
        fun create(): TipDialog = TipDialog()
    }
}
