package actions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.core.AppConfig
import app.dialog.ToastUtil
import com.velritec.ppt.R

/**
 * The app's own entries of the "me" tab: rate it in the app store, share it.
 */
class AppActions private constructor() {

    /** Opens the app's page in the app store. */
    fun rate(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.showResString(R.string.no_store)
        }
    }

    /** Shares a line about the app with its store link. */
    fun share(activity: Activity) {
        val text = activity.getString(R.string.share_app_text, AppConfig.appName,
            "https://play.google.com/store/apps/details?id=" + activity.packageName)
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.mine_share)))
    }

    companion object {
        private val instance = AppActions()

        @JvmStatic
        fun getInstance(): AppActions = instance
    }
}
