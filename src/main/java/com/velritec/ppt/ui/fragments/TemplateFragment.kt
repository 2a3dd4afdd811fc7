/*
 * Shows a search bar, a horizontal row of hot words and a tabbed pager of template categories, all
 * fed by a TemplateViewModel shared with the host activity. onViewCreated builds the hot-word
 * adapter first, then attaches its click handler, then observes the LiveData, because the later
 * steps reach the adapter that the first step creates. Tapping the search bar or a hot word opens
 * the search screen with a shared-element transition. When that screen returns result code 10001,
 * MainActivity is asked to show its files tab.
 */
package com.velritec.ppt.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.google.android.material.tabs.TabLayoutMediator
import com.velritec.ppt.R
import com.velritec.ppt.data.viewmodel.TemplateViewModel
import com.velritec.ppt.databinding.FragmentTemplateBinding
import com.velritec.ppt.databinding.ItemHotWordBinding
import com.velritec.ppt.ui.activity.MainActivity
import com.velritec.ppt.ui.activity.TemplateSearchActivity

import org.json.JSONObject

import util.WindowUtils

class TemplateFragment : Fragment() {

    private var _binding: FragmentTemplateBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so fragments of the same activity share one set of hot words and
     * categories.
     */
    private val viewModel: TemplateViewModel by viewModels({ requireActivity() })
    /**
     * Registered when the fragment is constructed, since registration must happen before the
     * fragment is started. The safe cast skips navigation when the host is not MainActivity.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == 10001){
            (requireActivity() as? MainActivity)?.navigateToFilesTab()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTemplateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, because the fragment can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHotWordList()
        setupClickListeners()
        observeViewModel()
    }

    private fun setupClickListeners() {
        binding.searchBar.setOnClickListener {
            // An empty keyword opens search with no preset term.
            openSearch("")
        }

        binding.hot.bindingAdapter.onClick(R.id.hot_word_text) {
            // The clicked row's model is the hot word itself, which becomes the search keyword.
            openSearch(getModel<String>())
        }
    }

    private fun observeViewModel(){
        viewModel.hotWords.observe(viewLifecycleOwner) { words->
            val adapter = binding.hot.bindingAdapter
            adapter.models = words
        }
        viewModel.categorys.observe(viewLifecycleOwner) { list ->
            binding.viewPager.adapter = object : FragmentStateAdapter(this) {
                override fun createFragment(position: Int): Fragment {
                    return TemplateCategoryFragment.newInstance(list[position] as JSONObject)
                }

                override fun getItemCount(): Int {
                    return list.size
                }
            }

            // Tab titles come from each category's "title" key, at the same positions as the
            // pages.
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = (list[position] as JSONObject).optString("title")
            }.attach()
        }
    }

    private fun openSearch(keyword:String){
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            requireActivity(), androidx.core.util.Pair(binding.searchBar, "input")
        )
        TemplateSearchActivity.launch(requireActivity(), options, keyword, activityLauncher)
    }
    private fun setupHotWordList() {
        WindowUtils.setupRootView(binding.root, 1)

        // Only String models are registered, so hot-word lists must contain Strings.
        binding.hot.linear(RecyclerView.HORIZONTAL).setup {
            addType<String>(R.layout.item_hot_word)
            onBind {
                val item = getBinding<ItemHotWordBinding>()
                val data = getModel<String>()
                item.hotWordText.text = data
            }
        }
    }

    companion object
}
