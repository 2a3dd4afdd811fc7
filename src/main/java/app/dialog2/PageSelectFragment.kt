/*
 * Lets the user pick one entry of the activity-scoped view model's languageList from a snapping
 * list, and stores it in languageLiveData on confirm. onViewCreated must obtain the view model
 * before the list is filled. setupRecyclerView also creates the snap helper that getSelectedItem
 * later asks for the item nearest the list's centre. Cancel dismisses without touching the view
 * model.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearSnapHelper
import app.adapter.StringAdapter
import app.base.BaseFragmentDialog
import app.binding.PageSelectBinding
import com.velritec.ppt.data.viewmodel.AiPPTViewModel

class PageSelectFragment : BaseFragmentDialog() {
    private var binding: PageSelectBinding? = null

    private lateinit var viewModel: AiPPTViewModel
    private lateinit var adapter: StringAdapter
    private lateinit var snapHelper: LinearSnapHelper


    companion object Factory {
        fun newInstance(): PageSelectFragment {
            val fragment = PageSelectFragment()
            val arg = Bundle()
            fragment.arguments = arg
            return fragment
        }
    }

    private fun requireBinding(): PageSelectBinding {
        return checkNotNull(binding)
    }

    /**
     * Needs snapHelper from setupRecyclerView and a non-empty languageList.
     */
    private fun getSelectedItem(): String {
        val lm = requireBinding().recyclerView.layoutManager
        val snapView = lm?.let { snapHelper.findSnapView(it) }
        // Falls back to position 0 when there is no layout manager or no snapped view, for example
        // before layout. With an empty list the lookup throws.
        val position = if (lm != null && snapView != null) lm.getPosition(snapView) else 0
        return viewModel.languageList[position]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PageSelectBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so requireBinding throws after the view is destroyed instead of reaching a dead
        // view.
        binding = null
    }

    private fun initViewModel() {
        // Scoped to the activity, so the language written on confirm is visible to every component
        // sharing that activity's AiPPTViewModel.
        viewModel = ViewModelProvider(requireActivity()).get(AiPPTViewModel::class.java)
    }

    private fun setupRecyclerView() {
        requireBinding().recyclerView.itemAnimator = null
        adapter = StringAdapter()
        snapHelper = LinearSnapHelper()
        requireBinding().recyclerView.adapter = adapter
        snapHelper.attachToRecyclerView(requireBinding().recyclerView)
        adapter.submitList(viewModel.languageList)
        // indexOf gives -1 when the current value is null or not in the list, which leaves the
        // list at its first item.
        viewModel.languageList.indexOf(viewModel.languageLiveData.value).let {
            if (it != -1) {
                requireBinding().recyclerView.scrollToPosition(it)
            }
        }
    }

    private fun setupClickListeners() {
        requireBinding().cancelButton.setOnClickListener { onCancelClicked(it) }
        requireBinding().confirmButton.setOnClickListener { onConfirmClicked(it) }
    }

    private fun onCancelClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClicked(view: View) {
        // Click listeners run on the main thread, so assigning value directly is allowed here.
        viewModel.languageLiveData.value = getSelectedItem()
        // dismissAllowingStateLoss avoids an exception if the click arrives after the state has
        // been saved.
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupRecyclerView, which reads viewModel.languageList.
        initViewModel()
        setupRecyclerView()
        setupClickListeners()
    }
}
