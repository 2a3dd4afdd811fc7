/*
 * Shows an alert from string arguments and lets a coroutine wait for it. showAlert builds the
 * arguments, stores a callback and shows the fragment. onDestroy runs that callback, which resumes
 * the waiting coroutine with Unit.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * An alert with a title, a message and one button; showAlert suspends until it is closed.
 */
class CustomDialogFragment : DialogFragment() {
    /**
     * Set only by showAlert and kept in memory, not in the arguments, so a fragment rebuilt from
     * saved state has none.
     */
    private var onClosed: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // autoClose: the button closes the alert; otherwise only the back key or an outside tap do.
        isCancelable = args.getBoolean("autoClose")
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("button"), null)
            .create()
    }

    override fun onDestroy() {
        super.onDestroy()
        onClosed?.invoke()
        // Cleared after the call, so the callback runs at most once.
        onClosed = null
    }

    companion object {
        suspend fun showAlert(
            fm: FragmentManager,
            message: String,
            title: String,
            button: String,
            autoClose: Boolean = true
        ) = suspendCancellableCoroutine<Unit> { cont ->
            val dialog = CustomDialogFragment()
            dialog.arguments = Bundle().apply {
                putString("message", message)
                putString("title", title)
                putString("button", button)
                putBoolean("autoClose", autoClose)
            }
            // isActive guards against resuming a coroutine that was already cancelled or resumed.
            dialog.onClosed = { if (cont.isActive) cont.resume(Unit) }
            dialog.show(fm, "CustomDialogFragment")
        }
    }
}
