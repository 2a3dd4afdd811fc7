/*
 * Screen where the user types a presentation topic or picks a suggested one, then starts AI
 * outline generation. It shares the activity-scoped AiPPTViewModel, which holds the current topic,
 * language, suggested outlines and generated tree items. On confirm, the text is checked, and a
 * changed topic is written to the view model and its stale tree items cleared. A suspend gate then
 * runs, and the screen navigates to generation only if the gate passes. The setup order in
 * onViewCreated matters because later steps read state created by earlier ones.
 */
package com.velritec.ppt.ui.fragments

import app.adapter.DefaultOutlineAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseFragment
import com.velritec.ppt.data.Constants
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.bean.DefaultOutlineBean
import com.velritec.ppt.data.viewmodel.AiPPTViewModel
import databinding.FragmentAiThemeCreationBinding
import dialogs.CustomDialogFragment
import util.WindowUtils
import app.util.DialogUtils
import flow.FuncGuard
import app.dialog.ToastUtil
import kotlinx.coroutines.launch
import app.files.getLanguageName
import res.IdRes
import settings.SettingsDialog
import strings.StringIds

class AiThemeCreationFragment : BaseFragment() {
    /**
     * Nullable so the view tree is not held after onDestroyView; it is set in onCreateView and
     * reset to null when the view is destroyed.
     */
    private var binding: FragmentAiThemeCreationBinding? = null
    private lateinit var viewModel: AiPPTViewModel
    private lateinit var navController: NavController
    private lateinit var adapter: DefaultOutlineAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAiThemeCreationBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel must run first because setupViews reads themeLiveData and apiType.
        // setupViews creates the adapter that setupObservers attaches its click listener to.
        initViewModel()
        setupViews()
        setupClickListeners()
        setupObservers()
    }

    private fun initViewModel() {
        // Scoped to the activity, so the generation screen reached by navigation sees the same
        // topic and tree items.
        viewModel = ViewModelProvider(requireActivity()).get(AiPPTViewModel::class.java)
        // Later passed to FuncGuard.check as the event identifying this flow.
        viewModel.mainEvent = Constants.AI_THEME_CREATION
    }

    /* ---------------- UI 初始化 ---------------- */
    private fun setupViews() {
        WindowUtils.setupRootView(requireBinding().root)
        navController = NavHostFragment.findNavController(this)
        // Restores a topic kept in the view model, for example after coming back from the
        // generation screen.
        requireBinding().input.text = viewModel.themeLiveData.value
        adapter = DefaultOutlineAdapter()
        requireBinding().recycler.layoutManager = GridLayoutManager(requireContext(), 2)
        requireBinding().recycler.adapter = adapter

        // The settings button is shown only when apiType is exactly "0"; every other value hides
        // it.
        if (viewModel.apiType == "0") {
            requireBinding().settingsButton.isVisible = true
        } else {
            requireBinding().settingsButton.isVisible = false
        }
    }

    /* ---------------- 事件监听 ---------------- */
    private fun setupClickListeners() {
        requireBinding().backButton.setOnClickListener { goBack() }
        requireBinding().confirmButton.setOnClickListener { onConfirmClicked() }
        requireBinding().settingsButton.setOnClickListener { showSettingsDialog() }
    }

    private fun goBack() {
        requireActivity().onBackPressed()
    }

    private fun onConfirmClicked() {
        val topic = requireBinding().input.text.toString()
        // Whitespace-only input is rejected with a toast before the length check runs.
        if (topic.trim().isEmpty()) {
            ToastUtil.showResString(StringIds.inputEmpty)
            return
        }

        // Length counts every character of the untrimmed text, spaces included. For example, "abc"
        // plus eight spaces is 11 characters and passes, while a 9-character topic shows the alert
        // and stops.
        if (topic.length < 10) {
            viewLifecycleOwner.lifecycleScope.launch {
                CustomDialogFragment.showAlert(
                    childFragmentManager,
                    "多给 AI 一点信息，才能帮你生成更贴合的PPT，请至少输入 10 个汉字",
                    "内容还不够哦～",
                    "知道啦",
                    autoClose = true
                )
            }
            return
        }

        // Tree items are cleared only when the topic changes. Confirming the same topic again
        // keeps any tree already generated.
        if (viewModel.themeLiveData.value != topic) {
            viewModel.themeLiveData.value = topic
            viewModel.treeItemsLiveData.value = null
        }

        launchOutlineCreation()
    }

    /* ---------------- 对话框处理 ---------------- */
    private fun showSettingsDialog() {
        DialogUtils.show(SettingsDialog.newInstance(), childFragmentManager)
    }

    /* ---------------- 数据观察 ---------------- */
    private fun setupObservers() {
        // The !! assumes the language value is never null; a null would throw here.
        viewModel.languageLiveData.observe(viewLifecycleOwner) { lang ->
            updatePreviewText(lang!!)
        }
        viewModel.defOutlines.observe(viewLifecycleOwner) { list -> submitOutlines(list) }
        adapter.setOnItemClickListener(object : DefaultOutlineAdapter.OnItemClickListener {
            override fun onItemClick(theme: DefaultOutlineBean) {
                // setText fires the text watcher, so picking a suggestion also enables the confirm
                // button. Tree items are cleared here even when the title equals the current
                // topic.
                requireBinding().input.setText(theme.title)
                viewModel.themeLiveData.value = theme.title
                viewModel.treeItemsLiveData.value = null
            }
        })
        requireBinding().input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    // Empty input dims the button and makes it non-clickable; any non-empty text,
                    // even spaces, re-enables it.
                    requireBinding().confirmButton.alpha = 0.3f
                    requireBinding().confirmButton.isClickable = false
                } else {
                    requireBinding().confirmButton.alpha = 1.0f
                    requireBinding().confirmButton.isClickable = true
                }
            }
        })
    }

    private fun updatePreviewText(lang: String) {
        requireBinding().preview.text = lang.getLanguageName()
    }

    private fun submitOutlines(list: List<DefaultOutlineBean>?) {
        adapter.submitList(list)
    }

    /* ---------------- 导航 ---------------- */
    private fun launchOutlineCreation() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The check suspends inside the view lifecycle scope, and navigation happens only when
            // it returns true.
            if (FuncGuard.check(
                    childFragmentManager, FuncFlow.aiCreatOutline, viewModel.mainEvent
                )
            ) {
                navController.navigate(IdRes.action_aiThemeCreationFragment_to_aiPPTGenerationFragment)
            }
        }
    }

    private fun requireBinding(): FragmentAiThemeCreationBinding {
        // Throws if called before onCreateView or after onDestroyView, because binding is null in
        // both cases.
        return binding!!
    }

    companion object

}
