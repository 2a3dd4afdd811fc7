package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import strings.StringIds

/**
 * How to bring a file from a chat app: open it there and choose this app with "open with".
 */
class ImportTipDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(StringIds.import_tip_title)
            .setMessage(StringIds.import_tip_content)
            .setPositiveButton(StringIds.known, null)
            .create()

    companion object {
        fun newInstance(): ImportTipDialog = ImportTipDialog()
    }
}
