package widget

import androidx.fragment.app.FragmentManager
import app.callback.Callback
import app.dialog.ConfirmDialogFragment
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A question with a confirm and a cancel button, answered inside a coroutine.
 */
object ConfirmDialog {

    /**
     * Shows [message] and returns true when the user confirms, false when the user cancels. Null
     * button texts keep the dialog's own labels.
     */
    suspend fun show(
        fm: FragmentManager,
        message: String,
        cancelText: String? = null,
        confirmText: String? = null,
        cancelable: Boolean = true,
    ): Boolean = suspendCoroutine { cont ->
        val dialog = ConfirmDialogFragment()
        dialog.message = message
        dialog.cancelText = cancelText
        dialog.confirmText = confirmText
        dialog.listener = object : Callback {
            override fun onConfirm() {
                cont.resume(true)
            }

            override fun onCancel() {
                cont.resume(false)
            }
        }
        dialog.show(fm, "ConfirmDialog")
        dialog.isCancelable = cancelable
    }
}
