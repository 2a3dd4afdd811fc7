/*
 * Loads PPT templates for the shared view model's type and the title of its first outline, shows
 * them in a two-column selectable grid, and starts PPT creation for the chosen one. The list
 * reaches the grid through a fragment-local LiveData: the API callback posts into it, and an
 * observer tied to the view lifecycle pushes each list into the adapter and hides the title view.
 * The confirm button stores the selection in the shared view model, then hands control to the
 * login gate. A login result comes back through the companion's onRefreshRequested, and the PPT is
 * created only when that flag is true.
 */
package com.velritec.ppt.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import app.account.PptOutlineManager
import app.adapter.SelectableImageAdapter
import app.base.BaseFragment
import app.binding.ItemListBinding
import app.dialog.ToastUtil
import app.flow.ActivityNavigator
import app.ui.AiTemplateBooleanCallback
import c6.Analytics
import com.velritec.data.AiPptViewModel
import com.priratra.globallibs.entity.ImageEntity
import m6.ResultCallback2
import y6.StringRes

/**
 * 模板选择Fragment
 * 用于选择PPT生成的模板样式
 *
 * 架构特点：
 * - 使用ViewBinding进行视图绑定
 * - 使用ViewModel管理数据状态
 *
 * 业务逻辑：
 * - 展示可用的PPT模板列表
 * - 选择模板后创建PPT
 */
class AiPPTTemplateFragment : BaseFragment() {
    // 当前视图的绑定实例，nullable版本，防止内存泄漏
    private var _binding: ItemListBinding? = null

    // 非空绑定实例，仅在视图存在时可用
    private val binding get() = _binding!!

    // 导航控制器，用于页面跳转
    private lateinit var navController: NavController

    // 共享的ViewModel实例，在多个页面间共享数据
    private lateinit var viewModel: AiPptViewModel

    // RecyclerView适配器，用于显示模板列表
    private lateinit var adapter: SelectableImageAdapter

    // 模板列表，为null时表示加载中
    private val selectedTemplate = MutableLiveData<List<ImageEntity>?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {}
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ItemListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取共享的ViewModel
        viewModel = ViewModelProvider(requireActivity())[AiPptViewModel::class.java]

        // 加载模板列表
        loadTemplates()

        // 初始化RecyclerView和点击事件
        setupRecyclerView()
        setupClickListeners()

        // 观察模板数据变化
        observeTemplates()
    }

    /**
     * 加载模板列表
     * 调用API获取可用的PPT模板
     */
    private fun loadTemplates() {
        // With no outlines loaded, or an empty list, the template query is sent with an empty
        // title.
        val title = viewModel.outlines.value?.firstOrNull()?.title ?: ""
        PptOutlineManager.getInstance()
            .listTemplates(viewModel.type, title, object : ResultCallback2 {
                override fun onSuccess(data: Any?) {
                    // postValue lets this callback arrive on any thread and is delivered to the
                    // observer on the main thread; the cast is unchecked, so a non-list payload
                    // fails here.
                    selectedTemplate.postValue(data as List<ImageEntity>)
                }

                override fun onError(e: Any?) {
                    ToastUtil.showErrorObj(e)
                }
            })
    }

    /**
     * 观察模板数据变化
     * 更新UI显示模板数据或加载状态
     */
    private fun observeTemplates() {
        // This is registered after setupRecyclerView, so the lateinit adapter already exists when
        // the first list arrives, even if the API answered quickly.
        selectedTemplate.observe(viewLifecycleOwner) { templates ->
            if (templates == null) {
                // 显示加载状态
                binding.title.visibility = View.VISIBLE
            } else {
                // 隐藏加载状态并更新数据
                binding.title.visibility = View.GONE
                adapter.submitList(templates)
            }
        }
    }

    /**
     * 设置RecyclerView
     * 配置沉浸式状态栏、导航控制器和网格布局
     */
    private fun setupRecyclerView() {
        // The grid, the navigation controller and the adapter are all set up here, so
        // setupClickListeners and observeTemplates must run after this method.
        setImmersiveBar(true, binding.divider)
        navController = NavHostFragment.findNavController(this)
        adapter = SelectableImageAdapter()
        binding.recycler.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recycler.adapter = adapter
        // With no item animator, selection changes redraw immediately instead of playing change
        // animations.
        binding.recycler.itemAnimator = null
    }

    /**
     * 设置所有点击事件监听器
     */
    private fun setupClickListeners() {
        // 返回按钮
        binding.icon.setOnClickListener { navController.popBackStack() }

        // 创建PPT按钮
        binding.subtitle.setOnClickListener {
            // This local shadows the LiveData field of the same name and holds the adapter's
            // current selection, which is null when nothing has been picked.
            val selectedTemplate = adapter.selectedItem

            if (selectedTemplate == null) {
                ToastUtil.showResString(StringRes.noTemplateSelected)
                return@setOnClickListener
            }

            // 更新ViewModel中的选中模板
            viewModel.user.value = selectedTemplate
            // The event name ends with the source string set by the page that began the flow, for
            // example "AI-文本创建" from the text page.
            Analytics.logEvent("创建PPT${viewModel.source}")

            ActivityNavigator.getInstance().requireLoginForDownload(
                requireActivity(),
                "createPPT",
                AiTemplateBooleanCallback(this)
            )
        }
    }

    companion object {
        fun onRefreshRequested(fragment: AiPPTTemplateFragment, releaseTemplate: Boolean) {
            refreshTemplates(fragment, releaseTemplate)
        }

        /**
         * 回调结果为true时创建PPT
         */
        private fun refreshTemplates(fragment: AiPPTTemplateFragment, releaseTemplate: Boolean) {
            // A false flag does nothing, so the user stays on this page with the selection already
            // stored in the view model.
            if (!releaseTemplate) return
            fragment.viewModel.createPpt()
        }
    }

}
