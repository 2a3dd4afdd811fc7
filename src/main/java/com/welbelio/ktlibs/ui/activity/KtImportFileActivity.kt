/*
 * Lets the user pick files of the requested types and returns them as Uri results with result code
 * 1. onCreate reads the type list, selection flag and maximum count from the intent, starts the
 * view model's file loading, then builds one ViewPager2 page per type plus a leading page, and
 * binds the search field to the view model's keyword. Confirm sends back the view model's selected
 * files as "uris", while returnFileResult sends a single "uri". The companion's selectFiles lets a
 * coroutine ask the user for a source and resume with the chosen Uri, or fail with
 * CancellationException.
 */
package com.welbelio.ktlibs.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import databinding.ActivityKtImportFileBinding
import dialog.ImportSourceDialog
import dialog.ImportTipDialog
import app.util.DialogUtils
import util.WindowUtils
import app.filetype.FileTypeUtil
import fragment.ImportFileListFragment
import helper.ActivityResultHelper
import helper.PermissionHelper
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import res.R
import app.dialog.ToastUtil
import viewmodel.ImportFileViewModel

/**
 * 文件导入页
 */
class KtImportFileActivity : AppCompatActivity() {


    private lateinit var binding: ActivityKtImportFileBinding
    /**
     * Codes must be 1, 2, 3, 4, 6 or 8, or setupViews throws while building tab labels.
     */
    private lateinit var typeList: IntArray
    private val viewModel: ImportFileViewModel by viewModels()
    private var needAppFile = true
    /**
     * The confirm button's visibility is decided by viewModel.maxSize, not by this field.
     */
    private var maxSize = 1

