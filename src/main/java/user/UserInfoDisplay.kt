package user

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.account.AccountManager
import com.bumptech.glide.Glide
import com.velritec.ppt.R

/**
 * Shows the logged-in user (the device account too): avatar and name, and the VIP plan.
 */
object UserInfoDisplay {

    /** The avatar (the default one without a head URL) and the name, or the login prompt. */
    fun showUser(head: ImageView, name: TextView) {
        val user = AccountManager.getInstance().user
        if (user == null) {
            head.setImageResource(R.drawable.start_logo)
            name.setText(R.string.mine_login)
            return
        }
        if (user.headUrl.isNullOrEmpty()) {
            head.setImageResource(R.drawable.start_logo)
        } else {
            Glide.with(head).load(user.headUrl).into(head)
        }
        name.text = user.displayName
    }

    /** The VIP plan's name in [info]; [tag] shows while the user has VIP. */
    fun showVip(info: TextView, tag: View) {
        val user = AccountManager.getInstance().user
        tag.visibility = if (user != null && user.isVipUser) View.VISIBLE else View.GONE
        info.text = user?.vipName ?: ""
    }
}
