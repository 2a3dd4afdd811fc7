/*
 * Hosts the AI PPT creation flow: a companion start helper builds the intent with a type and an
 * optional file Uri, and onCreate reads both, checks the file, stores it in the shared
 * AiPPTViewModel, and picks the navigation graph's start fragment from the type. It then observes
 * the creation state to show a loading dialog, finish with result 1 on success, or show a tip
 * dialog on failure. A touch outside a focused EditText clears focus and hides the keyboard, and
 * permission results are handed to helper classes.
 */
package com.velritec.ppt.ui.activity

import res.IdRes
import resources.NavRes

import databinding.AiPptBinding

import dialog.LoadingDialog
import dialog.TipDialog

import app.dialog.ToastUtil

import androidx.activity.result.ActivityResultLauncher

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.velritec.ppt.data.Constants
import com.velritec.ppt.data.viewmodel.AiPPTViewModel

import app.core.RemoteConfig
import app.account.AccountManager

import app.files2.FileUtils

import app.util.DialogUtils
import util.WindowUtils

import helper.PermissionHelper

import app.dialog.PermissionDialogFragment

import strings.StringIds

class AiPPTActivity : AppCompatActivity() {
    private lateinit var binding: AiPptBinding
    private lateinit var aiPPTViewModel: AiPPTViewModel
    /**
     * Both dialogs are built on first access, which happens inside handleCreateState once a
     * matching state arrives.
     */
    private val loadingDialog: LoadingDialog by lazy { createLoadingDialog(this) }
    private val tipDialog: TipDialog by lazy { createTipDialog() }

    /**
     * Read from the "type" extra with a default of 0; setupNavigation maps it to the start
     * fragment.
     */
    private var type = 0

    private fun initViewModel() {
        aiPPTViewModel = ViewModelProvider(this)[AiPPTViewModel::class.java]
        type = intent.getIntExtra("type", 0)
        val uri = intent.getParcelableExtra<Uri>("uri")
        // The ViewModel survives configuration changes, so the Uri is parsed only while no file
        // info is stored; after a rotation, the earlier file and its tree items are kept.
        if (aiPPTViewModel.fileInfoLiveData.value == null) {
            handleFileUri(uri)
        }
    }

    private fun setupNavigation() {
        WindowUtils.fit(this)
        val nav =
            supportFragmentManager.findFragmentById(IdRes.navHostFragment) as NavHostFragment
        val controller = nav.navController
        val graph = controller.navInflater.inflate(NavRes.aiPptGraph)
        // For example, type 3 starts at taskPaperFragment, and type 0 or any unlisted value starts
        // at createFragment.
        val dest = when (type) {
            2 -> IdRes.thesisFragment

            3 -> IdRes.taskPaperFragment
            1 -> IdRes.resumeFragment
            else -> IdRes.createFragment
        }
        // The start destination is set on the inflated graph before the graph is assigned, because
        // assigning a graph to the controller navigates to its start destination.
        graph.setStartDestination(dest)
        controller.graph = graph
    }

    private fun observeCreateState() = aiPPTViewModel.createPPTStateLiveData
        .observe(this) { handleCreateState(this, it) }

    /** 验证并解析文件 Uri，符合要求后存入 ViewModel */
    private fun handleFileUri(uri: Uri?) {
        uri ?: return
        // 解析文件信息
        val info = FileUtils.getFileInfoFromUri(uri)
        // 大小限制：10MB
        if (info.fileSize > 10L * 1024 * 1024) {
            ToastUtil.showShort(getString(StringIds.fileSizeLimit, "10"))
            return
        }
        // 存入 LiveData
        aiPPTViewModel.fileInfoLiveData.value = info
        // Any earlier tree items are cleared whenever new file info is stored.
        aiPPTViewModel.treeItemsLiveData.value = null
    }

    companion object Launcher {
        /** 构建加载对话框 */
        private fun createLoadingDialog(activity: AiPPTActivity): LoadingDialog {
            val title = activity.getString(StringIds.loadingTitle)
            val content = activity.getString(StringIds.loadingContent)
            return LoadingDialog.create(title, content)
        }

        /** 构建提示对话框 */
        private fun createTipDialog(): TipDialog = TipDialog.create()

        /**
         * Maps the creation state to dialog actions; null or any other value does nothing.
         */
        private fun handleCreateState(activity: AiPPTActivity, state: Int?) {
            when (state) {
                Constants.EXECUTING -> {
                    DialogUtils.show(activity.loadingDialog, activity.supportFragmentManager)
                }

                Constants.SUCCESS -> {
                    DialogUtils.dismissDialog(activity.loadingDialog)
                    // Result code 1 reaches a caller that started this activity through an
                    // ActivityResultLauncher.
                    activity.setResult(1)
                    activity.finish()
                }

                Constants.FAILURE -> {
                    DialogUtils.dismissDialog(activity.loadingDialog)
                    DialogUtils.show(activity.tipDialog, activity.supportFragmentManager)
                }
            }
        }

        /**
         * Starts the activity without a file Uri, using the launcher when one is given so a result
         * can come back, and startActivity otherwise; remote config loading is triggered after
         * launching in both cases.
         */
        fun startByType(
            activity: FragmentActivity,
            type: Int,
            launcher: ActivityResultLauncher<Intent>?
        ) {
            val intent = Intent(activity, AiPPTActivity::class.java)
            intent.putExtra("type", type)
            if (launcher == null) {
                activity.startActivity(intent)
            } else {
                launcher.launch(intent)
            }
            RemoteConfig.loadConfig()
        }

        /**
         * Works like startByType but also passes the Uri, which initViewModel checks before
         * storing.
         */
        fun start(
            activity: FragmentActivity,
            type: Int,
            uri: Uri,
            launcher: ActivityResultLauncher<Intent>?
        ) {
            val intent = Intent(activity, AiPPTActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("uri", uri)
            if (launcher == null) {
                activity.startActivity(intent)
            } else {
                launcher.launch(intent)
            }
            RemoteConfig.loadConfig()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view is EditText) {
                val outRect = Rect()
                var editText = view
                // When the EditText sits inside a LinearLayout, the parent's visible rect is used
                // instead, so a touch elsewhere in that row keeps focus.
                when (val lp = editText.parent) {
                    is LinearLayout -> lp.getGlobalVisibleRect(outRect)
                    else -> editText.getGlobalVisibleRect(outRect)
                }
                // A down event outside the rect clears focus and hides the soft keyboard, and the
                // event is still dispatched normally afterward.
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    editText.clearFocus()
                    (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(binding.root.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is also passed to PermissionDialogFragment together with this
        // activity.
        PermissionDialogFragment.handleActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        // The helper receives permission results before the superclass handler runs.
        PermissionHelper.dispatch(
            this,
            requestCode,
            permissions,
            grantResults
        )
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AiPptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViewModel()
        setupNavigation()
        observeCreateState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A toast appears only if the outline succeeded but PPT creation had not succeeded when
        // the activity is destroyed, and its text depends on VIP status.
        if (aiPPTViewModel.outlineStateLiveData.value == Constants.SUCCESS &&
            aiPPTViewModel.createPPTStateLiveData.value != Constants.SUCCESS
        ) {
            if (AccountManager.getInstance().isVip) {
                ToastUtil.showShort("已创建大纲未创建PPT-VIP")
            } else {
                ToastUtil.showShort("已创建大纲未创建PPT-非VIP")
            }
        }
    }
}
