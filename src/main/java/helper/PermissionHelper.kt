package helper

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import androidx.core.splashscreen.SplashScreen
import app.callback.Callback2
import app.dialog.DialogHelper
import com.velritec.ppt.R
import permission.AppPermission

/**
 * Asks for the user's consent and the permissions the app uses.
 */
object PermissionHelper {

    /**
     * The start-up prompt: the splash screen stays while the consent sheet lists the permissions
     * and what each is for. Once the user agrees (which records the consent), the permissions are
     * asked for, and [callback] gets the answer (granted or not, the app goes on). Declining the
     * sheet ends the app. [requestCode] tells this request apart from the activity's others.
     */
    @JvmStatic
    fun request(
        activity: AppCompatActivity,
        permissions: Array<AppPermission>,
        requestCode: Int,
        splashScreen: SplashScreen,
        callback: Callback2<Any?>,
    ) {
        var waiting = true
        splashScreen.setKeepOnScreenCondition { waiting }
        val items = permissions.map { it.item }.toTypedArray()
        DialogHelper.presentSelection(activity, items, R.drawable.start_logo, Callback2<Any?> {
            val wanted = permissions.flatMap { it.permissions.asList() }.toTypedArray()
            if (wanted.isEmpty()) {
                waiting = false
                callback.onResult(emptyMap<String, Boolean>())
                return@Callback2
            }
            val registry = activity.activityResultRegistry
            val key = "permissions#$requestCode"
            lateinit var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>
            launcher = registry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
                launcher.unregister()
                waiting = false
                callback.onResult(result)
            }
            launcher.launch(wanted)
        })
    }

    private const val REQUEST_CODE = 0x5e11
    private var pending: Continuation<Boolean>? = null

    /** Runtime permissions asked for during use: true when every one is granted, at once or after the prompt. */
    suspend fun request(activity: FragmentActivity, permissions: Array<String>): Boolean {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return true
        return suspendCoroutine { cont ->
            // A request still waiting is answered as refused, as the system drops it too.
            pending?.resume(false)
            pending = cont
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
        }
    }

    /** The answer to request, from the activity's onRequestPermissionsResult. */
    fun dispatch(activity: Activity, requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val cont = pending ?: return
        pending = null
        cont.resume(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }
}
