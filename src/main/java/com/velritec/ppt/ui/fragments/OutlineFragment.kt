/*
 * Drives the outline step of the AI presentation flow: it asks the shared AiPPTViewModel to build
 * an outline, shows a bouncing-dot panel while it runs, and renders the resulting flat TreeItem
 * list as an editable tree. The list is flat and ordered, with each row linked to its parent by
 * parentId and given a level from 0 to 3. Rows pick their layout by level, and popup menus on rows
 * edit titles, add siblings or children, and delete subtrees. Each structural change builds a new
 * list and assigns it to treeItemsLiveData, whose observer swaps the adapter models. Text edits,
 * by contrast, are written straight into the TreeItem objects. The selectedItem field carries a
 * newly added row into that observer so it is scrolled to and highlighted once.
 */
package com.velritec.ppt.ui.fragments

import app.analytics.Analytics
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.velritec.ppt.data.Constants
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.bean.TreeItem
import com.velritec.ppt.data.viewmodel.AiPPTViewModel
import com.velritec.ppt.ui.widget.EditableTextView
import databinding.FragmentOutlineBinding
import databinding.ItemOutlineChapterBinding
import databinding.ItemOutlineSectionBinding
import databinding.ItemOutlineSubChapterBinding
import databinding.ItemOutlineTitleBinding
import dialogs.InputDialog
import dialogs.PageHelper
import util.WindowUtils
import app.util.DialogUtils
import flow.FuncGuard
import kotlinx.coroutines.launch
import app.core.AppUtils
import res.R
import app.dialog.ToastUtil
import java.util.UUID

class OutlineFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: FragmentOutlineBinding? = null
    private val pageHelper by lazy { PageHelper.getInstance() }
    private lateinit var aiPPTViewModel: AiPPTViewModel
    private lateinit var navController: NavController
    /**
     * Set by addChildItem and addSiblingItem just before the list is replaced. onTreeItemsChanged
     * reads it to scroll, and onBind clears it after highlighting the row once.
     */
    private var selectedItem: TreeItem? = null


    private fun initViewModel() {
        // Scoped to the activity, so the outline, its state and tree items are shared with the
        // other fragments of the flow. createOutline is launched every time this view is created.
        aiPPTViewModel =
            ViewModelProvider(requireActivity()).get(AiPPTViewModel::class.java)
        //自动创建大纲
        viewLifecycleOwner.lifecycleScope.launch { aiPPTViewModel.createOutline() }
    }


    private fun initViews() {
        WindowUtils.setupRootView(requireBinding().root)

        navController = NavHostFragment.findNavController(this)

        // 让圆点上下往复滑动
        ObjectAnimator.ofFloat(requireBinding().loadingDot, "translationY", 25f, -25f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }

        setupOutlineTree(requireBinding().outlineTree)
    }


    private fun setupOutlineTree(rv: RecyclerView) {
        rv.linear().setup {
            // The view type comes from the item's level, so a level outside 0 to 3 throws as soon
            // as that row is bound.
            addType<TreeItem> {
                when (level) {
                    0 -> R.layout.item_outline_title
                    1 -> R.layout.item_outline_chapter
                    2 -> R.layout.item_outline_sub_chapter
                    3 -> R.layout.item_outline_section
                    else -> throw RuntimeException("Unknown level: $level")
                }
            }

            //绑定数据
            onBind {
                val item = getModel<TreeItem>()
                //新建的条目高亮显示一次
                if (item == selectedItem) {
                    itemView.setBackgroundColor(Color.parseColor("#EEF1F5"))
                    selectedItem = null
                } else {
                    itemView.setBackgroundColor(Color.TRANSPARENT)
                }

                // getBindingOrNull returns null for the other layouts, so only the block matching
                // the row's level runs.
                getBindingOrNull<ItemOutlineTitleBinding>()?.run {
                    tvTitle.setText(item.title)
                    tvSubtitle.setText(item.subtitle ?: "")
                    //编辑
                    tvTitle.setOnEditTextChangedListener { s -> item.title = s }
                    tvSubtitle.setOnEditTextChangedListener { s -> item.subtitle = s }
                }

                getBindingOrNull<ItemOutlineChapterBinding>()?.run {
                    val treeItems = aiPPTViewModel.treeItemsLiveData.value
                    if (treeItems != null) {
                        if (item.level == 1) {
                            tvChapterIndex.visibility = View.VISIBLE
                            // The number is the row's position among all level-1 items plus one.
                            // For levels [0,1,2,1], the second level-1 row reads "章节2".
                            tvChapterIndex.text =
                                "章节" + (treeItems.filter { it.level == 1 }.indexOf(item) + 1)
                        } else {
                            tvChapterIndex.visibility = View.INVISIBLE
                        }
                    }
                    tvTitle.setText(item.title)
                    tvSubtitle.text = item.subtitle ?: ""
                    tvTitle.setOnEditTextChangedListener { s -> item.title = s }
                    // The more icon is hidden while the title is being edited, so the menu cannot
                    // be opened mid-edit.
                    tvTitle.setOnEditStateChangedListener { isEditing ->
                        ivMore.visibility = if (isEditing) View.GONE else View.VISIBLE
                    }
                }

                getBindingOrNull<ItemOutlineSubChapterBinding>()?.run {
                    tvTitle.setText(item.title)
                    tvSubtitle.text = item.subtitle ?: ""
                    tvTitle.setOnEditTextChangedListener { s -> item.title = s }
                    tvTitle.setOnEditStateChangedListener { isEditing ->
                        ivMore.visibility = if (isEditing) View.GONE else View.VISIBLE
                    }
                }

                getBindingOrNull<ItemOutlineSectionBinding>()?.run {
                    tvTitle.setText(item.title)
                    tvSubtitle.text = item.subtitle ?: ""
                    tvTitle.setOnEditTextChangedListener { s -> item.title = s }
                    tvTitle.setOnEditStateChangedListener { isEditing ->
                        ivMore.visibility = if (isEditing) View.GONE else View.VISIBLE
                        // Section rows also hide their subtitle edit button while the title is
                        // being edited.
                        ivEditSubtitle.visibility = if (isEditing) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }


    private fun setupClickListeners() {
        if (AppUtils.isDebuggable()) {
            // Only debuggable builds toggle the generating panel by hand.
            requireBinding().debugButton.setOnClickListener {
                requireBinding().generatePanel.let {
                    if (it.visibility == View.GONE) it.visibility = View.VISIBLE else it.visibility =
                        View.GONE
                }
            }
        }

        requireBinding().backButton.setOnClickListener { onBackClick(it) }
        requireBinding().recreateButton.setOnClickListener { onRecreateClick(it) }
        requireBinding().nextButton.setOnClickListener { onNextClick(it) }
        //子标题
        requireBinding().outlineTree.bindingAdapter.onClick(R.id.tv_subtitle) {
            editSubtitle(this)
        }
        //子标题编辑按钮
        requireBinding().outlineTree.bindingAdapter.onClick(R.id.iv_edit_subtitle) {
            editSubtitleFromButton(this)
        }
        //菜单
        requireBinding().outlineTree.bindingAdapter.onClick(R.id.iv_more) {
            showItemMenu(this, it)
        }
    }

    /**
     * Suspends on InputDialog prefilled with the shown subtitle. An empty result changes nothing;
     * otherwise the model and the TextView are both updated directly, with no adapter
     * notification.
     */
    private fun editSubtitle(holder: BindingAdapter.BindingViewHolder) {
        //编辑子标题
        val item = holder.getModel<TreeItem>()
        val editableTextView = holder.itemView.findViewById<TextView>(R.id.tv_subtitle)
        viewLifecycleOwner.lifecycleScope.launch {
            val oldText = editableTextView.text.toString()
            val text = InputDialog.show(
                childFragmentManager,
                oldText
            )
            if (text.isEmpty()) {
                return@launch
            }
            item.subtitle = text
            editableTextView.text = text
        }

    }

    /**
     * Same flow as editSubtitle, triggered by the section row's edit icon.
     */
    private fun editSubtitleFromButton(holder: BindingAdapter.BindingViewHolder) {
        //编辑子标题
        val item = holder.getModel<TreeItem>()
        val editableTextView = holder.itemView.findViewById<TextView>(R.id.tv_subtitle)
        viewLifecycleOwner.lifecycleScope.launch {
            val oldText = editableTextView.text.toString()
            val text = InputDialog.show(
                childFragmentManager,
                oldText
            )
            if (text.isEmpty()) {
                return@launch
            }
            item.subtitle = text
            editableTextView.text = text
        }
    }

    private fun showItemMenu(holder: BindingAdapter.BindingViewHolder, viewId: Int) {
        val item = holder.getModel<TreeItem>()
        val view = holder.itemView.findViewById<View>(viewId)
        // The popup layout follows the row level. Level 0 rows get no menu.
        val popupWindow = when (item.level) {
            1 -> PopupWindow(
                layoutInflater.inflate(R.layout.popup_outline_chapter, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )

            2 -> PopupWindow(
                layoutInflater.inflate(R.layout.popup_outline_sub_chapter, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )

            3 -> PopupWindow(
                layoutInflater.inflate(R.layout.popup_outline_section, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )

            else -> return
        }
        // Each option is looked up with a safe call, so a popup layout that lacks an option simply
        // does not offer it.
        popupWindow.contentView.findViewById<LinearLayout>(R.id.ll_edit)?.setOnClickListener {
            startEditTitle(item, holder, popupWindow)
        }
        popupWindow.contentView.findViewById<LinearLayout>(R.id.ll_add_sibling)?.setOnClickListener {
            addSiblingItem(popupWindow, item)
        }
        popupWindow.contentView.findViewById<LinearLayout>(R.id.ll_add_child)?.setOnClickListener {
            addChildItem(popupWindow, item)
        }
        popupWindow.contentView.findViewById<LinearLayout>(R.id.ll_delete)?.setOnClickListener {
            onDeleteClick(item, popupWindow)
        }
        popupWindow.showAsDropDown(view)
    }

    /**
     * Puts the row's title into inline edit mode for levels 1 to 3. For any other level it only
     * closes the popup.
     */
    private fun startEditTitle(
        model: TreeItem,
        holder: BindingAdapter.BindingViewHolder,
        pop: PopupWindow,
    ) {
        when (model.level) {
            1 -> holder.itemView.findViewById<EditableTextView>(R.id.tv_title).startEdit()
            2 -> holder.itemView.findViewById<EditableTextView>(R.id.tv_title).startEdit()
            3 -> holder.itemView.findViewById<EditableTextView>(R.id.tv_title).startEdit()
        }
        pop.dismiss()
    }

    private fun observeViewModel() {

        //监听返回事件
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (requireBinding().generatePanel.visibility == View.GONE) {
                        this.isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            })

        //大纲状态
        aiPPTViewModel.outlineStateLiveData.observe(viewLifecycleOwner) {
            onOutlineStateChanged(it)
        }

        //大纲内容
        aiPPTViewModel.outlineJsonLiveData.observe(viewLifecycleOwner) {
            setEditText(it)
        }

        //大纲树状结构变化
        aiPPTViewModel.treeItemsLiveData.observe(viewLifecycleOwner) { it: List<TreeItem>? ->
            onTreeItemsChanged(it.orEmpty())
        }

        //页面回调时重新生成大纲
        pageHelper.setOnRetry {
            viewLifecycleOwner.lifecycleScope.launch {
                // FuncGuard.check suspends and returns a boolean; the outline is recreated with
                // the true flag only when it returns true.
                val showAiRefreshOutline = FuncGuard.check(
                    childFragmentManager, FuncFlow.aiRecreatePPT, aiPPTViewModel.mainEvent
                )
                if (showAiRefreshOutline) {
                    aiPPTViewModel.createOutline(true)
                }
            }
        }


    }


    private fun requireBinding() = binding!!


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentOutlineBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here; animator callbacks
        // use binding?. for this reason.
        binding = null
    }

    /**
     * The order matters: the ViewModel must exist before onBind and the observers use it, and the
     * adapter must be set up before click listeners attach to it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化ViewModel
        initViewModel()
        //初始化视图
        initViews()
        //设置点击事件
        setupClickListeners()
        //监听viewModel变化
        observeViewModel()
    }

    private fun setEditText(text: String) {
        requireBinding().outlineEdit.setText(text)
        requireBinding().outlineEdit.setSelection(text.length)
    }


    private fun onOutlineStateChanged(state: Int?) {

        // The next button only looks enabled on SUCCESS, and onNextClick checks the same
        // condition. States other than the three below leave the panels as they are.
        requireBinding().nextButton.isSelected = (state == Constants.SUCCESS)

        when (state) {
            Constants.EXECUTING -> {
                requireBinding().generatePanel.visibility = View.VISIBLE
                requireBinding().errorLayout.visibility = View.GONE
            }

            Constants.SUCCESS -> {
                collapseGeneratePanel()
            }

            Constants.FAILURE -> {
                requireBinding().generatePanel.visibility = View.GONE
                requireBinding().errorLayout.visibility = View.VISIBLE
                // Shows the page helper dialog, whose retry is wired in observeViewModel.
                DialogUtils.show(pageHelper, childFragmentManager)
            }
        }

    }

    /**
     * Animates the panel height down to 0. If the panel has height 0, it returns at once and
     * leaves visibility unchanged.
     */
    private fun collapseGeneratePanel() {
        viewLifecycleOwner.lifecycleScope.launch {
            val startHeight = requireBinding().generatePanel.height
            if (startHeight == 0) {
                return@launch
            }
            val valueAnimator = ValueAnimator.ofInt(startHeight, 0)
            valueAnimator.duration = 1000
            // For a 600 px panel, the height goes 600 to 0 over 1000 ms, and the layout params are
            // reapplied on each frame.
            valueAnimator.addUpdateListener { animator ->
                val height = animator.animatedValue as Int
                val layoutParams = binding?.generatePanel?.layoutParams
                layoutParams?.height = height
                binding?.generatePanel?.layoutParams = layoutParams
            }
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                // The panel is hidden and its height restored afterwards, so a later EXECUTING
                // state shows it at full size again.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding?.generatePanel?.visibility = View.GONE
                    val layoutParams = binding?.generatePanel?.layoutParams
                    layoutParams?.height = startHeight
                    binding?.generatePanel?.layoutParams = layoutParams
                }
            })
            valueAnimator.start()
            // The error layout is hidden immediately, not when the animation ends.
            requireBinding().errorLayout.visibility = View.GONE
        }
    }


    private fun onTreeItemsChanged(items: List<TreeItem>) {
        // The models are replaced first, and scrolling is posted so it runs after the RecyclerView
        // has taken the new items.
        requireBinding().outlineTree.bindingAdapter.models = items
        selectedItem?.let {
            if (items.contains(it)) {
                val itemPosition = items.indexOf(it)
                requireBinding().outlineTree.post {
                    scrollTreeTo(itemPosition)
                }

            }
        }
    }

    private fun scrollTreeTo(itemPosition: Int) {
        requireBinding().outlineTree.smoothScrollToPosition(itemPosition)
    }


    private fun onBackClick(view: View) {
        // Goes through the dispatcher, so the callback above still blocks back while the panel is
        // visible.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }


    private fun onRecreateClick(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            val showAiRefreshOutline = FuncGuard.check(
                childFragmentManager, FuncFlow.aiRecreatePPT, aiPPTViewModel.mainEvent
            )
            if (showAiRefreshOutline) {
                aiPPTViewModel.createOutline(true)
            }
        }

    }


    private fun onNextClick(view: View) {
        //大纲生成完成后才能选择模板
        if (aiPPTViewModel.outlineStateLiveData.value != Constants.SUCCESS) {
            return
        }
        // The event name is the template constant joined with the current mainEvent.
        Analytics.logEvent(Constants.AI_TEMPLATE + aiPPTViewModel.mainEvent)
        navController.navigate(R.id.action_outlineFragment_to_templateFragment)
    }

    /**
     * Collects the item and all its descendants level by level through parentId. For chapter C
     * with child S and grandchild X: ids {C} find {S}, ids {S} find {X}, ids {X} find nothing, and
     * the loop stops.
     */
    private fun onDeleteClick(selectedItem: TreeItem, pop: PopupWindow) {
        val treeItemList = aiPPTViewModel.treeItemsLiveData.value ?: return
        val allItems = treeItemList.toMutableList()
        val itemsToRemove = mutableSetOf(selectedItem)
        var currentItems = setOf(selectedItem)
        while (currentItems.isNotEmpty()) {
            val ids = currentItems.map { it.id }.toSet()
            //获取所有父节点在此集合中的数据
            val childItems = allItems.filter { item ->
                item.parentId in ids
            }
            //加入到需要删除的列表中
            itemsToRemove.addAll(childItems)
            currentItems = childItems.toSet()
        }
        // Removal uses TreeItem equality. The popup is closed whether or not the delete goes
        // ahead.
        allItems.removeAll(itemsToRemove)
        pop.dismiss()
        //大纲不能为空
        if (allItems.size == 1) {
            ToastUtil.showShort("大纲不能为空")
            return
        }
        // Assigning a new list fires onTreeItemsChanged.
        aiPPTViewModel.treeItemsLiveData.value = allItems
    }


    private fun addChildItem(pop: PopupWindow, selectedItem: TreeItem) {
        val treeItems = aiPPTViewModel.treeItemsLiveData.value?.toMutableList() ?: return
        // The child level is one below the selected item. Selecting a level-3 item returns here
        // without closing the popup.
        val levelName = when (selectedItem.level + 1) {
            1 -> "章节"
            2 -> "子章节"
            3 -> "小节"
            else -> return
        }

        // Sections are capped at 5 per parent, other levels at 8. Existing children are counted,
        // not including the new one.
        val maxCount = when (selectedItem.level + 1) {
            3 -> 5
            else -> 8
        }


        val currentLevelItems =
            treeItems.filter { it.level == selectedItem.level + 1 && it.parentId == selectedItem.id }


        if (currentLevelItems.size >= maxCount) {
            ToastUtil.showShort("${levelName}创建失败，已达到最大数量限制")
            return
        }

        // The new child goes after the last existing child, or after that child's own last direct
        // child if it has one. With no children, it goes right after the parent. For [T, C1, S1,
        // S2], adding a child to C1 gives index 3 + 1 = 4.
        val insertIndex: Int
        val lastChild =
            treeItems.findLast { selectedItem.level + 1 == it.level && it.parentId == selectedItem.id }
        if (lastChild != null) {
            val lastSubLevelItem = treeItems.findLast { it.parentId == lastChild.id }
            if (lastSubLevelItem == null) {
                insertIndex = treeItems.indexOf(lastChild)
            } else {
                insertIndex = treeItems.indexOf(lastSubLevelItem)
            }


        } else {
            insertIndex = treeItems.indexOf(selectedItem)
        }
        val newItem = TreeItem(
            UUID.randomUUID().toString(),
            "新建$levelName",
            "新建${levelName}内容",
            selectedItem.level + 1,
            selectedItem.id,
            false,
            false
        )
        // Set before the LiveData assignment so the observer can scroll to the new row and onBind
        // can highlight it.
        this.selectedItem = newItem

        treeItems.add(insertIndex + 1, newItem)
        pop.dismiss()
        aiPPTViewModel.treeItemsLiveData.value = treeItems
    }

    private fun addSiblingItem(pop: PopupWindow, selectedItem: TreeItem) {
        val treeItems = aiPPTViewModel.treeItemsLiveData.value?.toMutableList() ?: return
        val levelName = when (selectedItem.level) {
            1 -> "章节"
            2 -> "子章节"
            3 -> "小节"
            else -> return
        }

        val maxCount = when (selectedItem.level) {
            3 -> 5
            else -> 8
        }

        // The count includes the selected item itself, so it is checked against the same caps as
        // in addChildItem.
        val currentLevelItems =
            treeItems.filter { it.level == selectedItem.level && it.parentId == selectedItem.parentId }

        if (currentLevelItems.size >= maxCount) {
            ToastUtil.showShort("${levelName}创建失败，已达到最大数量限制")
            return
        }
        val insertIndex: Int
        // The first later item with the same level and parent. The new sibling is inserted just
        // before it.
        val nextSameLevel =
            treeItems.firstOrNull {
                it.level == selectedItem.level
                        && it.parentId == selectedItem.parentId
                        && treeItems.indexOf(it) > treeItems.indexOf(selectedItem)
            }

        if (nextSameLevel == null) {
            insertIndex =
                treeItems.run {
                    // With no later sibling, the insert goes after the selected item and the run
                    // of deeper rows that follows it. For [T, C1, S1, X1, C2], a sibling of S1
                    // goes at 2 + 1 + 1 = 4, before C2.
                    indexOf(selectedItem) + 1 + drop(indexOf(selectedItem) + 1).takeWhile { it.level > selectedItem.level }.size
                }
        } else {
            insertIndex = treeItems.indexOf(nextSameLevel)
        }
        val newItem = TreeItem(
            UUID.randomUUID().toString(),
            "新建$levelName",
            "新建${levelName}内容",
            selectedItem.level,
            selectedItem.parentId,
            false,
            false
        )
        this.selectedItem = newItem

        // An index of -1 appends to the end instead.
        if (insertIndex == -1) {
            treeItems.add(newItem)
        } else {
            treeItems.add(insertIndex, newItem)
        }
        pop.dismiss()
        aiPPTViewModel.treeItemsLiveData.value = treeItems
    }

    companion object
}
