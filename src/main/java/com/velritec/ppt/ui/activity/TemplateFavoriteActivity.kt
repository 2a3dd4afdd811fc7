/*
 * Shows the user's favorite templates in a paged grid and opens a detail dialog for a tapped one.
 * onCreate inflates the binding first, then runs setupViews to build the grid and its refresh and
 * paging, and then setupListeners to wire up clicks. A tap passes a feature check, and then
 * openTemplate loads the template's configuration behind a loading dialog before showing its
 * details. The result launcher prompts for a rating when a launched activity returns result code
 * 1.
 */
package com.velritec.ppt.ui.activity

import flow.FuncGuard
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.velritec.ppt.R
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.bean.TemplateItem
import com.velritec.ppt.data.viewmodel.TemplateViewModel
import com.velritec.ppt.databinding.ActivityTemplateFavoriteBinding
import com.velritec.ppt.databinding.ItemTemplateBinding
import dialog.TemplateDetailDialog
import dialog.UserRatingDialog
import kotlinx.coroutines.launch
import app.dialog.LoadingDialogFragment
import utils.SpanUtils
import app.core.PrefStore
import util.WindowUtils
import app.util.DialogUtils

class TemplateFavoriteActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTemplateFavoriteBinding
    /**
     * Registered as a field initializer, so registration happens while the activity is
     * constructed, before it starts, as AndroidX requires.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // Ask for a rating only once
        if (result.resultCode == 1) {
            if (!PrefStore.getBoolean("UserRating")) {
                DialogUtils.show(UserRatingDialog.newInstance(), supportFragmentManager)
                // The flag is written right after the dialog is shown, so later results with code
                // 1 skip the prompt.
                PrefStore.putBoolean("UserRating", true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTemplateFavoriteBinding.inflate(layoutInflater)
        setContentView(binding.root);
        setupViews()
        setupListeners()
    }

    private fun setupViews() {
        WindowUtils.fit(this)
        WindowUtils.setupRootView(binding.root)

        // The column count comes from SpanUtils.calcSpanCount(165), and each cell uses the
        // item_template layout.
        binding.templateList.grid(SpanUtils.calcSpanCount(165)).setup {
            addType<TemplateItem>(R.layout.item_template)
            onBind {
                // The model is looked up by layoutPosition each time a cell is bound, so recycled
                // cells show the current item.
                val item = getModel<TemplateItem>(layoutPosition)
                val binding = getBinding<ItemTemplateBinding>()
                Glide.with(context).load(item.thumbUrl).into(binding.thumbImage)
                binding.titleText.text = item.title
            }
        }
        binding.refreshLayout.onRefresh {
            lifecycleScope.launch {
                // index is the page the refresh layout asks for. A null list ends the coroutine
                // without touching visibility or adding data.
                val list = TemplateViewModel.getFavTemplates(index) ?: return@launch
                // Only an empty first page shows the empty view. For example, page 3 with zero
                // items keeps the grid visible and appends nothing.
                if (index == 1 && list.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                    binding.templateList.visibility = View.GONE
                } else {
                    binding.emptyView.visibility = View.GONE
                    binding.templateList.visibility = View.VISIBLE
                }
                addData(list)
            }
        }.showLoading()
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener { finish() }
        binding.templateList.bindingAdapter.onClick(R.id.template_item) {
            lifecycleScope.launch {
                // Open the template only when the preview feature is allowed
                if (!FuncGuard.check(supportFragmentManager, FuncFlow.previewTemplate)) return@launch
                // getModel() takes its type, TemplateItem, from openTemplate's parameter.
                openTemplate(getModel())
            }
        }
    }

    fun openTemplate(template: TemplateItem) {
        // invokeOnCompletion dismisses the loading dialog however the coroutine ends, whether
        // loadCfg returns true or false, or the job fails or is cancelled.
        lifecycleScope.launch {
            LoadingDialogFragment.showOnce(this@TemplateFavoriteActivity)
            if (template.loadCfg()) {
                DialogUtils.show(TemplateDetailDialog.newInstance(template), supportFragmentManager)
            }
        }.invokeOnCompletion { LoadingDialogFragment.dismissCurrent() }
    }

    companion object {
        /** 入口：Activity */
        fun start(activity: FragmentActivity, resultLauncher: ActivityResultLauncher<Intent>) {
            // The intent is launched through the caller's launcher, so the result reaches the
            // caller's callback.
            val intent = Intent(activity, TemplateFavoriteActivity::class.java)
            resultLauncher.launch(intent)
        }
    }
}
