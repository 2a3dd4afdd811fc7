/*
 * Shows a searchable grid of templates, pre-filled with an optional search term from the launching
 * intent, and opens a detail dialog when a card is tapped. onCreate inflates the binding, then
 * sets up views, click listeners and the Enter-key listener. The refresh layout's auto refresh
 * loads the first page, and each load asks TemplateViewModel for the layout's current page
 * filtered by the search box text. Most handlers live in the companion object, take the activity
 * as an argument and reach its views through its binding. A tapped card must pass a FuncGuard
 * check, then its config loads behind a loading dialog before details appear.
 */
package com.velritec.ppt.ui.activity

import flow.FuncGuard
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drake.brv.BindingAdapter
import com.drake.brv.PageRefreshLayout
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.bean.TemplateItem
import com.velritec.ppt.data.viewmodel.TemplateViewModel
import databinding.ActivityTemplateSearchBinding
import com.velritec.ppt.databinding.ItemTemplateBinding
import dialog.TemplateDetailDialog
import dialog.UserRatingDialog
import kotlinx.coroutines.launch
import res.IdRes
import res.LayoutRes
import app.core.PrefStore
import utils.SpanUtils
import util.WindowUtils
import app.util.DialogUtils
import app.dialog.LoadingDialogFragment

class TemplateSearchActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTemplateSearchBinding
    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * Activity Result API requires; results go to handleActivityResult, and getResultLauncher
     * exposes it.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        handleActivityResult(this, it)
    }

    companion object {

        private fun getBinding(activity: TemplateSearchActivity): ActivityTemplateSearchBinding {
            return activity.binding
        }

        /**
         * The intent goes through the caller's launcher, so this screen's result returns to the
         * caller; the term travels under "searchStr", which setupViews reads back.
         */
        fun launch(
            activity: FragmentActivity,
            activityOptions: ActivityOptionsCompat,
            searchStr: String?,
            activityResultLauncher: ActivityResultLauncher<Intent>
        ) {
            val intent =
                Intent(activity, TemplateSearchActivity::class.java)
            intent.putExtra("searchStr", searchStr)
            activityResultLauncher.launch(intent, activityOptions)
        }

        /**
         * Only result code 1 counts; the flag is stored right after the dialog is shown, so later
         * results never show it again.
         */
        private fun handleActivityResult(activity: TemplateSearchActivity, result: ActivityResult) {
            if (result.resultCode == 1) {
                // 是否已经评论过
                if (!PrefStore.getBoolean("UserRating")) {
                    DialogUtils.show(UserRatingDialog.Companion.newInstance(), activity.supportFragmentManager)
                    // 标记已经进行过评论
                    PrefStore.putBoolean("UserRating", true)
                }
            }
        }

        private fun configureAdapter(adapter: BindingAdapter, view: RecyclerView) {
            adapter.addType<TemplateItem>(LayoutRes.item_template)

            // Each bind reads the TemplateItem at layoutPosition, loads its thumbUrl into the
            // image with Glide and sets the title.
            adapter.onBind {
                val template = adapter.getModel<TemplateItem>(layoutPosition)
                val binding = getBinding<ItemTemplateBinding>()

                Glide
                    .with(context)
                    .load(template.thumbUrl)
                    .into(binding.thumbImage)

                binding.titleText.text = template.title
            }
        }

        /**
         * layout.index is the page being loaded, and 1 is the first page; blank search text is
         * sent as null, so the query is unfiltered.
         */
        private fun refreshTemplates(activity: TemplateSearchActivity, layout: PageRefreshLayout) {
            activity.lifecycleScope.launch {
                val searchText = getBinding(activity).searchInput.text.toString()
                val items = TemplateViewModel.getTemplates(
                    layout.index,
                    0,
                    searchText.ifEmpty { null }
                ) ?: return@launch

                // Only an empty first page shows the empty view; for example index 1 with no items
                // hides the list, while index 2 with no items leaves loaded items visible.
                if (layout.index == 1 && items.isEmpty()) {
                    getBinding(activity).emptyView.visibility = View.VISIBLE
                    getBinding(activity).templateList.visibility = View.GONE
                } else {
                    getBinding(activity).emptyView.visibility = View.GONE
                    getBinding(activity).templateList.visibility = View.VISIBLE
                }
                layout.addData(items)
            }
        }

        /**
         * Runs on every completion of openTemplate's job, whether it finished, failed or was
         * cancelled; the cause is not used.
         */
        private fun dismissLoading(cause: Throwable?) {
            LoadingDialogFragment.dismissCurrent()
        }

        private fun onBackClicked(activity: TemplateSearchActivity, v: View) {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        private fun onSearchClicked(activity: TemplateSearchActivity, v: View) {
            activity.binding.refreshLayout.refresh()
        }

        private fun onTemplateClicked(activity: TemplateSearchActivity, holder: BindingAdapter.BindingViewHolder, pos: Int) {
            activity.lifecycleScope.launch {
                val isLogined = FuncGuard.check(
                    activity.supportFragmentManager,
                    FuncFlow.previewTemplate
                )
                // When the guard check returns false, the template is not opened.
                if (!isLogined) {
                    return@launch
                }

                val template = holder.getModel<TemplateItem>()
                activity.openTemplate(template)
            }
        }

        private fun onSearchKey(
            activity: TemplateSearchActivity,
            v: View,
            keyCode: Int,
            event: KeyEvent
        ): Boolean {
            // Enter refreshes from page one and consumes the key; other keys return false so the
            // input field still handles them.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                activity.binding.refreshLayout.refresh()
                return true
            }
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTemplateSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
        // setupListeners must follow setupViews, because the grid's bindingAdapter only exists
        // after setup has run there.
        setupListeners()
        setupSearchKeyListener()
    }

    private fun setupViews() {
        WindowUtils.fit(this)
        WindowUtils.setupRootView(this.binding.root)

        // 接收传递过来的搜索词
        intent?.getStringExtra("searchStr")?.let {
            // An empty term leaves the input untouched, so the first load is unfiltered.
            if (it.isNotEmpty()) binding.searchInput.setText(it)
        }
        // 设置模板网格列表
        binding.templateList.grid(SpanUtils.calcSpanCount(165))
            .setup {
                configureAdapter(this, it)
            }
        // 下拉刷新和上滑更多
        binding.refreshLayout.onRefresh {
            // The lambda's receiver is the PageRefreshLayout itself, which refreshTemplates needs
            // for the page index and addData; autoRefresh below starts the first load as the
            // screen opens.
            refreshTemplates(this@TemplateSearchActivity, this)
        }.autoRefresh()
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener { onBackClicked(this@TemplateSearchActivity, it) }
        binding.searchButton.setOnClickListener { onSearchClicked(this@TemplateSearchActivity, it) }

        binding.templateList.bindingAdapter
            .onClick(IdRes.template_card) {
                onTemplateClicked(this@TemplateSearchActivity, this, it)
            }
    }

    private fun setupSearchKeyListener() {
        binding.searchInput.setOnKeyListener { v, keyCode, event ->
            onSearchKey(this@TemplateSearchActivity, v, keyCode, event)
        }
    }

    fun openTemplate(template: TemplateItem) {
        lifecycleScope.launch {
            LoadingDialogFragment.showOnce(this@TemplateSearchActivity)
            // The detail dialog appears only when loadCfg returns true; the loading dialog is
            // dismissed either way through invokeOnCompletion.
            if (template.loadCfg()) {
                DialogUtils.show(TemplateDetailDialog
                    .Companion.newInstance(template),
                    supportFragmentManager)
            }
        }.invokeOnCompletion { dismissLoading(it) }
    }

    /**
     * Lets other components start activities through this screen's launcher so their results reach
     * handleActivityResult.
     */
    fun getResultLauncher(): ActivityResultLauncher<Intent> {
        return resultLauncher
    }

    fun finishWithResult() {
        // The calling activity receives result code 10001 through the launcher it passed to
        // launch.
        setResult(10001)
        finish()
    }
}
