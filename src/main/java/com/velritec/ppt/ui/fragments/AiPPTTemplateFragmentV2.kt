/*
 * Runs the AI PPT template picker screen: it inflates a view binding, sets up three BRV lists (hot
 * keywords, styles, colors) and a category pager, then wires click handlers and LiveData observers
 * in onViewCreated. Both view models are scoped to the activity, so the keyword, style, color and
 * template values written here are shared with other fragments of that activity. The style and
 * color panels are overlays that are never both left open, and every visibility change is followed
 * by updateTabColors so the header text and arrows match. Generating requires a template to be set
 * and FuncGuard.check to return true.
 */
package com.velritec.ppt.ui.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.viewmodel.AiPPTViewModel
import com.velritec.ppt.data.viewmodel.TemplateViewModel
import strings.StringIds
import databinding.FragmentAiPptTemplateV2Binding
import databinding.ItemAipptColorBinding
import databinding.ItemAipptStyleBinding
import com.velritec.ppt.databinding.ItemHotWordBinding
import flow.FuncGuard
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import res.R
import app.dialog.ToastUtil
import utils.SpanUtils
import util.WindowUtils

/**
 * 新版AI PPT模板选择Fragment
 * - 顶部搜索 + 热门关键词
 * - 分类tab + 分页
 * - 风格条 / 颜色条 + 生成按钮
 */
