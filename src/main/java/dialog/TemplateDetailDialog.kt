/*
 * Shows one template's preview pages, tracks whether it is starred and, on use or save, copies its
 * file into the document records. The template arrives as a parcelable argument read in onCreate.
 * onViewCreated fills the page list, wires the buttons and loads the star state. Star work runs in
 * the view's lifecycle scope. useTemplate runs in the host activity's scope because it dismisses
 * this dialog partway through, then picks the next step by the host's type.
 */
package dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.dialog.LoadingDialogFragment
import app.dialog.ToastUtil
import app.files.FileRecordStore
import app.files2.FileUtils
import com.bumptech.glide.Glide
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.bean.TemplateItem
import com.velritec.ppt.ui.activity.EditorActivity
import com.velritec.ppt.ui.activity.MainActivity
import com.velritec.ppt.ui.activity.TemplateFavoriteActivity
import com.velritec.ppt.ui.activity.TemplateSearchActivity
import databinding.DialogTemplateDetailBinding
import databinding.ItemTemplatePreviewBinding
import flow.FuncGuard
import kotlinx.coroutines.launch
import res.LayoutRes
import strings.StringIds
import java.io.File

/**
 * Preview of a template (its page images under preview_path, count and extension from preview_cfg,
 * which the caller loaded), with favourite, "use" (saved to my documents and opened in the editor)
 * and "save" (saved to my documents only).
 */
class TemplateDetailDialog : DialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so no views are held after the view is
     * destroyed. showStar uses safe calls, so a late call does nothing at that point.
     */
    private var binding: DialogTemplateDetailBinding? = null
    private lateinit var template: TemplateItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
        // newInstance always supplies "template", and the !! makes a missing argument fail at
        // creation rather than later.
        template = requireArguments().getParcelable("template")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTemplateDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.title.text = template.title
        b.previewList.linear().setup {
            addType<String>(LayoutRes.item_template_preview)
            onBind {
                Glide.with(context).load(getModel<String>()).into(getBinding<ItemTemplatePreviewBinding>().image)
            }
        }.models = (1..(template.total ?: 0)).map { template.previewPath + it + "." + template.imgExt }
        b.closeButton.setOnClickListener { dismiss() }
        b.starButton.setOnClickListener { toggleStar() }
        b.useButton.setOnClickListener { useTemplate(true) }
        b.saveButton.setOnClickListener { useTemplate(false) }
        // If reading the star state fails, the button shows the unstarred state.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                showStar(template.isStar())
            } catch (e: Exception) {
                showStar(false)
            }
        }
    }

    private fun showStar(starred: Boolean) {
        binding?.starButton?.isSelected = starred
        binding?.starButton?.setText(if (starred) StringIds.template_unstar else StringIds.template_star)
    }

    private fun toggleStar() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The current state is read from the button's selection, and the value star or
                // unstar returns is then shown. On failure the button keeps its old state.
                showStar(if (binding!!.starButton.isSelected) template.unstar() else template.star())
            } catch (e: Exception) {
                ToastUtil.showResString(StringIds.request_failed)
            }
        }
    }

    /** Downloads the template into my documents; then opens it in the editor, or leaves it there. */
    private fun useTemplate(edit: Boolean) {
        val host = requireActivity()
        host.lifecycleScope.launch {
            val item = if (edit) FuncFlow.saveTemplate else FuncFlow.exportTemplate
            if (!FuncGuard.check(host.supportFragmentManager, item)) return@launch
            LoadingDialogFragment.showOnce(host)
            // Example: a fileUrl ending in deck.ppt gives "ppt", while one with no dot in its last
            // segment gives "" and falls back to "pptx".
            val ext = File(template.fileUrl).extension.ifEmpty { "pptx" }
            val path = FileUtils.buildUniquePath(FileRecordStore.dir().absolutePath + "/", template.title, ext)
            val saved = try {
                FileRecordStore.copyToCache(template.fileUrl, path)
            } catch (e: Exception) {
                null
            } finally {
                // finally closes the loading dialog whether the copy returned, threw or was
                // cancelled.
                LoadingDialogFragment.dismissCurrent()
            }
            if (saved == null) {
                ToastUtil.showResString(StringIds.request_failed)
                return@launch
            }
            FileRecordStore.addTemplatePpt(saved, null)
            // dismissAllowingStateLoss is used because the activity may have saved its state
            // during the copy.
            dismissAllowingStateLoss()
            if (edit) {
                // Only these three host types provide a launcher. From any other host the template
                // is saved but the editor is not opened.
                val launcher: ActivityResultLauncher<Intent>? = when (host) {
                    is MainActivity -> host.ratingLauncher
                    is TemplateSearchActivity -> host.getResultLauncher()
                    is TemplateFavoriteActivity -> host.resultLauncher
                    else -> null
                }
                if (launcher != null) EditorActivity.openFile(host, File(saved), "template_ppt", launcher)
            } else if (host is TemplateSearchActivity) {
                host.finishWithResult()
            } else {
                ToastUtil.showResString(StringIds.saved_to_documents)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(template: TemplateItem): TemplateDetailDialog = TemplateDetailDialog().apply {
            arguments = Bundle().apply { putParcelable("template", template) }
        }
    }
}
