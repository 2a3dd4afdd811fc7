/*
 * Collects the source text for a PPT outline, restores the previously entered prompt from the
 * activity-shared view model, and shows a language picker only when the type is "0". The listeners
 * are wired after the initial state is restored, so the restored text sets its counter by hand. On
 * submit, blank input is rejected. A changed prompt replaces the stored prompt and clears stale
 * outlines, and the login gate is invoked. Its result returns through the companion's
 * onNavigateRequested, which moves to the outline page only when the result is true.
 */
package com.velritec.ppt.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseFragment
import app.binding.ItemFormBinding
import app.dialog.ToastUtil
import app.dialog2.PageSelectFragment
import app.files.DialogLauncher
import app.files.LanguageNames
import app.flow.ActivityNavigator
import app.ui.AiTextCallback
import c6.Analytics
import com.velritec.data.AiPptViewModel
import extensions.setupInput
import t5.ViewIds
import y6.StringRes

/**
 * AI文本创建Fragment
 * 用于收集用户输入的文本内容作为PPT大纲创建的基础
 *
 * 架构特点：
 * - 使用ViewBinding进行视图绑定
 * - 与ViewModel共享数据，保持页面间数据一致性
 *
 * 业务逻辑：
 * - 提供文本输入框供用户输入内容
 * - 实时显示输入字符数
 * - 创建大纲后跳转到下一页面
 */
class AiTextCreationFragment : BaseFragment() {
    // 当前视图的绑定实例，nullable版本，防止内存泄漏
    private var _binding: ItemFormBinding? = null

    // 非空绑定实例，仅在视图存在时可用
    private val binding get() = _binding!!

    // 导航控制器，用于页面跳转
    private lateinit var navController: NavController

    // 共享的ViewModel实例，在多个页面间共享数据
    private lateinit var viewModel: AiPptViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {}
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ItemFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化ViewModel
        initViewModel()

        // 初始化界面设置，通过activity共享viewmodel
        setupViews()

        // 设置点击事件监听
        setupListeners()

        // 设置文本输入监听
        observeInputText()
    }

    /**
     * 观察输入文本变化
     * 实时更新字符数显示和语言名称
     */
    private fun observeInputText() {
        setupInput(binding.input, enable = true)

        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows the current length over 8000; for example, 120 characters
                // display "120/8000".
                binding.label.text = "${s?.length ?: 0}/8000"
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // The language display is bound to the view lifecycle, so picks made in the language
        // dialog update the caption while this view exists.
        viewModel.language.observe(viewLifecycleOwner) { language ->
            binding.caption.text = LanguageNames.getDisplayName(language)
        }
    }

    /**
     * 初始化ViewModel
     * 获取与Activity共享的ViewModel实例
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(requireActivity())[AiPptViewModel::class.java]
        // This source tag is appended to the analytics event names on this page and on the
        // template page.
        viewModel.source = "AI-文本创建"
    }

    /**
     * 设置视图初始状态
     * 配置沉浸式状态栏和导航控制器
     */
    private fun setupViews() {
        setImmersiveBar(true, binding.divider)
        navController = NavHostFragment.findNavController(this)

        // 恢复用户之前输入的文本
        if (viewModel.promptFallback.value != null) {
            // The text watcher is added later in observeInputText, so this setText does not update
            // the counter; the next line sets it directly.
            binding.input.setText(viewModel.promptFallback.value)
            binding.label.text = "${binding.input.text.length}/8000"
        }

        // 根据类型显示/隐藏语言选择器
        binding.footer.visibility = if (viewModel.type == "0") View.VISIBLE else View.GONE
    }

    /**
     * 设置所有点击事件监听器
     * 包括返回、创建大纲、清空输入等操作
     */
    private fun setupListeners() {
        // 返回按钮
        binding.icon.setOnClickListener { navigateBack() }

        // 创建大纲
        binding.title.setOnClickListener { createOutline() }

        // 清空输入
        binding.container.setOnClickListener { clearInput() }

        // 语言选择
        binding.footer.setOnClickListener {
            DialogLauncher.show(PageSelectFragment.newInstance(), this)
        }
    }

    /**
     * 导航返回处理
     */
    private fun navigateBack() {
        // popBackStack returns false when this is the only destination on the stack, so the
        // activity is closed instead.
        if (!navController.popBackStack()) {
            requireActivity().finish()
        }
    }

    /**
     * 清空输入框
     */
    private fun clearInput() {
        // Clearing goes through the text watcher, so the counter resets to "0/8000".
        binding.input.setText("")
    }

    /**
     * 创建PPT大纲
     * 验证输入内容后提交处理
     */
    private fun createOutline() {
        val inputText = binding.input.text.toString()

        // Whitespace-only input such as "   " is rejected by the trimmed check.
        if (inputText.isEmpty() || inputText.trim().isEmpty()) {
            ToastUtil.showResString(StringRes.inputEmpty)
            return
        }

        // 记录分析事件
        Analytics.logEvent("创建大纲${viewModel.source}")

        // 更新ViewModel中的提示文本
        if (viewModel.promptFallback.value != inputText) {
            // Only a changed prompt clears the outlines, so resubmitting the same text keeps any
            // outlines already generated. The template page builds its query from the first of
            // those outlines.
            viewModel.promptFallback.value = inputText
            viewModel.outlines.value = null
        }

        ActivityNavigator.getInstance().requireLoginForDownload(
            requireActivity(),
            "createOutline",
            AiTextCallback(this)
        )
    }

    companion object {
        fun onNavigateRequested(fragment: AiTextCreationFragment, releaseText: Boolean) {
            navigateToNext(fragment, releaseText)
        }

        /**
         * 回调结果为true时跳转到下一页面
         */
        private fun navigateToNext(fragment: AiTextCreationFragment, releaseText: Boolean) {
            // A false result leaves the user on this page, with the prompt already saved in the
            // view model.
            if (!releaseText) return
            // The outline destination reads the prompt saved in the shared view model before the
            // login gate was invoked.
            fragment.navController.navigate(ViewIds.toOutline)
        }
    }
}
