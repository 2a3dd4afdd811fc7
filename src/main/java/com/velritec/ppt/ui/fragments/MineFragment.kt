/*
 * Builds the profile tab: it inflates a view binding, hides the entries that do not apply to the
 * global build, wires each menu row to an activity, dialog or account action, and then follows
 * login and VIP state. The binding exists only between onCreateView and onDestroyView, and the
 * coroutines and observers here are tied to the view lifecycle. Login changes decide which of the
 * logout, favorites and delete-account rows are visible. VIP changes decide the VIP tag and info
 * text. The favorites screen is started through a result launcher, and its answer may switch the
 * host activity to its files tab.
 */
package com.velritec.ppt.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.velritec.ppt.data.FuncFlow
import com.velritec.ppt.data.viewmodel.AppModel
import com.velritec.ppt.ui.activity.LauncherActivity
import com.velritec.ppt.ui.activity.MainActivity
import com.velritec.ppt.ui.activity.TemplateFavoriteActivity
import com.priratra.globallibs.ui.UiHelper
import com.welbelio.ktlibs.ui.activity.ComplaintActivity
import com.welbelio.ktlibs.ui.activity.CustomerServiceActivity
import com.welbelio.ktlibs.ui.activity.DeleteAccountActivity
import com.welbelio.ktlibs.ui.activity.FeedbackActivity
import com.welbelio.ktlibs.ui.activity.RevokePrivacyPolicyActivity
import app.dialog.NavDialogFragment
import databinding.FragmentMineBinding
import account.DeleteAccountCallback
import app.core.AppUtils
import app.account.AccountManager
import widget.ConfirmDialog
import kotlinx.coroutines.launch
import util.WindowUtils
import flow.bindFlowClicks
import app.util.DialogUtils
import actions.AppActions
import strings.StringIds
import user.UserInfoDisplay
import vip.VipDialog

class MineFragment : Fragment() {

    companion object {
    }

    private var _binding: FragmentMineBinding? = null
    /**
     * Non-null accessor for the binding. It throws if read before onCreateView or after
     * onDestroyView, so only code that runs while the view exists may use it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentMineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view tree be released, since the fragment instance can
        // outlive its view while on the back stack.
        _binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Global-build hiding runs before the observers attach, and updateLoginState only
        // re-shows deleteAccount outside the global build, so those entries stay hidden.
        setupUserBar()
        setupClickListeners()
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed, and
        // each LiveData's current value reaches them once the view becomes active.
        observeUserState()
    }

    // ==================== 初始化设置 ====================

    /**
     * 设置用户栏
     */
    private fun setupUserBar() {
        WindowUtils.setupRootView(binding.userBar, 1)
        UiHelper.setupIcpRecord(requireActivity(), binding.topBar)

        // GONE, not INVISIBLE, so the hidden rows also give up their layout space.
        if (AppUtils.isGlobal()) {
            binding.topBar.visibility = View.GONE
            binding.complaint.visibility = View.GONE
            binding.revokePrivacy.visibility = View.GONE
            binding.deleteAccount.visibility = View.GONE
        }
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        binding.favorite.setOnClickListener { openFavorites(it) }

        binding.userBar.setOnClickListener { onUserBarClick(it) }

        // VIP 入口
        binding.toUp.bindFlowClicks(FuncFlow.vipBanner, {
            // Launched in the view's lifecycle scope, so the work is cancelled together with the
            // view.
            viewLifecycleOwner.lifecycleScope.launch {
                VipDialog.show(childFragmentManager, true)
            }
        })
        binding.vipCenter.bindFlowClicks(FuncFlow.vipCenter, {
            viewLifecycleOwner.lifecycleScope.launch {
                VipDialog.show(childFragmentManager, true)
            }
        })

        // 功能列表
        binding.feedback.setOnClickListener { onFeedbackClick(it) }
        binding.rate.setOnClickListener { onRateClick(it) }
        binding.share.setOnClickListener { onShareClick(it) }
        binding.complaint.setOnClickListener { onComplaintClick(it) }
        binding.revokePrivacy.setOnClickListener { onPrivacyClick(it) }
        binding.deleteAccount.setOnClickListener { onDeleteAccountClick(it) }

        // 退出登录
        binding.logout.setOnClickListener { showConfirmDialog(it) }
    }

    private fun openFavorites(view: View) {
        TemplateFavoriteActivity.start(requireActivity(), favoritesLauncher)
    }

