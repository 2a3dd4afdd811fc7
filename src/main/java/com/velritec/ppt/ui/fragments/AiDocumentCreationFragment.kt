/*
 * Lets the user pick one document, shows it as a file card, and starts outline creation from it.
 * State lives in an activity-scoped AiPPTViewModel. loadSelectedFile writes the accepted file into
 * fileInfoLiveData, and the observers redraw the card from that value. The generate button reads
 * the same value back before running the FuncGuard check and navigating to the outline screen.
 * onViewCreated must call initViewModel first, because initViews and observeViewModel both read
 * the lateinit view model.
 */
package com.velritec.ppt.ui.fragments

import databinding.FragmentAiDocumentCreationBinding

import settings.SettingsDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavController

import common.FileIcons

import flow.FuncGuard

import app.base.BaseFragment

import com.velritec.ppt.data.Constants
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.viewmodel.AiPPTViewModel

import app.filetype.FileTypeUtil

import com.priratra.globallibs.file.FileInfo

import kotlinx.coroutines.launch

import app.util.DialogUtils
import util.WindowUtils

import res.IdRes

import app.dialog.ToastUtil

import app.files.FileRecordStore
import app.files2.FileUtils
import app.files.toSpaceShort
import app.files.getLanguageName

import strings.StringIds

/**
 * AI 文档创建界面。
 * 选择 Word/PDF/TXT 文档后创建 PPT 大纲。
 * 通过 [AiPPTViewModel] 管理所选文件和语言状态。
 */
class AiDocumentCreationFragment : BaseFragment() {
    companion object
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so view access must stay inside the view lifecycle.
     */
    private var _binding: FragmentAiDocumentCreationBinding? = null
    private val binding get() = _binding!!
    private lateinit var aiPPTViewModel: AiPPTViewModel
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAiDocumentCreationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initViews()
        setupClickListeners()
        observeViewModel()
    }

    private fun initViewModel() {
        // Getting the ViewModel from the activity shares the selected file and language with other
        // fragments of the same activity. mainEvent is later passed to FuncGuard.check to identify
        // this entry point.
        aiPPTViewModel = ViewModelProvider(requireActivity()).get(AiPPTViewModel::class.java)
        aiPPTViewModel.mainEvent = Constants.AI_DOCUMENT_CREATION
    }

    private fun initViews() {
        WindowUtils.setupRootView(binding.root)
        navController = NavHostFragment.findNavController(this)

        // 如果 apiType == 0 就显示 outlineImportLayout，否则隐藏
        if (aiPPTViewModel.apiType == "0") {
            binding.outlineImportLayout.visibility = View.VISIBLE
        } else {
            binding.outlineImportLayout.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {
        binding.btnBack.setOnClickListener { onBackClick() }
        binding.uploadButton.setOnClickListener { launchPickDocument() }
        binding.fileDropZone.setOnClickListener { launchPickFile() }
        binding.generateButton.setOnClickListener { onGenerateClick() }
        binding.outlineImportLayout.setOnClickListener { onOutlineClick() }
    }

    private fun onBackClick() {
        // 返回上一页，失败则关闭当前 Activity
        if (!navController.navigateUp()) {
            requireActivity().finish()
        }
    }

    private fun launchPickDocument() {
        // The view lifecycle scope cancels a pending pick if the view is destroyed, so the result
        // is not written after this screen's view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            // 复用统一的文件选择逻辑
            loadSelectedFile()
        }
    }

    private fun launchPickFile() {
        viewLifecycleOwner.lifecycleScope.launch {
            // 与上传入口复用相同的文件选择流程
            loadSelectedFile()
        }
    }

    private fun onGenerateClick() {
        // 未选择文件时提示
        if (aiPPTViewModel.fileInfoLiveData.value == null) {
            ToastUtil.showResString(StringIds.noFileSelected)
            return
        }
        // 创建 PPT 大纲，成功后跳转
        viewLifecycleOwner.lifecycleScope.launch {
            // Navigation happens only when the check returns true; on false the user stays on this
            // screen with the file still selected.
            if (FuncGuard.check(
                    childFragmentManager,
                    FuncFlow.aiCreatOutline,
                    aiPPTViewModel.mainEvent,
                )
            ) {
                navController.navigate(IdRes.outlineFragment)
            }
        }
    }



    private fun onOutlineClick() {
        DialogUtils.show(SettingsDialog.newInstance(), childFragmentManager)
    }


    private fun observeViewModel() {
        // Bound to the view lifecycle, so observers detach in onDestroyView, and the current value
        // is redelivered when the view is recreated, restoring the file card and language.
        aiPPTViewModel.fileInfoLiveData.observe(viewLifecycleOwner) { info ->
            updateFileInfo(info)
        }
        aiPPTViewModel.languageLiveData.observe(viewLifecycleOwner) { lang ->
            updateLanguage(lang)
        }
    }

    private fun updateFileInfo(info: FileInfo?) {
        if (info == null) {
            binding.selectedFileLayout.visibility = View.GONE
            binding.fileItem.visibility = View.GONE
            binding.supportedFormats.visibility = View.VISIBLE
            binding.uploadSupportText.visibility = View.VISIBLE
            binding.uploadButton.visibility = View.VISIBLE
        } else {
            binding.selectedFileLayout.visibility = View.VISIBLE
            binding.fileItem.visibility = View.VISIBLE
            binding.supportedFormats.visibility = View.GONE
            binding.uploadSupportText.visibility = View.GONE
            binding.uploadButton.visibility = View.GONE
            binding.fileName.text = info.fileName
            binding.fileSize.text = info.fileSize.toSpaceShort()
            // The first matching list wins, and any extension found in none of them falls back to
            // the Word icon. For example, a pptx file would show as Word.
            val icon = when (info.fileExt) {
                in FileTypeUtil.WORD_EXT -> FileIcons.WORD
                in FileTypeUtil.PDF_EXT -> FileIcons.PDF
                in FileTypeUtil.TXT_EXT -> FileIcons.TXT
                else -> FileIcons.WORD
            }
            binding.fileIcon.setImageResource(icon)
        }
    }

    private fun updateLanguage(lang: String) {
        // The stored value is a language code that is converted to a display name before being
        // shown.
        binding.descriptionInput.text =
            lang.getLanguageName()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding stops the fragment from holding its old view hierarchy; the
        // fragment itself can outlive its view.
        _binding = null
    }

    /**
     * 打开文件选择器并加载文件信息，超过 10MB 的文件会提示并忽略
     */
    private suspend fun loadSelectedFile() {
        val files = FileRecordStore.pickFiles(
            activity       = requireActivity(),
        )
        // Only the first picked file is used. An empty result, such as a cancelled picker, returns
        // early and leaves the previous selection untouched.
        val file = files.firstOrNull() ?: return

        // Compared in bytes, so any file larger than 10 MiB (10,485,760 bytes) is rejected.
        if (file.fileSize > 10 * 1024 * 1024){
            // The "10" shown to the user is a separate literal from the byte limit above, so both
            // must change together.
            ToastUtil.showShort(getString(StringIds.fileSizeExceeded, "10"))
            return
        }
        // 保存结果到 ViewModel
        aiPPTViewModel.fileInfoLiveData.value = file
        // treeItemsLiveData is reset only when a new file is accepted; a rejected or cancelled
        // pick leaves it as it was.
        aiPPTViewModel.treeItemsLiveData.value = null
    }
}
