/*
 * Shows a loading view whose title and text come from the arguments set by create, so they survive
 * the fragment being rebuilt. It stays up until code dismisses it.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import res.IdRes
import res.LayoutRes

/**
 * Modal loading overlay with a title and a line of text, kept up while a long job runs.
 */
class LoadingDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close it, so whoever shows it must dismiss it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutRes.dialog_ai_loading, container, false)
        // A missing key yields null, which the TextView shows as empty text.
        view.findViewById<TextView>(IdRes.loading_title).text = requireArguments().getString("title")
        view.findViewById<TextView>(IdRes.loading_content).text = requireArguments().getString("content")
        return view
    }

    companion object {
        fun create(title: String, content: String): LoadingDialog = LoadingDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("content", content)
            }
        }
    }
}
