/*
 * Collects free-form text for AI presentation generation and shares it with other screens through
 * an activity-scoped AiPPTViewModel. onViewCreated fetches the view model first, because the view,
 * click and input setup all read it. The generate button saves the text into the view model and
 * moves to the outline destination only when FuncGuard.check approves. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.velritec.ppt.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseFragment
import com.velritec.ppt.data.Constants
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.viewmodel.AiPPTViewModel
import databinding.FragmentAiTextCreationBinding
import settings.SettingsDialog
import app.dialog.ToastUtil
import input.InputHelper
import kotlinx.coroutines.launch
import flow.FuncGuard
import app.files.getLanguageName
import res.IdRes
import strings.StringIds
import util.WindowUtils
import app.util.DialogUtils

class AiTextCreationFragment : BaseFragment() {

    private var binding: FragmentAiTextCreationBinding? = null
    /**
     * Throws once onDestroyView has cleared binding, so it is only valid while the view exists.
     */
    private fun requireBinding(): FragmentAiTextCreationBinding = binding!!

    private lateinit var navController: NavController
    private lateinit var aiPPTViewModel: AiPPTViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAiTextCreationBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModel()
        setupViews()
        setupClickListeners()
        setupInput()
    }

    private fun setupInput() {
        InputHelper.configure(
            fragment = this,
            editText = requireBinding().inputEditText,
            isLongInput = true
        )

        // 计算字数
        requireBinding().inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 8000, so 120 characters reads "120/8000" and
                // null text counts as 0; the watcher itself does not cap the length.
                requireBinding().countTextView.text = "${s?.length ?: 0}/8000"
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Bound to viewLifecycleOwner, so label updates stop when the view is destroyed.
        aiPPTViewModel.languageLiveData.observe(viewLifecycleOwner) { text ->
            requireBinding().languageTextView.text = text!!.getLanguageName()
        }
    }

    private fun setupViewModel() {
        val activity = requireActivity()
        aiPPTViewModel = ViewModelProvider(activity)[AiPPTViewModel::class.java]
        // FuncGuard.check later receives this value when generate is pressed.
        aiPPTViewModel.mainEvent = Constants.AI_TEXT_CREATION
    }

    private fun setupViews() {
        WindowUtils.setupRootView(requireBinding().root)

        navController = NavHostFragment.findNavController(this)

        // 恢复之前输入的文本
        if (aiPPTViewModel.textLiveData.value != null) {
            requireBinding().inputEditText.setText(aiPPTViewModel.textLiveData.value)
            // The counter is set by hand because the text watcher is only added later in
            // setupInput, so this setText does not trigger it.
            requireBinding().countTextView.text = "${requireBinding().inputEditText.text.length}/8000"
        }

        // The settings button appears only when apiType is exactly "0".
        if (aiPPTViewModel.apiType == "0") {
            requireBinding().functionDialogButton.visibility = View.VISIBLE
        } else {
            requireBinding().functionDialogButton.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {
        requireBinding().backButton.setOnClickListener {
            // popBackStack returns false when there is nothing to pop, and then the whole activity
            // is closed.
            if (!navController.popBackStack()) {
                requireActivity().finish()
            }
        }

        requireBinding().generateButton.setOnClickListener {
            val inputText = requireBinding().inputEditText.text.toString()
            // Whitespace-only input is rejected too, since "   " trims to empty.
            if (inputText.isEmpty() || inputText.trim().isEmpty()) {
                ToastUtil.showResString(StringIds.emptyInputTip)
                return@setOnClickListener
            }
            // The tree items are reset only when the text differs, so generating again with
            // unchanged text keeps the earlier outline.
            if (aiPPTViewModel.textLiveData.value != inputText) {
                aiPPTViewModel.textLiveData.value = inputText
                aiPPTViewModel.treeItemsLiveData.value = null
            }
            // The coroutine is tied to the view lifecycle and is cancelled if the view is
            // destroyed while the check suspends.
            viewLifecycleOwner.lifecycleScope.launch {
                val ok = FuncGuard.check(
                    childFragmentManager,
                    FuncFlow.aiCreatOutline,
                    aiPPTViewModel.mainEvent
                )
                if (ok) {
                    navController.navigate(IdRes.outlineDestination)
                }
            }
        }

        requireBinding().clearButton.setOnClickListener {
            // The watcher resets the counter to "0/8000", but the view model keeps the old text
            // until generate is pressed again.
            requireBinding().inputEditText.setText("")
        }

        requireBinding().functionDialogButton.setOnClickListener {
            DialogUtils.show(SettingsDialog.newInstance(), childFragmentManager)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    companion object
}
