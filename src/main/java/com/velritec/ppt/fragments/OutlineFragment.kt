/*
 * Shows an AI-generated presentation outline as an editable, numbered list, where the user can
 * rename, add and delete chapters, sections and third-level items before choosing a template. The
 * view model is shared with the host activity. onViewCreated starts generation, builds the list
 * adapter, then observes state, status text and outline data. Each row's menu button opens a popup
 * chosen by the row's view type. The option handlers edit adapter.items in place, renumber the
 * indexes of every affected bean and refresh the whole list, while back presses are swallowed as
 * long as the loading layout is showing.
 */
package com.velritec.ppt.fragments

import app.adapter.OutlineAdapter
import analytics.Analytics
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import com.velritec.data.AiPptViewModel
import com.velritec.data.bean.OutlineBean
import common.Dialogs
import common.FileInfos
import app.core.AppUtils
import databinding.OutlineBinding
import app.flow.ActivityNavigator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import outline.OutlineService
import app.dialog2.TimelineDecoration
import popup.MenuPopup
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ViewIds
import strings.StringRes
import app.dialog.ToastUtil

class OutlineFragment : BaseFragment() {
    private var _binding: OutlineBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView and throws outside that window, so delayed
     * view work here runs in viewLifecycleOwner's scope, which is cancelled when the view is
     * destroyed.
     */
    private val binding get() = _binding!!
    private lateinit var navController: NavController
    private lateinit var viewModel: AiPptViewModel
    private lateinit var adapter: OutlineAdapter
    /**
     * Fetched on first use; the same instance gets the retry callback in observeViewModel and is
     * attached through FileInfos when the state turns to 3.
     */
    private val service by lazy { OutlineService.get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = OutlineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: setupViews reads viewModel.apiType to build the adapter, and
        // observeViewModel assigns the adapter's items and listener, so the view model must exist
        // before the adapter and the adapter before observation.
        initViewModel()
        setupViews()
        setupClickListeners()
        observeViewModel()
    }

    private fun initViewModel() {
        // Scoped to the activity rather than this fragment, so its outline, state and titles
        // outlive this view and are shared with any screen of the activity that asks for the same
        // type.
        viewModel = ViewModelProvider(requireActivity())[AiPptViewModel::class.java]
        // Runs each time the view is created, not once per fragment instance.
        viewModel.generateOutline()
    }

    private fun setupViews() {
        setImmersiveBar(true, binding.topBar)
        navController = findNavController()
        // 设置提示信息
        binding.titleHeader.hintText.setText(StringRes.titleHint)
        binding.subtitleHeader.hintText.setText(StringRes.subtitleHint)
        binding.titleHeader.indicator.visibility = View.GONE
        binding.subtitleHeader.indicator.visibility = View.GONE

        // 初始化RecyclerView
        adapter = OutlineAdapter(viewModel.apiType)
        binding.outlineList.apply {
            layoutManager = LinearLayoutManager(this@OutlineFragment.context)
            adapter = this@OutlineFragment.adapter
            addItemDecoration(TimelineDecoration(requireContext()))
            itemAnimator = null // 禁用动画
        }

        // 上下浮动
        val animator = ObjectAnimator.ofFloat(binding.floatingView, "translationY", 25f, -25f).apply {
            duration = 1000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }
    }

    /**
     * Menu for single-view-type rows, handled as chapters: option 0 adds a chapter after this one,
     * 1 adds a section at the end of this chapter, 2 deletes the chapter.
     */
    private fun showAddPopup(bean: OutlineBean, view: ImageView) {
        val ss = arrayOf(getString(StringRes.addItem), "新增子项", getString(StringRes.deleteItem))
        val icons = intArrayOf(DrawableRes.addIcon, DrawableRes.addIcon, DrawableRes.deleteIcon)
        MenuPopup.Builder(requireContext()).anchor(view)
            .items(ss, icons, { option, s -> onAddOptionSelected(bean, option, s) }, 0, 0, Gravity.START)
            .show()
    }

