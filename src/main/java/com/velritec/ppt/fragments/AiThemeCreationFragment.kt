/*
 * Hosts the prompt screen where a user types or picks a presentation topic and then asks for an
 * outline. Prompt, outlines, language, type and the suggested topics live in an activity-scoped
 * AiPptViewModel, so the state is shared with other fragments of the same activity. onViewCreated
 * must run its setup steps in order: the view model, then the views and adapter, then the
 * listeners and observers that use them. Pressing start saves the prompt and runs a login check,
 * and only a successful check navigates to the result destination.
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

import app.adapter.DefaultOutlineAdapter
import app.analytics.Analytics
import app.base.BaseFragment
import app.binding.ItemPanelBinding
import app.dialog.ToastUtil
import app.dialog2.PageSelectFragment
import app.files.DialogUtil
import app.files.LanguageNames
import app.flow.ActivityNavigator
import app.res.ViewIds
import app.res.StringRes

import com.velritec.data.AiPptViewModel
import com.velritec.data.bean.DefaultOutlineBean

class AiThemeCreationFragment : BaseFragment() {
    private var _binding: ItemPanelBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * the view's lifetime.
     */
    private val binding get() = _binding!!
    private lateinit var navController: NavController
    private lateinit var aiPPTViewModel: AiPptViewModel
    private lateinit var adapter: DefaultOutlineAdapter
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
        _binding = ItemPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance itself may still be kept.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViewModel has to run first because setupViews reads the view model, and setupViews
        // creates the adapter that setupObservers attaches a listener to.
        initViewModel()
        setupViews()
        setupClickListeners()
        setupObservers()
    }

    private fun initViewModel() {
        aiPPTViewModel = ViewModelProvider(requireActivity()).get(AiPptViewModel::class.java)
        aiPPTViewModel.setSource("AI-主题创建")
    }

    private fun setupViews() {
        setImmersiveBar(true, binding.divider)

        // 获取导航控制器
        navController = NavHostFragment.findNavController(this)

        // 设置输入框内容（如果已有）
        aiPPTViewModel.prompt.value?.let {
            // This runs before the text watcher is added, so a restored prompt does not change the
            // start button's alpha or clickability.
            binding.input.setText(it)
        }

        // 设置推荐主题RecyclerView
        adapter = DefaultOutlineAdapter()
        binding.recycler.layoutManager = androidx.recyclerview.widget.GridLayoutManager(requireContext(), 2)
        binding.recycler.adapter = adapter
        // The page-count panel is shown only when the view model's type is exactly "0"; any other
        // value hides it without keeping its space.
        binding.panel.visibility = if (aiPPTViewModel.type == "0") View.VISIBLE else View.GONE
    }

    private fun setupClickListeners() {
        binding.icon.setOnClickListener {
            // 返回
            if (!navController.popBackStack()) {
                requireActivity().finish()
            }
        }
        binding.imageStart.setOnClickListener {
            // 开始生成
            val prompt = binding.input.text.toString()
            // The trim check rejects whitespace-only input such as "   ". The text watcher still
            // enables the button for that input, because it only checks for emptiness.
            if (prompt.isEmpty() || prompt.trim().isEmpty()) {
                ToastUtil.showResString(StringRes.input_ppt_prompt)
                return@setOnClickListener
            }
            // 保存输入并跳转到下一页

            if (aiPPTViewModel.prompt.value != prompt) {
                aiPPTViewModel.prompt.value = prompt
                aiPPTViewModel.outlines.value = null
            }

            requestOutline()
        }
        binding.panel.setOnClickListener {
            DialogUtil.show(PageSelectFragment.newInstance(), this)
        }
    }

    private fun requestOutline() {
        Analytics.logEvent("创建大纲${aiPPTViewModel.source}" )
        // The callback's boolean decides everything: false leaves the user on this screen.
        ActivityNavigator.getInstance().requireLoginForDownload(
            requireActivity(),
            "createOutline"
        ) { isSuccess -> handleNavigation(isSuccess) }
    }

    private fun setupObservers() {
        // These observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // not duplicated when it is recreated.
        aiPPTViewModel.language.observe(viewLifecycleOwner) { languageCode ->
            val title = LanguageNames.getLanguageName(languageCode)
            binding.title.text = title
        }
        aiPPTViewModel.defaultOutlines.observe(viewLifecycleOwner) {
            updateThemeList(it)
        }
        this.adapter.setOnItemClickListener(object : DefaultOutlineAdapter.OnItemClickListener {
            override fun onItemClick(theme: DefaultOutlineBean) {
                // setText fires the text watcher, which enables the start button for a non-empty
                // title.
                binding.input.setText(theme.getTitle())
                aiPPTViewModel.prompt.value = theme.getTitle()
                // The prompt is replaced directly here, so the change check in the start handler
                // will not clear the outlines again.
                aiPPTViewModel.outlines.value = null // 清空之前的输出以便重新请求
            }
        })

        binding.input.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                if (p0 == null || p0.isEmpty()) {
                    // Empty text dims the button to 0.3 alpha and turns off its clicks; any other
                    // text restores both.
                    binding.imageStart.alpha = 0.3f
                    binding.imageStart.isClickable = false
                }else{
                    binding.imageStart.alpha = 1f
                    binding.imageStart.isClickable = true
                }
            }

        })


    }

    private fun updateThemeList(themes: List<DefaultOutlineBean>) {
        adapter.submitList(themes)
    }

    private fun handleNavigation(shouldNavigate: Boolean) {
        if (shouldNavigate) {
            navController.navigate(ViewIds.action_aiTheme_to_themeResult)
        }
    }

    companion object
}
