package helper

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts an activity for a result at any time (not only before the activity started): the result
 * goes to callback once, then the registration is dropped.
 */
object ActivityResultHelper {
    private val next = AtomicInteger()

    fun launch(activity: FragmentActivity, intent: Intent, callback: (ActivityResult) -> Unit) {
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register(
            "ActivityResultHelper#" + next.getAndIncrement(),
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher?.unregister()
            callback(result)
        }
        launcher.launch(intent)
    }
}
