/*
 * Runs the home screen: a grid of hot templates plus buttons for creating, converting and
 * importing PPT files, with most actions handed to the host Activity through HomeActions. onAttach
 * stores the host as callback. onViewCreated starts the template load, builds the grid, wires the
 * clicks and then observes LiveData that fills the grid and shows or hides the VIP banner. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.velritec.ppt.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import actions.HomeActions
import app.core.AppConfig
import com.bumptech.glide.Glide
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.velritec.ppt.R
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.bean.TemplateItem
import com.velritec.ppt.data.viewmodel.AppModel
import com.velritec.ppt.data.viewmodel.TemplateViewModel
import com.velritec.ppt.databinding.FragmentIndexBinding
import com.velritec.ppt.databinding.ItemTemplateBinding
import flow.FuncGuard
import flow.bindFlowClicks
import kotlinx.coroutines.launch
import util.WindowUtils
import utils.SpanUtils
import vip.VipDialog

class IndexFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws NullPointerException.
     */
    private var _binding: FragmentIndexBinding? = null
    private val binding get() = _binding!!
    /**
     * Set in onAttach; every call goes through ?. so a null value just skips the action.
     */
    private var callback: HomeActions? = null

    /**
     * Scoped to the Activity through ownerProducer, so the view model and its loaded templates
     * outlive this fragment's view and are shared with other users of the same Activity.
     */
    private val templateViewModel by viewModels<TemplateViewModel>(ownerProducer = { requireActivity() })

    // 加载热门模板（onViewCreated 触发）
    private fun loadHotTemplates() = templateViewModel.loadHot()

    // ------------------------------------------------------------------
    // UI 设置
    // ------------------------------------------------------------------

    private fun setupViews() {
        WindowUtils.setupRootView(binding.root, 1)
        binding.title.text = AppConfig.appName

        // 模板列表
        binding.templateList.grid(
            spanCount = SpanUtils.calcSpanCount(165),
        ).setup {
            addType<TemplateItem>(R.layout.item_template)
            onBind {
                // layoutPosition picks the model for the row being bound, so recycled rows get the
                // current item's image and title.
                val m = getModel<TemplateItem>(layoutPosition)
                val b = getBinding<ItemTemplateBinding>()
                Glide.with(context).load(m.thumbUrl).into(b.thumbImage)
                b.titleText.text = m.title
            }
        }
    }

    private fun setupCreationButtons() {
        // VIP 入口
        binding.vipBanner.setOnClickListener {
            // Launched in the view lifecycle scope, so the coroutine is cancelled if the view is
            // destroyed first.
            viewLifecycleOwner.lifecycleScope.launch { VipDialog.show(childFragmentManager, true) }
        }

        // 4 个 AI 创作入口，结果通过 callback 回到 Activity
        binding.themeCreation.bindFlowClicks(FuncFlow.aiThemeCreation, {
            // The integer selects the AI mode: 0 theme, 1 text, 2 document, 3 custom.
            callback?.openAiPpt(0)
        })
        binding.textCreation.bindFlowClicks(FuncFlow.aiTextCreation, {
            callback?.openAiPpt(1)
        })
        binding.documentCreation.bindFlowClicks(FuncFlow.aiDocumentCreation, {
            callback?.openAiPpt(2)
        })
        binding.customCreation.bindFlowClicks(FuncFlow.aiCustomCreation, {
            callback?.openAiPpt(3)
        })

        // PPT 新建 / 导出 / 转换入口
        binding.newPPT.bindFlowClicks(FuncFlow.newPPT, { callback?.createNewPpt() })
        binding.exportPPT.bindFlowClicks(FuncFlow.exportPPT, { callback?.importFromDevice() })
        binding.ppt2pdf.bindFlowClicks(FuncFlow.ppt2pdf, { callback?.convertPptToPdf(null) })
        binding.pdf2ppt.bindFlowClicks(FuncFlow.pdf2ppt, { callback?.convertPdfToPpt(null) })

        // 模板点击 → 预览 → 选择
        binding.templateList.bindingAdapter.onClick(R.id.root) {
            viewLifecycleOwner.lifecycleScope.launch {
                // Suspends until the guard answers; a false result leaves the template unapplied.
                val confirmed = FuncGuard.check(
                    childFragmentManager,
                    FuncFlow.previewTemplate
                )
                if (!confirmed) return@launch
                // getModel without a position reads the model of the clicked row from the click
                // scope.
                val item = getModel<TemplateItem>()
                callback?.applyTemplate(item)
            }
        }
    }

    // ------------------------------------------------------------------
    // LiveData 观察
    // ------------------------------------------------------------------

    private fun observeLiveData() {
        // Each emission replaces the adapter's whole model list; after the view is recreated, the
        // latest value is delivered again and refills the grid.
        templateViewModel.hotTemplates.observe(viewLifecycleOwner) { templates ->
            binding.templateList.bindingAdapter.models = templates
        }
        // The banner is hidden for VIP users and shown otherwise.
        AppModel.vipLiveData.observe(viewLifecycleOwner) { isVip ->
            binding.vipBanner.isVisible = !isVip
        }
    }

    // ------------------------------------------------------------------
    // 生命周期
    // ------------------------------------------------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host Activity must implement HomeActions, or this cast throws ClassCastException.
        callback = context as HomeActions
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIndexBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts before the observers are registered; LiveData still delivers the latest
        // value to them once they observe. setupViews must run before setupCreationButtons and
        // observeLiveData, because both use the bindingAdapter that setup creates.
        loadHotTemplates()
        setupViews()
        setupCreationButtons()
        observeLiveData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment from holding the old view hierarchy after its
        // view is gone.
        _binding = null
    }

    companion object
}