    /**
     * Each bean's indexes list is its outline number, with one entry for a chapter, two for a
     * section and three for a third-level item, e.g. [2], [2,1], [2,1,3]. The list is kept in
     * outline order, so every edit renumbers the rows that follow the change.
     */
    private fun onAddOptionSelected(item: OutlineBean, option: Int, s: String) {
        when (option) {
            0 -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Ends as the list position of the next chapter after item, or -1 when item is
                    // the last chapter.
                    var pos = -1
                    val value = Dialogs.prompt(requireActivity(), StringRes.inputTitle) ?: return@launch
                    val tmp = adapter.items.indexOf(item)
                    if (tmp < 0) return@launch
                    for (i in (tmp + 1) until adapter.items.count()) {
                        val it = adapter.items[i]
                        // With a chapter as item, any later one-index row matches, so the first
                        // match is the next chapter; the scan goes on past it but pos no longer
                        // changes.
                        if (pos == -1 && item.indexes.size >= it.indexes.size) { pos = i }
                        if (item.indexes.size > it.indexes.size) break
                        if (pos > i) it.indexes[1]++
                    }
                    // Numbered one past the selected chapter: after [2] the new row is [3].
                    val newItem = OutlineBean(value, "", mutableListOf(item.indexes[0] + 1))
                    if (pos == -1) {
                        adapter.items.add(newItem)
                    } else {
                        // Every row from the next chapter on, sections and items included, moves
                        // up one chapter number: with chapters 1 to 3, adding after 2 turns [3]
                        // and [3,1] into [4] and [4,1] before the new [3] is put at pos.
                        for (i in pos until adapter.items.count()) {
                            adapter.items[i].indexes[0]++
                        }
                        adapter.items.add(pos, newItem)
                    }
                    AppUtils.logDebug(adapter.items.map { it.indexes }.toString())
                    // A whole-list refresh, since an insert plus renumbering touches many rows.
                    adapter.notifyDataSetChanged()
                }
            }

