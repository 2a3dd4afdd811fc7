/*
 * Shows document files from DocumentViewModel in a RecyclerView built with BRV's BindingAdapter,
 * with pull-to-refresh, an empty-state view and a button that opens RecoveryActivity.
 * onViewCreated sets up the list, then the click handlers, then the observers. The documents
 * LiveData feeds the adapter's models, and documentsLoading drives the refresh spinner. Tapping a
 * row opens it through the HomeActions host after FuncGuard allows it, while the more button opens
 * a FileMenuDialog for that File. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.velritec.ppt.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.velritec.ppt.R
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.viewmodel.DocumentViewModel
import com.velritec.ppt.databinding.FragmentDocumentBinding
import com.velritec.ppt.databinding.ItemDocumentBinding
import com.velritec.ppt.ui.activity.RecoveryActivity
import actions.HomeActions
import app.core.AppUtils
import app.files.toSpaceShort
import app.util.DialogUtils
import common.FileIcons
import dialog.FileMenuDialog
import dialog.UserRatingDialog
import app.filetype.FileTypeUtil
import flow.FuncGuard
import java.io.File
import kotlinx.coroutines.launch
import util.WindowUtils
import utils.FileUtils

/**
 * 文档文件管理 Fragment
 */
class DocumentFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so it outlives configuration changes while the view
     * and binding are recreated.
     */
    private val viewModel: DocumentViewModel by viewModels()

    private var _binding: FragmentDocumentBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Stays null until onAttach runs, so openDocument is called through a safe call.
     */
    private var listener: HomeActions? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement HomeActions, or attaching throws
        // ClassCastException.
        listener = context as HomeActions
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDocumentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupClickListeners()
        observeData()
    }

    private fun setupClickListeners() {
        // The add button gets a click handler only when AppUtils.isDebuggable() is true. Otherwise
        // it does nothing.
        if (AppUtils.isDebuggable()) {
            // This must run after setupRecyclerView, because the bindingAdapter calls below read
            // the adapter that setup installs.
            binding.addButton.setOnClickListener { v -> addNewDocument(v) }
        }

        binding.recoveryButton.setOnClickListener { v -> openRecovery(v) }

        // 文件项点击打开编辑器
        binding.listView.bindingAdapter.onClick(R.id.fileLayout) { viewId ->
            onItemOpen(this, viewId)
        }

        // 文件更多操作
        binding.listView.bindingAdapter.onClick(R.id.moreBtn) { viewId ->
            showFileMenu(this, viewId)
        }
    }

    private fun addNewDocument(v: View) {
        // The dialog is shown through childFragmentManager, so it belongs to this fragment, not
        // the activity.
        DialogUtils.show(UserRatingDialog.newInstance(), childFragmentManager)
    }

    /**
     * 打开文档恢复页面
     */
    private fun openRecovery(v: View) {
        startActivity(Intent(requireActivity(), RecoveryActivity::class.java))
    }


    /**
     * Item 打开回调 - 先经过功能检查 FuncGuard
     */
    private fun onItemOpen(itemHolder: BindingAdapter.BindingViewHolder, viewId: Int) {
        // Tied to the view lifecycle, so it is cancelled in onDestroyView. The listener is
        // notified only when FuncGuard.check lets the editor open.
        viewLifecycleOwner.lifecycleScope.launch {
            val item = itemHolder.getModel<File>()
            val title = FileUtils.getDisplayName(item.absolutePath)
            // The display name is passed to the guard, and returning here means openDocument is
            // never reached.
            if (!FuncGuard.check(childFragmentManager, FuncFlow.openEdit, title)) return@launch
            listener?.openDocument(item, title)
        }
    }

    /**
     * 显示文件更多操作菜单
     */
    private fun showFileMenu(itemHolder: BindingAdapter.BindingViewHolder, viewId: Int) {
        // The File comes from the tapped row's model, so the menu acts on exactly that entry.
        val item = itemHolder.getModel<File>()
        DialogUtils.show(FileMenuDialog.newInstance(item),
            childFragmentManager)
    }

    /**
     * 观察 ViewModel 数据变化
     */
    private fun observeData() {
        // 设置下拉刷新监听
        binding.refreshLayout.setOnRefreshListener { refreshDocuments() }

        // 文档列表数据监听
        viewModel.documents.observe(viewLifecycleOwner) { documents -> updateList(documents) }

        // 加载状态监听
        viewModel.documentsLoading
            .observe(viewLifecycleOwner) { isLoading -> updateRefreshing(isLoading) }
    }

    /**
     * 刷新文档列表
     */
    private fun refreshDocuments() {
        // Nothing is returned here; new rows arrive through the documents LiveData observed in
        // observeData.
        viewModel.loadDocument()
    }

    /**
     * 更新文档列表显示
     */
    private fun updateList(documents: List<Any?>?) {
        // Null and empty lists are treated alike; models is left unchanged in that branch, so old
        // rows stay in the adapter while hidden.
        if (documents == null || documents.isEmpty()) {
            binding.listView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.listView.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            binding.listView.bindingAdapter.models = documents
        }
    }

    /**
     * 更新加载状态
     */
    private fun updateRefreshing(isLoading: Boolean) {
        // Mirrors the ViewModel's loading flag, so the spinner stops when loading ends, whether or
        // not a pull started it.
        binding.refreshLayout.isRefreshing = isLoading
    }

    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        WindowUtils.setupRootView(binding.root, 1)

        binding.listView.linear().setup { recyclerView ->
            setupAdapter(this, recyclerView)
        }
    }

    /**
     * 设置适配器
     */
    private fun setupAdapter(adapter: BindingAdapter, recyclerView: RecyclerView) {
        // File is the only model type registered here, which getModel<File> in bindItem and the
        // click handlers relies on.
        adapter.addType<File>(R.layout.item_document)

        adapter.onBind {
            bindItem(this)
        }
    }

    /**
     * 绑定 Item 数据
     */
    private fun bindItem(itemHolder: BindingAdapter.BindingViewHolder) {
        val item = itemHolder.getModel<File>()

        val itemBinding = itemHolder.getBinding<ItemDocumentBinding>()

        // 根据文件类型设置不同的图标
        val ext = item.extension.lowercase()
        // Sets are checked in the order PPT, Word, Excel, PDF, and the first match wins. For
        // example, "Deck.PPTX" is lowercased to "pptx" before lookup, so letter case does not
        // change the icon.
        val iconResId = when {
            FileTypeUtil.PPT_EXT.contains(ext) -> FileIcons.PPT
            FileTypeUtil.WORD_EXT.contains(ext) -> FileIcons.DOC
            FileTypeUtil.EXCEL_EXT.contains(ext) -> FileIcons.XLS
            FileTypeUtil.PDF_EXT.contains(ext) -> FileIcons.PDF
            else -> R.drawable.ic_file_default
        }

        itemBinding.icon.setImageResource(iconResId)
        itemBinding.name.text = item.name
        // Fully qualified because this AppUtils is a different class from the imported
        // app.core.AppUtils.
        itemBinding.date.text = app.util.AppUtils.formatDate(item.lastModified())

        // lifecycleScope runs on the main dispatcher by default, so length() is read and the text
        // set on the main thread. The job is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val size = item.length()
            itemBinding.size.text =
                size.toSpaceShort()
        }
    }

    companion object {
    }
}
