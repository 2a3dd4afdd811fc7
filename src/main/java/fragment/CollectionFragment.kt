package fragment

import app.account.ApiClient
import app.callback.ResultCallback2
import app.dialog.ToastUtil
import com.velritec.ppt.data.bean.RecoveryBean
import strings.StringIds

/**
 * The archive tab of the recovery screen: files kept in cold storage. They must be restored
 * (/storage/RestoreFile) before they open; a restored file opens like any other.
 */
class CollectionFragment : FileListFragment() {

    override fun accepts(bean: RecoveryBean): Boolean = bean.status == RecoveryBean.COLDARCHIVE

    override fun onItemClick(bean: RecoveryBean) {
        // A finished restore is readable until its expiry date (seconds).
        if (!bean.ongoing && bean.expiryDate > System.currentTimeMillis() / 1000) {
            super.onItemClick(bean)
            return
        }
        if (bean.ongoing) {
            ToastUtil.showResString(StringIds.restore_ongoing)
            return
        }
        ApiClient.getInstance().restoreFile(bean.fullName, object : ResultCallback2<Any?> {
            override fun onSuccess(result: Any?) {
                ToastUtil.showResString(StringIds.restore_started)
                viewModel.initHistory()
            }

            override fun onError(error: Any?) {
                ToastUtil.showErrorObj(error)
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): CollectionFragment = CollectionFragment()
    }
}
