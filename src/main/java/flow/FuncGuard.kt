package flow

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.AppConfig
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.account.AccountManager
import app.analytics.Analytics
import app.callback.ResultCallback2
import app.dialog.ToastUtil
import app.flow.UsageQuota
import common.FuncItem
import helper.PermissionHelper
import kotlinx.coroutines.launch
import vip.VipDialog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The gate in front of every function of FuncFlow: login, then VIP, where a user without VIP may
 * still use the function freeTimes times (counted per function, or per countKey).
 */
object FuncGuard {

    /** True when the function may run now; false after the login failed or the paywall was shown. */
    suspend fun check(fm: FragmentManager, item: FuncItem, event: String? = null): Boolean {
        Analytics.logEvent(item.name, event ?: "")
        val account = AccountManager.getInstance()
        if (item.needLogin && !account.isLoggedIn && !login()) {
            return false
        }
        if (!item.needVip || account.isVip) {
            return true
        }
        val method = item.countKey ?: item.name
        val quota = UsageQuota.getInstance()
        if (item.freeTimes > 0 && quota.canUse(method, item.freeTimes)) {
            quota.recordUse(method)
            return true
        }
        VipDialog.show(fm, true)
        return false
    }

    /** Asks for the Android permissions the function needs; true when all are granted. */
    suspend fun prepare(activity: Activity, item: FuncItem): Boolean {
        val permissions = item.permissions
        if (permissions.isNullOrEmpty()) return true
        return PermissionHelper.request(activity as FragmentActivity, permissions.toTypedArray())
    }

    /**
     * The check before the app reads a document it was given or kept (a file opened from outside,
     * an edit to recover): a session, and read access to shared storage where Android asks for it.
     */
    suspend fun check(fm: FragmentManager): Boolean {
        if (!AccountManager.getInstance().isLoggedIn && !login()) return false
        val read = if (Build.VERSION.SDK_INT < 33) listOf(android.Manifest.permission.READ_EXTERNAL_STORAGE) else emptyList()
        val missing = read.filter {
            ContextCompat.checkSelfPermission(AppConfig.context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return true
        return suspendCoroutine { cont ->
            val request = PermissionRequest()
            request.permissions = missing.toTypedArray()
            request.done = { granted -> cont.resume(granted) }
            fm.beginTransaction().add(request, "FuncGuard.permissions").commitAllowingStateLoss()
        }
    }

    /** A fragment without a view that asks for permissions and reports whether all were granted. */
    class PermissionRequest : Fragment() {
        var permissions: Array<String> = emptyArray()
        var done: ((Boolean) -> Unit)? = null
        private var asked = false

        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            done?.invoke(result.values.all { it })
            done = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        override fun onStart() {
            super.onStart()
            if (done == null) {
                // made again after the process died: nobody waits for the answer
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            } else if (!asked) {
                asked = true
                launcher.launch(permissions)
            }
        }
    }

    /** Device login, the account that a first use of a gated function gets. */
    private suspend fun login(): Boolean = suspendCoroutine { cont ->
        AccountManager.getInstance().loginByUuid(object : ResultCallback2<Any?> {
            override fun onSuccess(result: Any?) {
                cont.resume(true)
            }

            override fun onError(error: Any?) {
                ToastUtil.showErrorObj(error)
                cont.resume(false)
            }
        })
    }
}

/** Runs block on a click once the function's gate lets it through. */
fun View.bindFlowClicks(item: FuncItem, block: () -> Unit) {
    setOnClickListener {
        var context: Context = it.context
        while (context !is FragmentActivity && context is ContextWrapper) context = context.baseContext
        val activity = context as FragmentActivity
        activity.lifecycleScope.launch {
            if (FuncGuard.check(activity.supportFragmentManager, item)) block()
        }
    }
}
