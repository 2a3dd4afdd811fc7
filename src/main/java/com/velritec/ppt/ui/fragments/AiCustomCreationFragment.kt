/*
 * Collects the prompt text and an optional attachment for a custom AI outline. It stores both in
 * an activity-scoped AiPPTViewModel, so other screens of the same activity share them.
 * onViewCreated must fetch the view model first, because view setup, click handlers and observers
 * all read it. Picking a file, removing it or submitting changed text clears treeItemsLiveData, so
 * an outline built from older input is not kept. Generating runs FuncGuard.check in a coroutine
 * and navigates only when it returns true.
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
import kotlinx.coroutines.launch
import app.base.BaseFragment
import com.velritec.ppt.data.Constants
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.viewmodel.AiPPTViewModel
import input.InputHelper
import flow.FuncGuard
import com.priratra.globallibs.file.FileInfo
import app.util.DialogUtils
import util.WindowUtils
import res.IdRes
import databinding.FragmentAiCustomCreationBinding
import app.dialog.ToastUtil
import settings.SettingsDialog
import app.files.FileRecordStore
import app.files2.FileUtils
import app.files.getLanguageName
import strings.StringIds

class AiCustomCreationFragment : BaseFragment() {

  // ========= ViewBinding =========
  private var _binding: FragmentAiCustomCreationBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws
   * because _binding is null.
   */
  private val binding get() = _binding!!

  private lateinit var aiPPTViewModel: AiPPTViewModel
  private lateinit var navController: NavController

  companion object {}

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let { }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentAiCustomCreationBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    initViewModel()
    initViews()
    setClickListeners()
    setupObservers()
  }

  // ========= 初始化 ViewModel =========
  private fun initViewModel() {
    // Scoped to the activity, so the same instance and its text, file and tree survive leaving
    // this fragment.
    aiPPTViewModel = ViewModelProvider(requireActivity())[AiPPTViewModel::class.java]
    // mainEvent is later passed to FuncGuard.check, tagging that check with this creation mode.
    aiPPTViewModel.mainEvent = Constants.AI_CUSTOM_CREATION
  }

  // ========= 初始化 UI =========
  private fun initViews() {
    WindowUtils.setupRootView(binding.root)

    navController = NavHostFragment.findNavController(this)



    // 恢复输入内容
    aiPPTViewModel.textLiveData.value?.let {
      // textLiveData is only written when generating, so this restores the last submitted text,
      // not unsubmitted typing.
      binding.inputText.setText(it)
    }

    // apiType 为 "0" 时显示类型选择入口
    if(aiPPTViewModel.apiType == "0"){
      binding.fileTypeButton.visibility = View.VISIBLE
    }else{
      binding.fileTypeButton.visibility = View.GONE
    }
  }

  // ========= 点击事件 =========
  private fun setClickListeners() {

    // 返回
    binding.backButton.setOnClickListener {
      // popBackStack returns false when there is nothing to pop, so the activity is closed
      // instead.
      if (!navController.popBackStack()) {
        requireActivity().finish()
      }
    }

    // 选择文件
    binding.selectFileButton.setOnClickListener {
      viewLifecycleOwner.lifecycleScope.launch {

        val result = FileRecordStore.pickFiles(requireActivity())
        // An empty result, for example after cancelling the picker, leaves the current file and
        // tree untouched.
        val selectedFile = result.firstOrNull() ?: return@launch

        // 大小限制 10MB
        if (selectedFile.fileSize > 10 * 1024 * 1024) {
          // Reached only above 10 * 1024 * 1024 = 10,485,760 bytes; a file of exactly that size is
          // accepted.
          ToastUtil.showShort(getString(StringIds.fileTooLarge, "10"))
          return@launch
        }

        // The fileInfoLiveData observer then refreshes the button label and file text through
        // updateFileInfo.
        aiPPTViewModel.fileInfoLiveData.value = selectedFile

        // 清空旧结构
        aiPPTViewModel.treeItemsLiveData.value = null
      }
    }

    // 清除输入
    binding.clearButton.setOnClickListener {
      binding.inputText.setText("")
    }

    // 删除文件
    binding.deleteFileButton.setOnClickListener {
      // As with picking a file, removing one makes the earlier outline stale, so the tree is cleared too.
      aiPPTViewModel.fileInfoLiveData.value = null
      aiPPTViewModel.treeItemsLiveData.value = null
    }

    // 生成大纲
    binding.generateButton.setOnClickListener {
      val input = binding.inputText.text.toString()
      // Whitespace-only input such as "   " is rejected as well as an empty string.
      if (input.isEmpty() || input.trim().isEmpty()) {
        ToastUtil.showResString(StringIds.inputEmpty)
        return@setOnClickListener
      }

      // Only changed text clears the tree, so resubmitting identical text keeps the existing
      // outline.
      if (aiPPTViewModel.textLiveData.value != input) {
        aiPPTViewModel.textLiveData.value = input
        aiPPTViewModel.treeItemsLiveData.value = null
      }

      viewLifecycleOwner.lifecycleScope.launch {
        // Runs in the view's lifecycle scope, so it is cancelled if the view is destroyed before
        // the check finishes.
        val success = FuncGuard.check(
          childFragmentManager,
          FuncFlow.aiCreatOutline,
          aiPPTViewModel.mainEvent
        )

        if (success) {
          navController.navigate(IdRes.actionToOutline)
        }
      }
    }

    // 选择文件类型
    binding.fileTypeButton.setOnClickListener {
      DialogUtils.show(SettingsDialog.newInstance(), childFragmentManager)
    }
  }

  // ========= 观察 ViewModel =========
  private fun setupObservers() {

    InputHelper.configure(this, binding.inputText, isLongInput = true)


    binding.inputText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Shows the current length against 8000; for example, 120 characters displays "120/8000".
        binding.countText.text = "${s?.length ?: 0}/8000"
      }
      override fun afterTextChanged(s: Editable?) {}
    })
    // Sets the first count by hand, since the watcher only fires on later edits and the text
    // restored in initViews came before it was added.
    binding.countText.text = "${binding.inputText.text.length}/8000"

    // LiveData delivers its latest value to a new active observer, so a file chosen before the
    // view was recreated is shown again.
    aiPPTViewModel.fileInfoLiveData.observe(viewLifecycleOwner) { fileInfo ->
      updateFileInfo(fileInfo)
    }

    aiPPTViewModel.languageLiveData.observe(viewLifecycleOwner) { lang ->
      updateLanguage(lang)
    }
  }

  // ========= 更新文件信息 UI =========
  private fun updateFileInfo(fileInfo: FileInfo?) {
    // Null means no attachment: the delete button is hidden and the size hint shows the 10 MB
    // limit.
    if (fileInfo == null) {
      binding.deleteFileButton.visibility = View.GONE
      binding.selectFileButton.setText(StringIds.uploadFile)

      binding.fileInfoText.text =
        getString(StringIds.fileSizeHint, "10")
    } else {
      binding.deleteFileButton.visibility = View.VISIBLE
      binding.selectFileButton.setText(StringIds.replaceFile)
      binding.fileInfoText.text = fileInfo.fullName
    }
  }

  // ========= 更新语言 UI =========
  private fun updateLanguage(lang: String) {
    // getLanguageName is an extension on String that turns the stored language value into display
    // text.
    binding.languageText.text = lang.getLanguageName()
  }

}
