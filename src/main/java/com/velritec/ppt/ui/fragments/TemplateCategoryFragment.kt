/*
 * Lists one category's templates in a grid loaded page by page through the refresh layout, with no
 * filter but the category. A tap on a card runs FuncGuard.check for the template-preview function
 * in a coroutine of the view's lifecycle, and only a true result hands the template to the
 * activity as HomeActions.
 */
package com.velritec.ppt.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import actions.HomeActions
import com.bumptech.glide.Glide
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.velritec.ppt.R
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.bean.TemplateItem
import com.velritec.ppt.data.viewmodel.TemplateViewModel
import com.velritec.ppt.databinding.FragmentTemplateCategoryBinding
import com.velritec.ppt.databinding.ItemTemplateBinding
import flow.FuncGuard
import kotlinx.coroutines.launch
import org.json.JSONObject
import utils.SpanUtils

/**
 * One category tab of the template tab: the category's templates, page by page; a template,
 * once its preview is let through, goes to the host's applyTemplate.
 */
class TemplateCategoryFragment : Fragment() {
    private var binding: FragmentTemplateCategoryBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentTemplateCategoryBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        // The category arrives as the JSON text newInstance stored; requireArguments throws when
        // there are none, and a missing id reads as 0.
        val category = JSONObject(requireArguments().getString(ARG_CATEGORY)!!).optInt("id")
        b.templateList.grid(SpanUtils.calcSpanCount(165)).setup {
            addType<TemplateItem>(R.layout.item_template)
            onBind {
                val item = getModel<TemplateItem>()
                val itemBinding = getBinding<ItemTemplateBinding>()
                Glide.with(context).load(item.thumbUrl).into(itemBinding.thumbImage)
                itemBinding.titleText.text = item.title
            }
        }
        // The click handler is attached after setup, on the same adapter, for taps on the card
        // view.
        b.templateList.bindingAdapter.onClick(R.id.template_card) {
            val item = getModel<TemplateItem>()
            viewLifecycleOwner.lifecycleScope.launch {
                // The activity must implement HomeActions, or the cast throws once the check
                // passes.
                if (FuncGuard.check(childFragmentManager, FuncFlow.previewTemplate, item.title)) {
                    (requireActivity() as HomeActions).applyTemplate(item)
                }
            }
        }
        b.refreshLayout.onRefresh {
            viewLifecycleOwner.lifecycleScope.launch {
                val page = TemplateViewModel.getTemplates(index, category)
                // A null page ends the load as failed; otherwise the page is added to the list.
                if (page == null) finish(false) else addData(page)
            }
        }.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed.
        binding = null
    }

    companion object {
        private const val ARG_CATEGORY = "category"

        /** The tab of [category] ({"id": int, "title": string}). */
        fun newInstance(category: JSONObject): TemplateCategoryFragment = TemplateCategoryFragment().apply {
            // The whole category object is kept as a string, since a Bundle cannot hold a
            // JSONObject.
            arguments = Bundle().apply { putString(ARG_CATEGORY, category.toString()) }
        }
    }
}
