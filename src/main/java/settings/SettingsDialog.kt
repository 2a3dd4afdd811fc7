/*
 * Lists the languages of the AiPPTViewModel and stores the picked one in its language LiveData.
 * The view model comes from the activity's provider, so any fragment of that activity that uses
 * the same view model sees the choice.
 */
package settings

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.files.getLanguageName
import com.velritec.ppt.data.viewmodel.AiPPTViewModel
import strings.StringIds

/**
 * Settings of the AI creation: the language the outline and the PPT are written in.
 */
class SettingsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val viewModel = ViewModelProvider(requireActivity())[AiPPTViewModel::class.java]
        val languages = viewModel.languageList
        // indexOf gives -1 when the current value is null or not in the list, and with -1 no item
        // starts checked.
        val checked = languages.indexOf(viewModel.languageLiveData.value)
        return AlertDialog.Builder(requireContext())
            .setTitle(StringIds.language_title)
            .setSingleChoiceItems(languages.map { it.getLanguageName() }.toTypedArray(), checked) { dialog, which ->
                viewModel.languageLiveData.value = languages[which]
                // A pick takes effect at once and closes the dialog; there is no confirm button.
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        fun newInstance(): SettingsDialog = SettingsDialog()
    }
}