            1 -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    var pos = -1
                    val value = Dialogs.prompt(requireActivity(), StringRes.inputTitle) ?: return@launch
                    val tmp = adapter.items.indexOf(item)
                    if (tmp < 0) return@launch
                    // Same search as option 0: pos is the next chapter's position, or -1 if item
                    // is the last chapter.
                    for (i in (tmp + 1) until adapter.items.count()) {
                        val it = adapter.items[i]
                        if (pos == -1 && item.indexes.size >= it.indexes.size) { pos = i }
                        if (item.indexes.size > it.indexes.size) break
                        if (pos > i) it.indexes[1]++
                    }
                    if (pos == -1) {
                        // With no later chapter, the new section goes after the list's last row
                        // and is numbered from it.
                        val idx = adapter.items.last().indexes
                        val newItem =
                            OutlineBean(value, "", mutableListOf(idx[0], (idx.getOrNull(1) ?: 0) + 1))
                        adapter.items.add(newItem)
                    } else {
                        // The row before the next chapter is this chapter's last child or the
                        // chapter itself, so its second index plus one is the new section number:
                        // [2,2] gives [2,3], a bare [2] gives [2,1], a third-level [2,2,1] gives
                        // [2,3].
                        val idx = adapter.items[pos - 1].indexes
                        val newItem =
                            OutlineBean(value, "", mutableListOf(idx[0], (idx.getOrNull(1) ?: 0) + 1))
                        adapter.items.add(pos, newItem)
                    }
                    AppUtils.logDebug(adapter.items.map { it.indexes }.toString())
                    adapter.notifyDataSetChanged()
                }
            }

            2 -> {
                // Deletion goes on only when Dialogs.isBlocked returns false for this key.
                if (Dialogs.isBlocked("outline_delete")) return
                val tmp = adapter.items.filter { it.indexes.size == 1 }.count()
                // At least one chapter must remain; with one left the user gets a toast and
                // nothing is removed.
                if (tmp <= 1) { ToastUtil.showResString(StringRes.keepOneChapter); return }
                val tmp2 = adapter.items.indexOf(item)
                // Walks backwards so removeAt never shifts rows still to be visited. Rows of this
                // chapter are removed and every later row drops one chapter number, e.g. deleting
                // chapter 2 of 3 turns [3] and [3,1] into [2] and [2,1].
                for (i in (adapter.items.count() - 1) downTo tmp2) {
                    val it = adapter.items[i]
                    if (it.indexes[0] == item.indexes[0]) {
                        adapter.items.removeAt(i)
                    } else {
                        it.indexes[0]--
                    }
                }
                AppUtils.logDebug(adapter.items.map { it.indexes }.toString())
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Menu for double-view-type rows, handled as sections. When apiType is "0" only add and delete
     * are offered; other types get a middle entry that adds a third-level item.
     */
    private fun showEditPopup(bean: OutlineBean, view: ImageView) {
        val ss: Array<String>
        val icons: IntArray
        if (viewModel.apiType == "0") {
            ss = arrayOf(getString(StringRes.addItem), getString(StringRes.deleteItem))
            icons = intArrayOf(DrawableRes.addIcon, DrawableRes.deleteIcon)
        } else {
            ss = arrayOf(getString(StringRes.addItem), "新增子项", getString(StringRes.deleteItem))
            icons = intArrayOf(DrawableRes.addIcon, DrawableRes.addIcon, DrawableRes.deleteIcon)
        }
        MenuPopup.Builder(requireContext()).anchor(view)
            .items(ss, icons, { option, s -> onEditOptionSelected(bean, option, s) }, 0, 0, Gravity.START)
            .show()
    }

    private fun onEditOptionSelected(item: OutlineBean, option: Int, s: String) {
        // Reassignable so that a two-item menu's index 1 can be mapped onto delete in the
        // three-item numbering below.
        var option = option
        // 两项菜单时第二项为删除
        if (viewModel.apiType == "0" && option == 1) {
            option = 2
        }
        when (option) {
            0 -> viewLifecycleOwner.lifecycleScope.launch {
                var idx2 = -1
                val value = Dialogs.prompt(requireActivity(), StringRes.inputTitle) ?: return@launch
                val tmp = adapter.items.indexOf(item)
                if (tmp < 0) return@launch
                for (i in (tmp + 1) until adapter.items.count()) {
                    val it = adapter.items[i]
                    // idx2 becomes the position of the next section or chapter after item;
                    // reaching a chapter also ends the scan.
                    if (idx2 == -1 && item.indexes.size >= it.indexes.size) { idx2 = i }
                    if (item.indexes.size > it.indexes.size) break
                    if (idx2 > i) it.indexes[1]++
                }
                // Takes the next section number in the same chapter: after [1,1] it is [1,2].
                val newItem = OutlineBean(value, "", mutableListOf(item.indexes[0], item.indexes[1] + 1))
                if (idx2 != -1) {
                    // Later rows of the same chapter, third-level ones included, move up one
                    // section number, and the first row of another chapter ends the loop; adding
                    // after [1,1] turns [1,2] and [1,2,1] into [1,3] and [1,3,1].
                    for (i in idx2 until adapter.items.count()) {
                        val it = adapter.items[i]
                        if (it.indexes[0] != item.indexes[0]) break
                        it.indexes[1]++
                    }
                    adapter.items.add(idx2, newItem)
                } else {
                    // No later section or chapter: the rest of the list is this section's sub-items.
                    adapter.items.add(newItem)
                }
                AppUtils.logDebug(adapter.items.map { it.indexes }.toString())
                adapter.notifyDataSetChanged()
            }

            1 -> {
                // This add path is gated by Dialogs.isBlocked with the same key the delete paths
                // use.
                if (Dialogs.isBlocked("outline_delete")) return
                viewLifecycleOwner.lifecycleScope.launch {
                    var idx2 = -1
                    // Two prompts in a row, for the title and the second title; cancelling either
                    // one adds nothing.
                    val value1 = Dialogs.prompt(requireActivity(), StringRes.inputTitle) ?: return@launch
                    val value2 = Dialogs.prompt(requireActivity(), StringRes.inputTitle) ?: return@launch
                    val tmp = adapter.items.indexOf(item)
                    if (tmp < 0) return@launch
                    for (i in (tmp + 1) until adapter.items.count()) {
                        val it = adapter.items[i]
                        // The first later section or chapter marks the end of this section's
                        // third-level items.
                        if (item.indexes.size >= it.indexes.size) { idx2 = i; break }
                    }
                    if (idx2 == -1) {
                        // No later section or chapter, so the list's last row is this section or
                        // its last item.
                        val idx = adapter.items.last().indexes
                        val newItem =
                            OutlineBean(value1, value2, mutableListOf(idx[0], idx[1], (idx.getOrNull(2) ?: 0) + 1))
                        adapter.items.add(newItem)
                    } else {
                        // Numbered after the row before idx2, which is the section's last item or
                        // the section itself: [1,2,1] gives [1,2,2], a bare [1,2] gives [1,2,1].
                        val idx = adapter.items[idx2 - 1].indexes
                        val newItem =
                            OutlineBean(value1, value2, mutableListOf(idx[0], idx[1], (idx.getOrNull(2) ?: 0) + 1))
                        adapter.items.add(idx2, newItem)
                    }
                    AppUtils.logDebug(adapter.items.map { it.indexes }.toString())
                    adapter.notifyDataSetChanged()
                }
            }

            2 -> {
                if (Dialogs.isBlocked("outline_delete")) return

                val tmp = adapter.items.indexOf(item)
                // Backwards from the end to the section: rows matching its chapter and section
                // numbers are removed with it, and later rows of the same chapter drop one section
                // number, e.g. deleting [1,2] turns [1,3] and [1,3,1] into [1,2] and [1,2,1];
                // other chapters keep their numbers.
                for (i in (adapter.items.count() - 1) downTo tmp) {
                    val it = adapter.items[i]
                    if (it.indexes[0] == item.indexes[0] && it.indexes[1] == item.indexes[1]) {
                        adapter.items.removeAt(i)
                    } else if (it.indexes.size > 1 && it.indexes[0] == item.indexes[0]) {
                         it.indexes[1]--
                    }
                }
                AppUtils.logDebug(adapter.items.map { it.indexes }.toString())
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Menu for triple-view-type rows, handled as third-level items: 0 inserts a new item right
     * after this one, 1 deletes it.
     */
    private fun showDeletePopup(bean: OutlineBean, view: ImageView) {
        val ss = arrayOf(getString(StringRes.addItem), getString(StringRes.deleteItem))
        val icons = intArrayOf(DrawableRes.addIcon, DrawableRes.deleteIcon)
        MenuPopup.Builder(requireContext()).anchor(view)
            .items(ss, icons, { option, s -> onDeleteOptionSelected(bean, option, s) }, 0, 0, Gravity.START)
            .show()
    }

    private fun onDeleteOptionSelected(item: OutlineBean, option: Int, s: String) {
        when (option) {
            0 -> {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Both fields start empty; cancelling returns without any change.
                    val (value1, value2) = Dialogs.promptTwo(
                        requireActivity(),
                        "",
                        ""
                    ) ?: return@launch
                    val tmp = adapter.items.indexOf(item)
                    if (tmp < 0) return@launch
                    // Later siblings in the same section move up one number, and the first row
                    // with fewer indexes ends the loop; with [1,1,1] and [1,1,2], adding after the
                    // first turns the second into [1,1,3].
                    for (i in (tmp + 1) until adapter.items.count()) {
                        val it = adapter.items[i]
                        if (item.indexes.size > it.indexes.size) break
                        it.indexes[2]++
                    }
                    val newItem =
                        OutlineBean(value1, value2, mutableListOf(item.indexes[0], item.indexes[1], item.indexes[2] + 1))
                    // Inserted right after the selected row as the same chapter and section with
                    // the third number plus one.
                    adapter.items.add(tmp + 1, newItem)
                    AppUtils.logDebug(adapter.items.map { it.indexes }.toString())
                    adapter.notifyDataSetChanged()
                }
            }
            1 -> {
                if (Dialogs.isBlocked("outline_delete")) return

                val tmp = adapter.items.indexOf(item)
                // Removes the selected row and lowers the third number of later items with the
                // same chapter and section, e.g. deleting [1,1,1] turns [1,1,2] into [1,1,1].
                for (i in (adapter.items.count() - 1) downTo tmp) {
                    val it = adapter.items[i]
                    if (i == tmp) {
                        adapter.items.removeAt(i)
                    } else if (it.indexes.size > 2) {
                        if (it.indexes[0] == item.indexes[0] && it.indexes[1] == item.indexes[1]) {
                            it.indexes[2]--
                        }
                    }
                }
                AppUtils.logDebug(adapter.items.map { it.indexes }.toString())
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener {
            // Goes through the dispatcher so the callback added in observeViewModel can hold back
            // navigation while loading.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.regenerateButton.setOnClickListener {
            Analytics.track("重新创建大纲" + viewModel.source)
            // Regeneration runs only when requireLoginForDownload reports success; the retry
            // callback registered with service at the end of observeViewModel does the same.
            ActivityNavigator.instance.requireLoginForDownload(requireActivity(), "createOutline") { success ->
                if (success) viewModel.regenerate(true)
            }
        }

        binding.titleHeader.contentText.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // Prefilled with the current title; the new value is shown and written to the
                // first outline bean, which is where the outlines observer reads the header titles
                // from.
                val value =
                    Dialogs.prompt(
                        requireActivity(),
                        StringRes.inputTitle,
                        binding.titleHeader.contentText.text.toString()
                    ) ?: return@launch
                // A cancelled prompt yields null and leaves the title as it was.
                binding.titleHeader.contentText.setText(value)
                viewModel.outlines.value?.firstOrNull()?.let { it.topTitle = value }
            }
        }
        binding.subtitleHeader.contentText.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // Same as the title header, but the value is stored as the first bean's
                // secondTitle.
                val value =
                    Dialogs.prompt(
                        requireActivity(),
                        StringRes.inputTitle,
                        binding.subtitleHeader.contentText.text.toString()
                    ) ?: return@launch
                binding.subtitleHeader.contentText.setText(value)
                viewModel.outlines.value?.firstOrNull()?.let { it.secondTitle = value }
            }
        }
        binding.templateButton.setOnClickListener {
            // Opens the template screen only in state 1, the same state that marks this button as
            // selected.
            if (viewModel.state.value != 1) return@setOnClickListener
            Analytics.track("选择模板" + viewModel.source)
            navController.navigate(ViewIds.selectTemplate)
        }
    }

    private fun observeViewModel() {
        // While the loading layout is visible, back presses are swallowed. Once it is gone, the
        // callback disables itself and dispatches again, so the next handler does the navigation;
        // it stays disabled for the rest of this view's life.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.loadingLayout.visibility == View.GONE) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.templateButton.isSelected = state == 1
            // State 2 shows loading, 1 hides loading and error after a delay, and 3 shows the
            // error layout; any other value only updates the template button.
            when (state) {
                2 -> {
                    binding.loadingLayout.visibility = View.VISIBLE
                    binding.errorLayout.visibility = View.GONE
                }
                1 -> {
                    viewLifecycleOwner.lifecycleScope.launch {
                        // Keeps the loading layout, and with it the back block, up for two more
                        // seconds after state 1; the view-scoped coroutine is cancelled if the
                        // view is destroyed first.
                        delay(2 * 1000L)
                        binding.loadingLayout.visibility = View.GONE
                        binding.errorLayout.visibility = View.GONE
                    }
                }
                3 -> {
                    binding.loadingLayout.visibility = View.GONE
                    binding.errorLayout.visibility = View.VISIBLE
                    FileInfos.attach(service, this)
                }
            }
        }

        viewModel.status.observe(viewLifecycleOwner) { text ->
            binding.statusEdit.apply {
                setText(text)
                // Puts the cursor at the end of the new status text.
                setSelection(text.length)
            }
        }

        viewModel.outlines.observe(viewLifecycleOwner) { data ->
            data ?: return@observe
            binding.titleHeader.contentText.setText(data.firstOrNull()?.topTitle)
            binding.subtitleHeader.contentText.setText(data.firstOrNull()?.secondTitle)
            // From here the menu handlers edit adapter.items in place and refresh the list
            // themselves.
            adapter.items = data
        }

        adapter.listener = object : OutlineAdapter.OnOutlineActionListener {
            override fun onImageClick(item: OutlineBean, menuView: ImageView, type: Int) {
                // Single, double and triple view types open the add, edit and delete popups, whose
                // handlers treat the row as a chapter, a section and a third-level item; other
                // types open nothing.
                if (type == adapter.singleViewType) {
                    showAddPopup(item, menuView)
                } else if (type == adapter.doubleViewType) {
                    showEditPopup(item, menuView)
                } else if (type == adapter.tripleViewType) {
                    showDeletePopup(item, menuView)
                }
            }

            override fun onItemClick(item: OutlineBean, type: Int) {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Rows other than the third-level layout edit only topTitle; third-level rows
                    // edit both titles in one two-field prompt. Cancelling either prompt leaves
                    // the bean unchanged.
                    if (type != LayoutIds.itemOutlineLevel3) {
                        val value = Dialogs.prompt(
                            requireActivity(),
                            StringRes.inputTitle,
                            item.topTitle
                        ) ?: return@launch
                        item.topTitle = value
                    } else {
                        val (value1, value2) = Dialogs.promptTwo(
                            requireActivity(),
                            item.topTitle,
                            item.secondTitle
                        ) ?: return@launch
                        item.topTitle = value1
                        item.secondTitle = value2
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Registers the same analytics event and login-gated regenerate as the regenerate button.
        service.register {
            Analytics.track("重新创建大纲" + viewModel.source)
            ActivityNavigator.instance.requireLoginForDownload(requireActivity(), "createOutline") { success ->
                if (success) viewModel.regenerate(true)
            }
        }
    }

    companion object {
    }
}
