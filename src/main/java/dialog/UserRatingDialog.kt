/*
 * Shows a rating request. The positive button opens the app's page through a market: URI, and the
 * negative one just closes the dialog.
 */
package dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.dialog.ToastUtil
import strings.StringIds

/**
 * Asks once for a store rating after a document was edited; "rate" opens the app's store page.
 */
class UserRatingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(StringIds.rating_title)
            .setMessage(StringIds.rating_message)
            .setPositiveButton(StringIds.rating_positive) { _, _ -> openStore() }
            .setNegativeButton(StringIds.rating_negative, null)
            .create()

    private fun openStore() {
        val context = requireContext()
        // The URI is built from the running package name, and FLAG_ACTIVITY_NEW_TASK lets the
        // store open in its own task.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If no app can handle the URI, startActivity throws ActivityNotFoundException and a
            // toast is shown instead.
            ToastUtil.showResString(StringIds.no_store)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): UserRatingDialog = UserRatingDialog()
    }
}