    /**
     * Registered in a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires. Registering later, such as inside a click handler, throws.
     */
    private val favoritesLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleFavoritesResult(result)
    }

    private fun showConfirmDialog(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = ConfirmDialog.show(
                childFragmentManager,
                getString(StringIds.logoutConfirm)
            )
            // Any result other than true leaves the session untouched.
            if (result) {
                // 用户确认退出登录
                AccountManager.getInstance().logout()
            }
        }
    }

    // ==================== 点击事件处理 ====================

    private fun onUserBarClick(view: View) {
        // 1. 已登录，直接返回
        if(AppModel.INSTANCE.isLogin) return

        // 2. 连续快速点击时直接返回
        if(UiHelper.isRapidClick()) return

        // 3. 未登录时弹出对话框
        val dialog = NavDialogFragment()
        // The login prompt opens only for a guest whose tap UiHelper does not flag as rapid. A
        // logged-in user's tap does nothing.
        DialogUtils.show(dialog, childFragmentManager)
    }


    private fun onFeedbackClick(view: View) {
        // The global build opens the feedback form instead of customer service.
        if (AppUtils.isGlobal()) {
            FeedbackActivity.openFeedback(requireActivity())
        } else {
            CustomerServiceActivity.openCustomerService(requireActivity())
        }
    }

    private fun onRateClick(view: View) {
        // Rate and share both delegate to the AppActions singleton and pass the host activity.
        AppActions.getInstance().rate(requireActivity())
    }

    private fun onShareClick(view: View) {
        AppActions.getInstance().share(requireActivity())
    }

    private fun onComplaintClick(view: View) {
        ComplaintActivity.start(requireActivity())
    }

    private fun onPrivacyClick(view: View) {
        RevokePrivacyPolicyActivity.start(requireActivity(), LauncherActivity::class.java)
    }

    private fun onDeleteAccountClick(view: View) {
        DeleteAccountActivity.start(requireActivity(), DeleteAccountCallback())
    }

    // ==================== 用户状态监听 ====================

    private fun observeUserState() {
        // 监听登录状态变化
        AppModel.loginLiveData.observe(viewLifecycleOwner) { isLogin ->
            updateLoginState(isLogin)
        }

        // 监听 VIP 状态变化
        AppModel.vipLiveData.observe(viewLifecycleOwner) { isVip ->
            updateVipState(isVip)
        }
    }

    /**
     * 更新登录状态显示
     */
    private fun updateLoginState(loggedIn: Boolean) {
        // Avatar and name are refreshed on every login change, before the branch, so switching to
        // guest also repaints them.
        UserInfoDisplay.showUser(binding.userHead, binding.username)
        if (loggedIn) {
            // 登录状态：显示退出按钮和收藏入口
            binding.logout.visibility = View.VISIBLE
            binding.favorite.visibility = View.VISIBLE
            // 只有用户登录情况下才允许直接删除用户信息
            if(!AppUtils.isGlobal())
                // Example: a logged-in user in the global build sees logout and favorites, while
                // delete-account stays GONE as set in setupUserBar.
                binding.deleteAccount.visibility = View.VISIBLE
        } else {
            // 游客状态：隐藏退出、收藏与注销入口
            binding.logout.visibility = View.GONE
            binding.favorite.visibility = View.GONE
            // A guest never sees the delete-account entry, whatever the build.
            binding.deleteAccount.visibility = View.GONE
        }
    }

    /**
     * 更新 VIP 状态显示
     */
    private fun updateVipState(isVip: Boolean) {
        if (isVip) {
            // The tag is made visible before showVip fills it and vipInfo. The non-VIP branch
            // hides the tag and shows a fixed string instead.
            binding.vipTag.visibility = View.VISIBLE
            UserInfoDisplay.showVip(binding.vipInfo, binding.vipTag)
        } else {
            binding.vipTag.visibility = View.GONE
            binding.vipInfo.setText(StringIds.notVip)
        }
    }

    /**
     * 退出登录
     */
    fun logout(obj: Any?) {
        // Public entry that ignores its argument and logs out directly, without the confirmation
        // that showConfirmDialog asks for.
        AccountManager.getInstance().logout()
    }

    private fun handleFavoritesResult(result: ActivityResult) {
        // Only result code 10001 switches tabs. Any other code, including a cancel, leaves the
        // current tab. The as? cast makes this do nothing when the host is not MainActivity.
        if(result.resultCode == 10001){
            (requireActivity() as? MainActivity)?.navigateToFilesTab()
        }
    }
}