class AiPPTTemplateFragmentV2 : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window, so no callback may run after the view is gone.
     */
    private var binding: FragmentAiPptTemplateV2Binding? = null
    private fun requireBinding() = binding!!

    /**
     * Activity-scoped through the owner lambda, so any fragment in this activity that asks the
     * same way gets this instance and sees the keyword, style, color and template values.
     */
    private val aiPptViewModel: AiPPTViewModel by viewModels({ requireActivity() })
    /**
     * Activity-scoped source of hot words, styles, colors and categories; this fragment only
     * observes it.
     */
    private val templateViewModel: TemplateViewModel by viewModels({ requireActivity() })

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
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentAiPptTemplateV2Binding.inflate(inflater, container, false)
        return requireBinding().root
    }

    /**
     * Clears any earlier template, so the generate button refuses until a template is set again
     * after this view is created.
     */
    private fun resetTemplate() {
        aiPptViewModel.template = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerViews must run before bindClickListeners and observeData, since both reach
        // the adapters that setup installs.
        resetTemplate()
        setupRecyclerViews()
        bindClickListeners()
        observeData()
    }

    private fun setupRecyclerViews() {
        WindowUtils.setupRootView(requireBinding().root)
        // 热门关键词列表
        requireBinding().hot.linear(RecyclerView.HORIZONTAL).setup {
            addType<String>(R.layout.item_hot_word)
            onBind {
                val data = getModel<String>()
                getBinding<ItemHotWordBinding>().hotWordText.text = data
            }
        }

        // 风格列表
        requireBinding().styleList.grid(SpanUtils.calcSpanCount(88, 4)).setup {
            addType<JSONObject>(R.layout.item_aippt_style)
            onBind {
                val data = getModel<JSONObject>()
                val itemBinding = getBinding<ItemAipptStyleBinding>()
                val id = data.optInt("id")
                // While no style is stored (null), the first row shows as selected as the default.
                // After a choice, only the row whose object equals the stored one is selected,
                // which holds for the same instance the click handler stores.
                itemBinding.title.isSelected = if(modelPosition == 0&& aiPptViewModel.pptStyleLiveData.value  == null) true else data == aiPptViewModel.pptStyleLiveData.value
                // id 1 is shown with a fixed all-styles label instead of its own title.
                if(id == 1){
                    itemBinding.title.text = "全部风格"
                }else{
                    itemBinding.title.text = data.optString("title")
                }
            }
        }

        // 颜色列表
        requireBinding().colorList.grid(SpanUtils.calcSpanCount(48)).setup {
            addType<JSONObject>(R.layout.item_aippt_color)
            onBind {
                val data = getModel<JSONObject>()
                val itemBinding = getBinding<ItemAipptColorBinding>()
                val id = data.optInt("id")
                // Same selection rule as the style list: the first row acts as the default until a
                // color object is stored.
                itemBinding.container.isSelected = if(modelPosition == 0 && aiPptViewModel.pptColorLiveData.value  == null)  true else data == aiPptViewModel.pptColorLiveData.value
                // Ids 20 to 28 map to fixed hex strings. For example, id 23 yields a string that
                // Color.parseColor turns into an int for a ColorDrawable. Id 29 and any other id
                // set a drawable resource here and yield null, so the parse below is skipped.
                var bcolor = when(id){
                    20->"#C00000"
                    21->"#FF971B"
                    22->"#FFEF19"
                    23->"#91D14F"
                    24->"#38B8FE"
                    25->"#7966FF"
                    26->"#FF989A"
                    27->"#333333"
                    28->"#DEDEDE"
                    29 -> {
                        itemBinding.swatch.setImageResource(R.drawable.bg_aippt_color_rainbow)
                        null
                    }
                    else -> {
                        itemBinding.swatch.setImageResource(R.drawable.bg_aippt_color_default)
                        null
                    }
                }
                // Every branch sets the swatch image, so a recycled row never keeps the previous
                // row's swatch.
                if(!bcolor.isNullOrEmpty()){
                    itemBinding.swatch.setImageDrawable(ColorDrawable(Color.parseColor(bcolor)))
                }

            }
        }
    }

    private fun bindClickListeners() {
        // 返回
        requireBinding().back.setOnClickListener {
            // Dispatches through the dispatcher instead of finishing directly, so the callback
            // from observeData can collapse an open panel first.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // 热门关键词
        requireBinding().hot.bindingAdapter.onClick(R.id.item) {
            val selectedData = getModel<String>()
            // 填充输入框
            requireBinding().keyword.setText(selectedData)
            // Posts the field's text to the shared keyword LiveData, the same value the search
            // button and Enter key post.
            aiPptViewModel.pptKeyWordLiveData.value  = requireBinding().keyword.text.toString()
        }
        requireBinding().search.setOnClickListener {
            aiPptViewModel.pptKeyWordLiveData.value  = requireBinding().keyword.text.toString()
        }

        // 生成
        requireBinding().generate.setOnClickListener {
            // template was nulled in onViewCreated, so this toast appears until something in the
            // activity sets a template again.
            if (aiPptViewModel.template == null) {
                ToastUtil.showResString(StringIds.no_template_selected)
                return@setOnClickListener
            }
            // Tied to the view lifecycle, so the coroutine is cancelled if the view is destroyed
            // while the check is still pending.
            viewLifecycleOwner.lifecycleScope.launch {
                // createPPT runs only when the check returns true for the outline flow, given the
                // child fragment manager and the view model's mainEvent.
                if (FuncGuard.check(
                        childFragmentManager,
                        FuncFlow.aiCreatOutline,
                        aiPptViewModel.mainEvent
                    )
                )
                    aiPptViewModel.createPPT()
            }
        }

        // 风格筛选切换
        requireBinding().styleToggle.setOnClickListener {
            // Flips the style panel and always hides the color panel, so opening one closes the
            // other.
            if (requireBinding().styleBar.isVisible) {
                requireBinding().styleBar.isVisible = false
            } else {
                requireBinding().styleBar.isVisible = true
            }
            requireBinding().colorBar.isVisible = false
            updateTabColors()
        }
        // A tap on the bar view itself closes the panel.
        requireBinding().styleBar.setOnClickListener {
            requireBinding().styleBar.isVisible = false
            updateTabColors()
        }
        // Mirror of the style toggle: flips the color panel and always hides the style panel.
        requireBinding().colorToggle.setOnClickListener {
            if (requireBinding().colorBar.isVisible) {
                requireBinding().colorBar.isVisible = false
            } else {
                requireBinding().colorBar.isVisible = true
            }
            requireBinding().styleBar.isVisible = false
            updateTabColors()
        }

        requireBinding().colorBar.setOnClickListener {
            requireBinding().colorBar.isVisible = false
            updateTabColors()
        }

        // 风格选择
        requireBinding().styleList.bindingAdapter.onClick(R.id.item) {
            val selectedData = getModel<JSONObject>()
            // Stores the very object from the list, so the equality check in onBind highlights
            // this row.
            aiPptViewModel.pptStyleLiveData.value = selectedData
            requireBinding().styleBar.isVisible = false
            updateTabColors()
            // Full rebind so both the previously highlighted row and the new one refresh.
            bindingAdapter?.notifyDataSetChanged()
        }

        // 颜色选择
        requireBinding().colorList.bindingAdapter.onClick(R.id.item) {
            val selectedData = getModel<JSONObject>()
            // Same as style selection: stores the list's own object, closes the panel and rebinds
            // all rows.
            aiPptViewModel.pptColorLiveData.value  = selectedData
            requireBinding().colorBar.isVisible = false
            updateTabColors()
            bindingAdapter?.notifyDataSetChanged()
        }
    }


    private fun observeData() {
        // Registered with viewLifecycleOwner, so it is removed with the view. It starts enabled
        // and handles back before the activity's default handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : androidx.activity.OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A back press first closes any open panel; only when both are hidden is it
                    // passed on.
                    if (requireBinding().styleBar.isVisible || requireBinding().colorBar.isVisible) {
                        // 折叠风格面板/颜色面板
                        requireBinding().styleBar.isVisible = false
                        requireBinding().colorBar.isVisible = false
                        updateTabColors()
                    } else {
                        // Disables itself before re-dispatching, so the call reaches the next
                        // callback instead of re-entering this one; it stays disabled for the rest
                        // of this view's life.
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
        )
        // 热门关键词
        templateViewModel.hotWords.observe(viewLifecycleOwner) { hotWords ->
            requireBinding().hot.bindingAdapter.models = hotWords
        }
        // 风格列表
        templateViewModel.pptStyles.observe(viewLifecycleOwner) { styles ->
            requireBinding().styleList.models = styles
        }
        templateViewModel.pptColors.observe(viewLifecycleOwner) { colors ->
            requireBinding().colorList.models = colors
        }
        // 分类分页
        templateViewModel.aiPPTCategorys.observe(viewLifecycleOwner) { categories ->
            requireBinding().viewPager.adapter = object : FragmentStateAdapter(this) {
                // Page 0 is a fixed recommend page, so the count is categories plus one: 5
                // categories give 6 pages. Each emission installs a new adapter and attaches a new
                // mediator.
                override fun getItemCount(): Int {
                    return categories.size + 1
                }

                // Positions above 0 shift down by one: position 3 shows categories[2].
                override fun createFragment(position: Int): Fragment {
                    return if (position == 0) {
                        RecommendFragment.newInstance()
                    } else {
                        StyleCategoryFragment.newInstance(
                            categories[position - 1]
                        )
                    }
                }
            }
            // Tab titles use the same offset as createFragment: tab 0 gets a fixed label and tab n
            // gets the title of categories[n-1].
            TabLayoutMediator(requireBinding().tabLayout, requireBinding().viewPager) { tab, position ->
                // 设置 Tab 的标题
                tab.text = if (position == 0) "推荐" else categories[position - 1].optString("title")
            }.attach()

        }

        aiPptViewModel.pptStyleLiveData.observe(viewLifecycleOwner){
            val id = it.optInt("id")
            val title = it.optString("title")
            // optString returns an empty string for a missing key, so both id 1 and an untitled
            // style reset the header to the default style label.
            if(id ==1|| title.isNullOrEmpty()){
                requireBinding().styleTitle.text = "风格"
            }else {
                requireBinding().styleTitle.text = title
            }
        }
        aiPptViewModel.pptColorLiveData.observe(viewLifecycleOwner){
            val id = it.optInt("id")
            val title = it.optString("title")
            // Same rule for the color header: id 1 or an empty title shows the default color
            // label.
            if(id ==1 || title.isNullOrEmpty()){
                requireBinding().colorTitle.text = "颜色"
            }else {
                requireBinding().colorTitle.text = title
            }
        }

        // Matches Enter regardless of key action and consumes it, posting the keyword on key up
        // only. All other keys fall through to the default handling.
        requireBinding().keyword.setOnKeyListener { view,keyCode, event ->// 监听键盘回车键
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    aiPptViewModel.pptKeyWordLiveData.value  = requireBinding().keyword.text.toString()
                }
                return@setOnKeyListener true // 返回 true 表示已处理
            }
            return@setOnKeyListener false // 返回 false 表示未处理
        }
    }

    companion object {
    }

    /**
     * Reads only the panels' current visibility, so callers change visibility first and call this
     * afterwards. A visible panel gets the highlight color and an up arrow; a hidden one gets the
     * default color and a down arrow.
     */
    private fun updateTabColors() {
        if (requireBinding().styleBar.isVisible) {
            requireBinding().styleTitle.setTextColor(Color.parseColor("#FA6400"))
            requireBinding().styleArrow.setImageResource(R.drawable.arrow_up_orange)
        } else {
            requireBinding().styleTitle.setTextColor(Color.parseColor("#1F2C47"))
            requireBinding().styleArrow.setImageResource(R.drawable.arrow_down)
        }
        if (requireBinding().colorBar.isVisible) {
            requireBinding().colorTitle.setTextColor(Color.parseColor("#FA6400"))
            requireBinding().colorArrow.setImageResource(R.drawable.arrow_up_orange)
        } else {
            requireBinding().colorTitle.setTextColor(Color.parseColor("#1F2C47"))
            requireBinding().colorArrow.setImageResource(R.drawable.arrow_down)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment no longer holds the destroyed views; any later
        // requireBinding call throws.
        binding = null
    }
}
