/*
 * Lets the user pick one document, shows its name, size and a Word, PDF or text icon, and then
 * moves on to an outline page. State is held in an activity-scoped AiPptViewModel. pickFile writes
 * fileInfo and clears outlines, and the fileInfo observer switches between the empty picker layout
 * and the selected-file layout. Creating an outline needs a selected file and then passes a login
 * check, whose callback does the navigation.
 */
package com.velritec.ppt.fragments

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import appres.DrawableRes
import appres.ViewIds
import app.base.BaseFragment
import com.velritec.data.AiPptViewModel
import commonres.StringRes
import app.binding.ItemCardBinding
import app.dialog2.PageSelectFragment
import app.filetype.FileTypeUtil
import app.flow.ActivityNavigator
import kotlinx.coroutines.launch
import app.dialog.ToastUtil
import app.files.FileRecordStore
import app.files.FileSizes
import app.files.LanguageNames
import util.PageSelectLauncher

class AiDocumentCreationFragment : BaseFragment() {
    private lateinit var aiPPTViewModel: AiPptViewModel
    private lateinit var navController: NavController
    /**
     * Valid only between onCreateView and onDestroyView; reading binding outside that window
     * throws because of the !! on the getter.
     */
    private var _binding: ItemCardBinding? = null

    private val binding get() = _binding!!

    companion object

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ItemCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not keep a destroyed view hierarchy while
        // it sits on the back stack.
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initNavController reads aiPPTViewModel.type, so the view model must be
        // assigned first.
        initViewModel()
        initNavController()
        bindClickListeners()
        observeViewModel()
    }

    private fun initViewModel() {
        // Scoped to the activity, so fileInfo, language and outlines are shared with other
        // fragments of the same activity, including the outline page.
        aiPPTViewModel = ViewModelProvider(requireActivity())[AiPptViewModel::class.java]
        aiPPTViewModel.setSource("AI-文档创建")
    }

    private fun initNavController() {
        setImmersiveBar(true, binding.divider)
        navController = NavHostFragment.findNavController(this)
        // Only type "0" shows the header, which opens the page-select sheet.
        binding.header.visibility = when (aiPPTViewModel.type) {
            "0" -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun bindClickListeners() {
        binding.icon.setOnClickListener { onBackClick(it) }
        // The empty-state button (price) and status both start the same file picker.
        binding.price.setOnClickListener { onSelectFileClick(it) }
        binding.status.setOnClickListener { onAddFileClick(it) }
        binding.title.setOnClickListener { onCreateOutlineClick(it) }
        binding.header.setOnClickListener { onPaywallClick(it) }
    }

    private fun observeViewModel() {
        aiPPTViewModel.fileInfo.observe(viewLifecycleOwner) { fileInfo ->
            if (fileInfo == null) {
                // No file selected: hide the file card and footer and show the picker prompt
                // views.
                binding.card.visibility = View.GONE
                binding.footer.visibility = View.GONE
                binding.rightIcon.visibility = View.VISIBLE
                binding.detail.visibility = View.VISIBLE
                binding.price.visibility = View.VISIBLE

            } else {
                binding.card.visibility = View.VISIBLE
                binding.footer.visibility = View.VISIBLE
                binding.rightIcon.visibility = View.GONE
                binding.detail.visibility = View.GONE
                binding.price.visibility = View.GONE

                binding.caption.text = fileInfo.fullName
                binding.count.text = FileSizes.format2(fileInfo.fileSize)
                // Any extension outside the Word, PDF and text lists falls back to the Word icon.
                binding.image.setImageResource(
                    when (fileInfo.fileExt) {
                        in FileTypeUtil.WORD_EXT -> DrawableRes.wordIcon
                        in FileTypeUtil.PDF_EXT -> DrawableRes.pdfIcon
                        in FileTypeUtil.TXT_EXT -> DrawableRes.txtIcon
                        else -> DrawableRes.wordIcon
                    }
                )
            }
        }
        // The language value must be non-null here, because of the !! assertion on code.
        aiPPTViewModel.language.observe(viewLifecycleOwner) { code ->
            binding.subtitle.text = LanguageNames.getLanguageName(code!!)
        }
    }

    private fun onBackClick(view: View) {
        // popBackStack returns false when this is the first destination, so the whole activity is
        // closed instead.
        if (!navController.popBackStack()) {
            requireActivity().finish()
        }
    }

    private fun onSelectFileClick(view: View) {
        // Runs in the view lifecycle scope, so the suspended picker call is cancelled if the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            pickFile()
        }
    }

    private fun onAddFileClick(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            pickFile()
        }
    }

    private fun onCreateOutlineClick(view: View) {
        val fileInfo = aiPPTViewModel.fileInfo.value
        if (fileInfo == null) {
            ToastUtil.showResString(StringRes.selectFileFirst)
            return
        }
        // The event name is this fixed prefix joined with the source set in initViewModel.
        Analytics.track("创建大纲" + aiPPTViewModel.source)
        // The callback navigates to the outline page when the check passes
        ActivityNavigator.getInstance().requireLoginForDownload(
            requireActivity(),
            "createOutline"
        ) { success -> navigateOnResult(success) }
    }

    private fun onPaywallClick(view: View) {
        PageSelectLauncher.show(
            PageSelectFragment.newInstance(),
            this
        )
    }

    /**
     * Called by the login check; on failure it stays on this screen.
     */
    private fun navigateOnResult(success: Boolean) {
        if (!success) {
            return
        }
        navController.navigate(ViewIds.outlinePage)
    }

    private suspend fun pickFile() {
        // Only the first picked file is used, and an empty result returns with nothing changed.
        val file = FileRecordStore.pickFiles(
            requireActivity(),
            documentsOnly = true
        ).firstOrNull() ?: return
        var length = 10
        //检查文件大小 最大10MB
        if (file.fileSize > length * 1024 * 1024) {
            ToastUtil.showMessage(getString(StringRes.fileTooLarge, length.toString()))
            return
        }
        aiPPTViewModel.fileInfo.value = file
        // Resetting outlines drops any outline made from an earlier file, so the outline page
        // works from the newly chosen one.
        aiPPTViewModel.outlines.value = null
    }
}