    private fun loadIntentExtras() {
        typeList = intent.getIntArrayExtra("typeList") ?: intArrayOf()
        needAppFile = intent.getBooleanExtra("needAppFile", true)
        maxSize = intent.getIntExtra("maxSize", 1)
        // finish() does not stop onCreate here, so setupViews still runs; with an empty array
        // getItemCount returns 0 + 1 = 1 page.
        if (typeList.isEmpty()) {
            finish()
        }
        // Loading runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            viewModel.loadFiles(typeList, needAppFile, maxSize)
        }
    }

    private fun setupViews() {
        WindowUtils.fit(this)
        WindowUtils.setupRootView(binding.root, 0, 2, 3)
        WindowUtils.setupRootView(binding.topBar, 1)

        // 显示/隐藏确认按钮
        if (viewModel.maxSize > 1) {
            binding.confirm.visibility = View.VISIBLE
        } else {
            binding.confirm.visibility = View.GONE
        }

        // 构建标签列表
        val list = mutableListOf(getString(R.string.monitor)).apply {
            typeList.forEach {
                when (it) {
                    1 -> add("Word")
                    2 -> add("Excel")
                    3 -> add("PPT")
                    4 -> add("PDF")
                    6 -> add(getString(R.string.local))
                    8 -> add(getString(R.string.common))
                    else -> throw RuntimeException("不支持的文件类型")
                }
            }
        }

        // 设置 ViewPager2
        binding.viewPager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            // Position 0 always gets type 0 and later positions are shifted by one; for [1, 4],
            // positions 0, 1, 2 create types 0, 1, 4.
            override fun createFragment(position: Int) = ImportFileListFragment.newInstance(
                if (position == 0) 0 else typeList[position - 1]
            )

            override fun getItemCount(): Int {
                // With exactly one type only the position 0 page exists, so its fragment is
                // created with type 0.
                return if (typeList.size == 1) 1 else typeList.size + 1
            }
        }
        // Keeps every page attached, so switching tabs does not recreate list fragments.
        binding.viewPager.offscreenPageLimit = typeList.size + 1

        // 设置 TabLayout
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = list[position]
        }.attach()

        // A single page needs no tab strip.
        if (typeList.size == 1) {
            binding.tabLayout.visibility = View.GONE
        }
    }

    private fun setupClickListeners() {
        binding.back.setOnClickListener { onBackClicked(it) }
        binding.confirm.setOnClickListener { onConfirmClicked(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKtImportFileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadIntentExtras()
        setupViews()
        setupClickListeners()
        setupSearch()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onConfirmClicked(view: View) {
        val uris = viewModel.selectedFiles.map { Uri.fromFile(it) }
        if (uris.isEmpty()) {
            ToastUtil.showResString(R.string.please_select_file)
            return
        }
        val intent = Intent().apply {
            putParcelableArrayListExtra("uris", ArrayList(uris))
        }
        // Result code 1 is used rather than RESULT_OK; selectFiles reads only the data, not the
        // code.
        setResult(1, intent)
        finish()
    }

    private fun setupSearch() {
        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str = s?.toString() ?: ""
                // Each text change pushes the whole current text into the keyword, with null
                // turned into an empty string.
                viewModel.keyword.value = str
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

    }

    /**
     * Single-file result path; the "uri" key is the one selectFiles reads back.
     */
    fun returnFileResult(file: File) {
        val intent = Intent().apply {
            putExtra("uri", Uri.fromFile(file))
        }
        setResult(1, intent)
        finish()
    }

    companion object {
        /**
         * 可以协程调用，选择文件
         */
        suspend fun selectFiles(
            activity: FragmentActivity,
            types: List<Int>,
            needAppFile: Boolean = true
        ): Uri {
            // suspendCoroutine needs its continuation resumed exactly once; each branch below
            // resumes it once, either with a Uri or with CancellationException.
            return suspendCoroutine {
                activity.lifecycleScope.launch {
                    // The dialog's result picks the source: 1 opens this activity, 2 shows a tip,
                    // 3 opens the system picker, any other value cancels.
                    when (ImportSourceDialog.show(activity.supportFragmentManager)) {
                        1 -> {
                            // On API 30 and above no storage permission is requested; below it,
                            // READ_EXTERNAL_STORAGE must be granted.
                            val isGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                true
                            } else {
                                PermissionHelper.request(
                                    activity,
                                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                )
                            }
                            if (!isGranted) {
                                it.resumeWithException(CancellationException())
                                return@launch
                            }

                            val intent = Intent(
                                activity,
                                KtImportFileActivity::class.java
                            ).apply {
                                putExtra("typeList", types.toIntArray())
                                putExtra("needAppFile", needAppFile)
                                // A maximum of 1 keeps selection single, so the reply is expected
                                // under "uri" rather than "uris".
                                putExtra("maxSize", 1)
                            }
                            ActivityResultHelper.launch(activity, intent) { result ->
                                val uri = result.data?.getParcelableExtra<Uri>("uri")
                                if (uri == null) {
                                    it.resumeWithException(CancellationException())
                                } else {
                                    it.resume(uri)
                                }
                            }
                        }

                        2 -> {
                            DialogUtils.show(ImportTipDialog.newInstance(), activity.supportFragmentManager)
                            // The caller is cancelled right after the tip dialog is shown, without
                            // waiting for it to close.
                            it.resumeWithException(CancellationException())
                        }

                        3 -> {
                            // 使用系统文件选择器
                            val mimeTypes = FileTypeUtil.getMimeTypes(types.toIntArray())
                            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                                addCategory(Intent.CATEGORY_OPENABLE)
                                // A wildcard base type is needed so that EXTRA_MIME_TYPES can list
                                // several types.
                                type = "*/*"
                                putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                            }
                            ActivityResultHelper.launch(activity, intent) { result ->
                                val uri = result.data?.data
                                if (uri == null) {
                                    it.resumeWithException(CancellationException())
                                } else {
                                    it.resume(uri)
                                }
                            }
                        }

                        else -> {
                            it.resumeWithException(CancellationException())
                        }
                    }
                }
            }
        }
    }
}
