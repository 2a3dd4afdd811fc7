/*
 * Shows a dialog with two text fields, prefilled from the arguments bundle that newInstance builds
 * and onCreate reads back. onViewCreated fills the fields and wires both buttons. Confirm checks
 * the required flag, passes both texts to the listener as an InputResult and dismisses; cancel
 * reports onCancel and dismisses. The listener is attached later through setListener and lives
 * only in a field, not in the arguments, so a recreated instance has none and both callbacks are
 * skipped.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.InputDialogBinding
import app.core.StyleRes
import app.dialog.ToastUtil
import app.util.DialogUtils
import app.callback.PickCallback
import app.model.InputResult
import app.res.StringRes

class InputDialogFragment : DialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws
     * IllegalStateException outside that span.
     */
    private var binding: InputDialogBinding? = null

    private var notNullRequired = false

    /**
     * Assigned only when arguments exist, so an instance built without newInstance throws on first
     * read in populateFields.
     */
    lateinit var title: String

    lateinit var subtitle: String

    lateinit var hint: String

    private var listener: PickCallback? = null

    private fun requireBinding(): InputDialogBinding {
        return checkNotNull(binding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, StyleRes.DialogTheme)
        arguments?.let { bundle ->
            title = bundle.getString(ARG_TITLE, "")
            subtitle = bundle.getString(ARG_SUBTITLE, "")
            hint = bundle.getString(ARG_HINT, "")
            // Falls back to false only when the key is missing; newInstance itself defaults the
            // flag to true.
            notNullRequired = bundle.getBoolean(ARG_NOT_NULL_REQUIRED, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InputDialogBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    private fun populateFields() {
        requireBinding().titleInput.setText(title)
        requireBinding().subtitleInput.setText(subtitle)
        // An empty hint leaves whatever hint the layout already sets.
        if (hint.isNotEmpty()) requireBinding().titleInput.hint = hint
    }

    private fun setupClickListeners() {
        requireBinding().cancelButton.setOnClickListener { onCancelClicked(it) }
        requireBinding().confirmButton.setOnClickListener { onConfirmClicked(it) }
    }

    private fun onCancelClicked(view: View) {
        listener?.onCancel()
        listener = null
        DialogUtils.dismissDialog(this)
    }

    private fun onConfirmClicked(view: View) {
        val title = requireBinding().titleInput.text.toString()
        val subtitle = requireBinding().subtitleInput.text.toString()
        // 检查是否需要非空
        if (notNullRequired && (title.isEmpty() || subtitle.isEmpty())) {
            ToastUtil.showResString(StringRes.inputRequired)
            return
        }
        listener?.onSelected(InputResult(title, subtitle))
        // Cleared before dismissing, so a second tap during dismissal finds no listener and cannot
        // deliver twice.
        listener = null
        DialogUtils.dismissDialog(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateFields()
        setupClickListeners()
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setListener(mListener: PickCallback): InputDialogFragment {
        listener = mListener
        return this
    }


    companion object Factory {
        private const val ARG_TITLE = "title"
        private const val ARG_SUBTITLE = "subtitle"
        private const val ARG_HINT = "hint"
        private const val ARG_NOT_NULL_REQUIRED = "notNull"
        fun newInstance(
            title: String? = null,
            subtitle: String? = null,
            hint: String? = null,
            notNullRequired: Boolean = true
        ): InputDialogFragment {
            val fragment = InputDialogFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_SUBTITLE, subtitle)
            args.putString(ARG_HINT, hint)
            args.putBoolean(ARG_NOT_NULL_REQUIRED, notNullRequired)
            fragment.arguments = args
            return fragment
        }
    }
}
