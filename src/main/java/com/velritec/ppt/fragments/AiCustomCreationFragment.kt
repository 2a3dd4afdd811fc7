/*
 * Collects a text prompt or one attached file and starts outline creation through an
 * AiPptViewModel that is shared at activity level. onViewCreated runs its setup in a fixed order
 * because views, listeners and observers all read the view model fetched first. Changing the
 * prompt or the file clears the view model's cached outlines. Observers redraw the file row and
 * the language label, and navigation to the outline screen happens only when the login check
 * reports isVip as true.
 */
package com.velritec.ppt.fragments

import analytics.Analytics
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.base.BaseFragment
import app.binding.ItemMediaBinding
import com.velritec.data.AiPptViewModel
import app.dialog.ToastUtil
import app.dialog2.PageSelectFragment
import app.files.FileRecordStore
import app.files.LanguageNames
import files.showDialogFragment
import app.flow.ActivityNavigator
import input.bindSoftInput
import kotlinx.coroutines.launch
import nav.ViewIds
import res.Strings

class AiCustomCreationFragment : BaseFragment() {

    private var binding: ItemMediaBinding? = null
    /**
     * Throws if used outside the span from onCreateView to onDestroyView, because binding is null
     * there.
     */
    private val b get() = binding!!

    private lateinit var navController: NavController
    private lateinit var aiPPTViewModel: AiPptViewModel
    companion object {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ItemMediaBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view is destroyed, while the fragment itself may stay
        // in the back stack.
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()
        initViews()
        setupClickListeners()
        setupObservers()
    }

    private fun initViewModel() {
        // Activity scope keeps the prompt, file and outlines alive after this fragment's view
        // goes, and shares them with other fragments of the same activity.
        aiPPTViewModel = ViewModelProvider(requireActivity())[AiPptViewModel::class.java]
        aiPPTViewModel.source = "AI-自定义创建"
    }

    private fun initViews() {
        setImmersiveBar(true, b.topBar)
        navController = findNavController()

        // restore previous input
        if (aiPPTViewModel.promptFallback.value != null) {
            // The count is set by hand because the TextWatcher is attached later in
            // setupObservers, so this setText notifies no listener.
            b.etContent.setText(aiPPTViewModel.promptFallback.value)
            updateCharacterCount(b.etContent.text)
        }
        // Only the exact string "0" shows the VIP button; any other value, null included, hides
        // it.
        if (aiPPTViewModel.type == "0") {
            b.btnVip.visibility = View.VISIBLE
        } else {
            b.btnVip.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {
        b.btnBack.setOnClickListener { v -> navigateBack(v) }
        // pick file
        b.btnUpload.setOnClickListener { v -> pickFile(v) }
        b.btnClear.setOnClickListener { v -> clearInput(v) }
        b.btnDeleteFile.setOnClickListener { v -> clearResult(v) }
        b.btnCreate.setOnClickListener { v -> generateOutline(v) }

        b.btnVip.setOnClickListener { v -> openPurchase(v) }
    }

    private fun navigateBack(view: View) {
        // popBackStack returns false when there is nothing to pop, so the hosting activity is
        // finished instead.
        if (!navController.popBackStack()) {
            requireActivity().finish()
        }
    }

    private fun pickFile(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the first picked file is used; an empty result, such as a cancelled pick,
            // returns with no state change.
            val fileInfo = FileRecordStore.pickFiles(requireActivity(), enableOCR = true).firstOrNull() ?: return@launch
            val file = fileInfo
            // check size limit, 10 MB
            if (file.fileSize > 10 * 1024 * 1024) {
                ToastUtil.showMessage(getString(Strings.file_too_large, "10"))
                return@launch
            }

            // The fileInfo observer redraws the file row from this value, and clearing outlines
            // keeps an outline built for the old file from being reused.
            aiPPTViewModel.fileInfo.value = file
            // reset
            aiPPTViewModel.outlines.value = null
        }
    }

    private fun clearInput(view: View) {
        // This goes through the TextWatcher, so the counter falls to 0/8000.
        b.etContent.setText("")
    }

    private fun clearResult(view: View) {
        // With fileInfo null, the observer hides the delete button and restores the upload label
        // and size tip.
        aiPPTViewModel.fileInfo.value = null
        // reset
        aiPPTViewModel.outlines.value = null
    }

    private fun generateOutline(view: View) {
        val outline = b.etContent.text.toString()
        // The trim check rejects whitespace-only input, such as "   ", with the empty-input toast.
        if (outline.isNotEmpty() && outline.trim().isNotEmpty()) {
            Analytics.logEvent("创建大纲" + aiPPTViewModel.source)

            // Outlines are kept when the same text is submitted again, so only a changed prompt
            // forces a new outline.
            if (aiPPTViewModel.promptFallback.value != outline) {
                // 更新outline
                aiPPTViewModel.promptFallback.value = outline
                // 重置outline
                aiPPTViewModel.outlines.value = null
            }

            // The callback navigates only when isVip is true; false leaves the user on this
            // screen.
            ActivityNavigator.getInstance().requireLoginForDownload(requireActivity(), "createOutline") { isVip ->
                handleBackCallback(isVip)
            }

        } else {
            ToastUtil.showResString(Strings.input_empty_tip)
        }
    }

    private fun handleBackCallback(isVip: Boolean) {
        if (isVip) {
            navController.navigate(ViewIds.actionToOutline)
        }
    }

    private fun openPurchase(view: View) {
        showDialogFragment(PageSelectFragment.newInstance(), this)
    }

    private fun setupObservers() {
        bindSoftInput(b.etContent, autoHide = true)
        b.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCharacterCount(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        aiPPTViewModel.fileInfo.observe(viewLifecycleOwner) {
            if (it == null) {
                b.btnDeleteFile.visibility = View.GONE
                b.btnUpload.text = getString(Strings.upload_file)
                b.tvFileInfo.text = getString(Strings.file_size_limit_tip, "10")
            } else {
                b.btnDeleteFile.visibility = View.VISIBLE
                b.btnUpload.text = getString(Strings.replace_file)
                b.tvFileInfo.text = it.fullName
            }
        }
        // The !! throws if language ever holds null.
        aiPPTViewModel.language.observe(viewLifecycleOwner) { code ->
            b.tvLanguage.text = LanguageNames.getLanguageName(code!!)
        }
    }

    private fun updateCharacterCount(text: CharSequence?) {
        val count = text?.length ?: 0
        // 8000 is only displayed and is not enforced here; 120 characters shows "120/8000".
        b.tvCount.text = "$count/${8000}"
    }
}
