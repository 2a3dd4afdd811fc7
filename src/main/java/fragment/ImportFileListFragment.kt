/*
 * One page of the import screen. It reads the file list, keyword and selection from the activity's
 * ImportFileViewModel and shows what filesOf returns for this page's type. A tap either hands the
 * file straight back to the activity, or toggles it in the shared selection up to maxSize. After a
 * toggle the list is rebound so the selected state shows.
 */
package fragment

import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.welbelio.ktlibs.ui.activity.KtImportFileActivity
import databinding.FragmentRecoveryListBinding
import databinding.ItemRecoveryBinding
import res.IdRes
import res.LayoutRes
import viewmodel.ImportFileViewModel
import java.io.File

/**
 * One page of the import screen: the files of one type code (0 = every requested type) that match
 * the search. A tap picks the file (several can be picked when the screen allows it).
 */
class ImportFileListFragment : Fragment() {
    private var binding: FragmentRecoveryListBinding? = null
    /**
     * Scoped to the activity, so all pages share one selection and one keyword.
     */
    private val viewModel: ImportFileViewModel by activityViewModels()
    /**
     * Read from the arguments in onCreate; with no arguments it stays 0.
     */
    private var type = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("type") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRecoveryListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        // This page has no reload, so pulling to refresh is turned off.
        b.refreshLayout.isEnabled = false
        b.listView.linear().setup {
            addType<File>(LayoutRes.item_recovery)
            onBind {
                val file = getModel<File>()
                val itemBinding = getBinding<ItemRecoveryBinding>()
                itemBinding.name.text = file.name
                itemBinding.date.text = DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified())
                itemBinding.size.text = Formatter.formatFileSize(context, file.length())
                // The selection appears only through isSelected, so a change needs a rebind (see
                // onPick).
                itemView.isSelected = file in viewModel.selectedFiles
            }
            onClick(IdRes.item) { onPick(getModel()) }
        }
        viewModel.files.observe(viewLifecycleOwner) { show() }
        viewModel.keyword.observe(viewLifecycleOwner) { show() }
    }

    private fun show() {
        val b = binding ?: return
        // Both observers come here, so a new file list or a new keyword refills this page.
        val items = viewModel.filesOf(type, viewModel.files.value.orEmpty(), viewModel.keyword.value.orEmpty())
        b.listView.bindingAdapter.models = items
        b.emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onPick(file: File) {
        // When at most one file may be picked, a tap returns it at once. The host activity must be
        // a KtImportFileActivity, or this cast throws.
        if (viewModel.maxSize <= 1) {
            (requireActivity() as KtImportFileActivity).returnFileResult(file)
            return
        }
        // remove returns true for a file already picked, which deselects it. Otherwise the file is
        // added only below the limit: with maxSize 3 and three picked, a fourth tap changes
        // nothing.
        if (!viewModel.selectedFiles.remove(file) && viewModel.selectedFiles.size < viewModel.maxSize) {
            viewModel.selectedFiles.add(file)
        }
        // Rebinds every row of this page so each isSelected matches the shared selection.
        binding?.listView?.bindingAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so that show, which may still be called, returns early once the view is gone.
        binding = null
    }

    companion object {
        /**
         * Stores the type code in the arguments, which onCreate reads back.
         */
        fun newInstance(type: Int): Fragment = ImportFileListFragment().apply {
            arguments = Bundle().apply { putInt("type", type) }
        }
    }
}
