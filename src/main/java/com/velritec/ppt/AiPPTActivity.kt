/*
 * Hosts a navigation graph whose start screen is chosen by the integer "type" extra, and turns the
 * view model's PPT state into dialogs and the activity result. onCreate must bind the view model
 * before the graph is built, because setupNavGraph reads the type that initViewModel stores.
 * Observation starts last. A failed integrity check exits the process before super.onCreate runs.
 * On destroy it may log an analytics event, and permission and activity results are passed on to
 * helpers.
 */
package com.velritec.ppt

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.account.AccountManager
import analytics.Analytics
import app.base.BaseActivity
import com.velritec.data.AiPptViewModel
import app.binding.AiPptBinding
import dialogs.LoadingDialog
import dialogs.NoticeDialog
import files.FileInfos
import helper.DialogHelper
import np.AppIntegrityGuard
import app.dialog.PermissionDialogFragment
import res.NavGraphIds
import app.res.ViewIds
import strings.StringIds

class AiPPTActivity : BaseActivity() {
    private lateinit var binding: AiPptBinding
    private lateinit var aiPPTViewModel: AiPptViewModel
    /**
     * Start-screen selector from the launching intent; it stays 0 when the extra is absent, which
     * picks the default destination.
     */
    private var type = 0
    /**
     * Lazy, so getString is not called while the activity is being constructed; the same instance
     * is shown for state 2 and dismissed for states 1 and 3.
     */
    private val dialog by lazy { LoadingDialog.newInstance(getString(StringIds.loadingTitle), getString(StringIds.loadingMessage)) }

    private val noticeDialog by lazy { NoticeDialog.newInstance() }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!AppIntegrityGuard.verify(this)) {
            System.exit(0)
            finish()
            return
        }

        super.onCreate(savedInstanceState)
        binding = AiPptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViewModel()
        setupNavGraph()
        observeViewModel()
    }

    private fun initViewModel() {
        // Activity-scoped, so the same instance is returned after a configuration change.
        aiPPTViewModel = ViewModelProvider(this)[AiPptViewModel::class.java]
        type = intent.getIntExtra("type", 0)
    }

    private fun setupNavGraph() {
        val navHostFragment = supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(NavGraphIds.aiPpt)
        
        // For example, type 2 starts at typeTwoDestination, while 0 or any value outside 1..3
        // falls back to defaultDestination.
        val startDestination = when (type) {
            1 -> ViewIds.typeOneDestination
            2 -> ViewIds.typeTwoDestination
            3 -> ViewIds.typeThreeDestination
            else -> ViewIds.defaultDestination
        }
        // The start destination is set on the inflated graph before the graph is assigned to the
        // controller.
        navGraph.setStartDestination(startDestination)
        navController.graph = navGraph
    }

    private fun observeViewModel() {
        // 1: close with result 1, 2: show the loading dialog, 3: swap it for the notice dialog
        aiPPTViewModel.getPptState().observe(this) { status ->
            when (status) {
                1 -> {
                    FileInfos.dismissDialog(dialog)
                    setResult(1)
                    finish()
                }
                2 -> {
                    FileInfos.showDialog(dialog, this@AiPPTActivity)
                }
                3 -> {
                    FileInfos.dismissDialog(dialog)
                    FileInfos.showDialog(noticeDialog, this@AiPPTActivity)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Track outline created but PPT not created
        if (aiPPTViewModel.getState().value == 1 && aiPPTViewModel.getPptState().value != 1) {
            val status = if (AccountManager.getInstance().isVIP()) {
                "已创建大纲未创建PPT-VIP"
            } else {
                "已创建大纲未创建PPT-非VIP"
            }
            Analytics.logEvent(status)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The helper sees the permission result before the base class handles it.
        DialogHelper.handlePermissionsResult(this, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionDialogFragment.handleActivityResult(this, requestCode, resultCode, data)
    }
}
