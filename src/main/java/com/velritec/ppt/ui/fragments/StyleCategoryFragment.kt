/*
 * Shows one page of picker templates in a grid that the refresh layout loads page by page. The
 * activity-scoped AiPPTViewModel holds the shared state: its keyword, style and colour feed each
 * request, and its template field records the tap and marks the matching cell. A change of any
 * filter calls autoRefresh, which reruns the onRefresh block from the first page.
 */
package com.velritec.ppt.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.velritec.ppt.R
import com.velritec.ppt.data.bean.TemplateItem
import com.velritec.ppt.data.viewmodel.AiPPTViewModel
import com.velritec.ppt.data.viewmodel.TemplateViewModel
import com.velritec.ppt.databinding.ItemTemplateBinding
import databinding.FragmentAiTemplatePageBinding
import kotlinx.coroutines.launch
import org.json.JSONObject
import utils.SpanUtils

/**
 * One category page of the AI template picker: the templates of the category (0 = all), narrowed by
 * the keyword, style and colour chosen above, paged. A tap makes the template the one the PPT is
 * generated with.
 */
open class StyleCategoryFragment : Fragment() {
    /**
     * Held only between onCreateView and onDestroyView, since the fragment can outlive its view.
     */
    private var binding: FragmentAiTemplatePageBinding? = null
    /**
     * Scoped to the activity, so every category page and the filter controls share one selection
     * and one set of filters.
     */
    private val aiPptViewModel: AiPPTViewModel by viewModels({ requireActivity() })
    private var category = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, as RecommendFragment is created, the category stays 0.
        category = arguments?.getInt("category") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAiTemplatePageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.templateList.grid(SpanUtils.calcSpanCount(165)).setup {
            addType<TemplateItem>(R.layout.item_template)
            onBind {
                val item = getModel<TemplateItem>()
                val itemBinding = getBinding<ItemTemplateBinding>()
                Glide.with(context).load(item.thumbUrl).into(itemBinding.thumbImage)
                itemBinding.titleText.text = item.title
                // Cells compare by equality with the shared template, so the chosen one stays
                // marked on every page that shows it.
                itemView.isSelected = item == aiPptViewModel.template
            }
            onClick(R.id.template_item) {
                aiPptViewModel.template = getModel<TemplateItem>()
                // Every cell is rebound so the old choice loses its mark and the new one gains it.
                adapter.notifyDataSetChanged()
            }
        }
        b.refreshLayout.onRefresh {
            viewLifecycleOwner.lifecycleScope.launch {
                // index is the page the layout asks for; an empty keyword goes as null, and no
                // chosen style or colour goes as -1.
                val list = TemplateViewModel.getTemplates(
                    index,
                    category,
                    aiPptViewModel.pptKeyWordLiveData.value?.ifEmpty { null },
                    styleId = aiPptViewModel.pptStyleLiveData.value?.optInt("id") ?: -1,
                    colorId = aiPptViewModel.pptColorLiveData.value?.optInt("id") ?: -1,
                )
                if (list == null) {
                    // A failed request (null) ends the load as unsuccessful and adds nothing.
                    finish(false)
                    return@launch
                }
                // The empty view shows only when the first page comes back empty; an empty later
                // page leaves it hidden.
                b.emptyView.visibility = if (index == 1 && list.isEmpty()) View.VISIBLE else View.GONE
                addData(list)
            }
        }
        // A new keyword, style or colour reloads the page from the start.
        aiPptViewModel.pptKeyWordLiveData.observe(viewLifecycleOwner) { b.refreshLayout.autoRefresh() }
        aiPptViewModel.pptStyleLiveData.observe(viewLifecycleOwner) { b.refreshLayout.autoRefresh() }
        aiPptViewModel.pptColorLiveData.observe(viewLifecycleOwner) { b.refreshLayout.autoRefresh() }
        b.refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun newInstance(category: JSONObject): StyleCategoryFragment = StyleCategoryFragment().apply {
            // optInt gives 0 when the object has no id, which selects every category.
            arguments = Bundle().apply { putInt("category", category.optInt("id")) }
        }
    }
}
