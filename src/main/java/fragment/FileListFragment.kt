/*
 * A list page for the recovery screen. It reads the shared file list and search keyword from the
 * activity's RecoveryViewModel and shows the entries that accepts lets through. Whenever either
 * value changes, show filters the list again. A pull to refresh asks the view model to reload, and
 * the spinner stops on the next list update. Subclasses change which files appear and what a tap
 * does by overriding accepts and onItemClick.
 */
package fragment

import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.velritec.ppt.data.RecoveryViewModel
import com.velritec.ppt.data.bean.RecoveryBean
import com.velritec.ppt.ui.activity.EditorActivity
import databinding.FragmentRecoveryListBinding
import databinding.ItemRecoveryBinding
import app.filetype.FileTypeUtil
import res.IdRes
import res.LayoutRes

/**
 * One tab of the cloud recovery screen: position 0 lists every file, 1 the PPT files, 2 the PDF
 * files, each narrowed by the search keyword. Archived (cold) files are left to CollectionFragment.
 * A tap opens the file in the editor.
 */
open class FileListFragment : Fragment() {
    /**
     * Null while no view exists; onDestroyView clears it so the fragment keeps no views after they
     * are gone.
     */
    private var binding: FragmentRecoveryListBinding? = null
    protected lateinit var viewModel: RecoveryViewModel
    private var position = 0
    /**
     * Registered as the fragment is built, because registration has to happen before the fragment
     * starts. The editor's result is ignored.
     */
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the position is 0, so every non-archived file is listed.
        position = arguments?.getInt("position") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecoveryListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shared by all tabs: one list, one search keyword.
        viewModel = ViewModelProvider(requireActivity())[RecoveryViewModel::class.java]
        val list = binding!!.listView
        list.linear().setup {
            addType<RecoveryBean>(LayoutRes.item_recovery)
            onBind {
                val item = getModel<RecoveryBean>()
                val b = getBinding<ItemRecoveryBinding>()
                b.name.text = item.fullName
                // The server time is in seconds, so it is multiplied by 1000 to get milliseconds;
                // 90 becomes 90000.
                b.date.text = DateFormat.format("yyyy-MM-dd HH:mm", item.time * 1000)
                b.size.text = Formatter.formatFileSize(context, item.size)
            }
            // Goes through the overridable onItemClick, so a subclass can replace what a tap does.
            onClick(IdRes.item) { onItemClick(getModel()) }
        }
        // The spinner set by this pull is cleared in show once recoveryData emits again.
        binding!!.refreshLayout.setOnRefreshListener { viewModel.initHistory() }
        // Both observers call show, so a new list or a new keyword each filter again.
        viewModel.recoveryData.observe(viewLifecycleOwner) { show() }
        viewModel.search.observe(viewLifecycleOwner) { show() }
    }

    /** The files of this tab that match the search keyword, in the server's order. */
    private fun show() {
        // An update that arrives after the view is destroyed is dropped.
        val b = binding ?: return
        val keyword = viewModel.search.value.orEmpty()
        // contains is case-sensitive, and an empty keyword matches every name.
        val items = viewModel.recoveryData.value.orEmpty().filter { accepts(it) && it.fullName.contains(keyword) }
        b.refreshLayout.isRefreshing = false
        b.listView.bindingAdapter.models = items
        b.emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Archived files never pass here. A position other than 0, 1 or 2 shows an empty list.
     */
    protected open fun accepts(bean: RecoveryBean): Boolean {
        if (bean.status == RecoveryBean.COLDARCHIVE) return false
        return when (position) {
            0 -> true
            1 -> FileTypeUtil.isPptExt(bean.ext)
            2 -> FileTypeUtil.isPdfExt(bean.ext)
            else -> false
        }
    }

    /**
     * Opens the file by its server URL, tagged with the source "recovery".
     */
    protected open fun onItemClick(bean: RecoveryBean) {
        EditorActivity.openRemoteFile(requireActivity(), bean.url, bean.fullName, "recovery", editLauncher)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(position: Int): FileListFragment = FileListFragment().apply {
            arguments = Bundle().apply { putInt("position", position) }
        }
    }
}
