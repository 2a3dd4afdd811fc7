/*
 * Builds the account page: onCreateView inflates the layout, wires each row's click to navigation,
 * dialogs, analytics or AccountManager calls, and draws once. refreshUi redraws the name, avatar
 * and VIP areas from AccountManager, and runs again whenever event 103 arrives through
 * registerCallback. The VIP tag alone follows AppModel's VIP LiveData, observed from onViewCreated
 * for the view's lifetime. activity is set in onAttach and rootView in onCreateView, so the update
 * methods need both steps done first.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountManager;
import app.account.AppService;
import app.analytics.Analytics;
import app.base.BaseFragment;
import app.dialog.AgreementDialog;
import app.event.Event;
import app.flow.ActivityNavigator;
import app.res.Drawable;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import com.velritec.ppt.data.viewmodel.AppModel;
import com.velritec.ppt.ui.activity.LauncherActivity;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.ui.UiHelper;
import com.welbelio.ktlibs.ui.activity.ComplaintActivity;
import com.welbelio.ktlibs.ui.activity.CustomerServiceActivity;
import com.welbelio.ktlibs.ui.activity.DeleteAccountActivity;
import com.welbelio.ktlibs.ui.activity.RevokePrivacyPolicyActivity;

public class MineFragment extends BaseFragment {
    /**
     * Host captured in onAttach; navigation, dialogs and Glide use it instead of requireActivity.
     */
    private Activity activity;
    private TextView nameText;
    /**
     * Inflated layout; every update method looks its views up here, so none may run before
     * onCreateView.
     */
    private View rootView;

    //会员海报点击
    private void onVipBannerClick(View view) {
        Analytics.logEvent("vipBanner");
        ActivityNavigator.getInstance().openVipCenter(activity);
    }

    //会员中心点击
    private void onMemberCenterClick(View view) {
        // Logs a different event name from the banner click, although both open the VIP center.
        Analytics.logEvent("我的-会员中心");
        ActivityNavigator.getInstance().openVipCenter(activity);
    }

    //登录/注册点击
    private void onAccountClick(View view) {
        ActivityNavigator.getInstance().openLogin(activity);
    }


    // 撤回隐私授权
    private void onPrivacyRevokeClick(View view) {
        RevokePrivacyPolicyActivity.start(requireActivity(), LauncherActivity.class);
    }

    /**
     * 刷新事件
     */
    private void onRefreshEvent(Event event) {
        // The event itself is ignored; any delivery redraws the whole page.
        refreshUi();
    }

    //隐私政策点击
    private void onRateClick(View view) {
        // Bound to the privacy_policy row in onCreateView; it opens the privacy policy dialog.
        AgreementDialog.getInstance().showPrivacyPolicy(activity);
    }

    //最爱点击
    private void onSettingsClick(View view) {
        // Bound to the favorite row and hands the click to requireLoginForFavorite.
        ActivityNavigator.getInstance().requireLoginForFavorite(activity);
    }

    //使用协议点击 
    private void onHelpClick(View view) {
        AgreementDialog.getInstance().showUserAgreement(activity);
    }

    //提供帮助点击 
    private void onCustomerServiceClick(View view) {
        CustomerServiceActivity.openCustomerService(requireActivity());
    }

    //登出账号点击 
    private static void onLogoutClick(View view) {
        // Static because it touches no fragment state; it does not redraw the page itself.
        AccountManager.getInstance().logout();
    }

    //意见反馈点击 
    private void onComplaintClick(View view) {
        ComplaintActivity.start(requireContext());
    }

    private static void refreshProState(Object visible) {
        // The argument is ignored; the only effect is an AccountManager logout.
        AccountManager.getInstance().logout();
    }

    // 注销账号后的回调
    public static void onAccountDeleted(Object result) {
        // Routes an account-deletion result to the same logout path, whatever the result value.
        refreshProState(result);
    }


    private void onDeleteAccountClick(View view) {
        DeleteAccountActivity.start(requireActivity(), new ForwardingCallback());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_mine, container, false);
        UiHelper.setupIcpRecord(requireActivity(), rootView.findViewById(ViewIds.icp_text));

        // 初始化控件
        nameText = rootView.findViewById(ViewIds.user_name);

        // 绑定按钮事件
        rootView.findViewById(ViewIds.vip_banner).setOnClickListener(this::onVipBannerClick);
        rootView.findViewById(ViewIds.member_center).setOnClickListener(this::onMemberCenterClick);
        rootView.findViewById(ViewIds.privacy_policy).setOnClickListener(this::onRateClick);
        rootView.findViewById(ViewIds.favorite).setOnClickListener(this::onSettingsClick);
        rootView.findViewById(ViewIds.user_agreement).setOnClickListener(this::onHelpClick);
        rootView.findViewById(ViewIds.customer_service).setOnClickListener(this::onCustomerServiceClick);
        // Static method reference, since logout needs no instance.
        rootView.findViewById(ViewIds.logout).setOnClickListener(MineFragment::onLogoutClick);
        rootView.findViewById(ViewIds.complaint).setOnClickListener(this::onComplaintClick);
        rootView.findViewById(ViewIds.delete_account).setOnClickListener(this::onDeleteAccountClick);
        rootView.findViewById(ViewIds.login_layout).setOnClickListener(this::onAccountClick);

        rootView.findViewById(ViewIds.privacy_revoke).setOnClickListener(this::onPrivacyRevokeClick);
        // 监听刷新事件
        registerCallback(103, this::onRefreshEvent);
        // First draw happens here, before onViewCreated, so nameText and rootView must already be
        // set.
        refreshUi();
        return rootView;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observing needs getViewLifecycleOwner, which is only valid once the view exists.
        observeLoginState();
    }

    private void updateVipVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden tag takes no space.
        rootView.findViewById(ViewIds.vip_tag)
                .setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void observeLoginState() {
        // Bound to the view lifecycle: updates arrive only while the view is started, the latest
        // value is redelivered when it becomes active, and the observer is dropped when the view
        // is destroyed.
        AppModel.INSTANCE.getVipLiveData()
                .observe(
                        getViewLifecycleOwner(),
                        this::updateVipVisibility
                );
    }

    // 更新登录状态
    public void updateLoginState() {
        // Branches on isLoggedIn, like loadAvatar and updateVipInfo. Logout
        // is made unclickable as well as hidden.
        if (AccountManager.getInstance().isLoggedIn()) {
            UserInfoEntity user = AccountManager.getInstance().getUser();
            nameText.setText(user.getDisplayName());
            // Logged in: the header no longer opens login, and the name comes from the stored
            // user.
            rootView.findViewById(ViewIds.login_layout).setClickable(false);
            rootView.findViewById(ViewIds.logout).setClickable(true);
            rootView.findViewById(ViewIds.logout).setVisibility(View.VISIBLE);
            rootView.findViewById(ViewIds.delete_account).setVisibility(View.VISIBLE);
            rootView.findViewById(ViewIds.account_section).setVisibility(View.VISIBLE);
        } else {
            // Logged out: the header becomes the login entry and account-only rows are hidden.
            rootView.findViewById(ViewIds.login_layout).setClickable(true);
            rootView.findViewById(ViewIds.delete_account).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.account_section).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.logout).setClickable(false);
            rootView.findViewById(ViewIds.logout).setVisibility(View.GONE);
            // Placeholder shown instead of a user name.
            nameText.setText("注册/登录");
        }
    }

    // 加载头像
    public void loadAvatar() {
        boolean isLogin = AccountManager.getInstance().isLoggedIn();
        ImageView icon = rootView.findViewById(ViewIds.avatar);
        if (isLogin) {
            UserInfoEntity user = AccountManager.getInstance().getUser();
            // A user without a head URL gets the same default image as a logged-out one.
            if (StringUtils.isEmptyString(user.headUrl)) {
                icon.setImageDrawable(getResources().getDrawable(Drawable.ic_default_avatar));
            } else {
                // Glide is tied to the host cast to AppCompatActivity, so the host must be one.
                Glide.with((AppCompatActivity) activity).load(user.headUrl).into(icon);
            }
        } else {
            icon.setImageDrawable(getResources().getDrawable(Drawable.ic_default_avatar));
        }
    }

    /**
     * 更新会员信息
     */
    public void updateVipInfo() {
        boolean isLogin = AccountManager.getInstance().isLoggedIn();
        TextView vipName = rootView.findViewById(ViewIds.vip_text);
        if (isLogin) {
            UserInfoEntity user = AccountManager.getInstance().getUser();
            // Trial users see their masked phone in vip_text and the banner turns INVISIBLE,
            // keeping its space; all others get the banner back and the text removed.
            boolean isTrialUser = AccountManager.getInstance().isTrial();
            boolean isRawVisitor = user.isVisitor();
            String displayedName = user.getMaskedPhone();
            if (isTrialUser) {
                vipName.setVisibility(View.VISIBLE);
                vipName.setText(displayedName);
                rootView.findViewById(ViewIds.vip_banner).setVisibility(View.INVISIBLE);
            } else {
                vipName.setVisibility(View.GONE);
                rootView.findViewById(ViewIds.vip_banner).setVisibility(View.VISIBLE);
            }
            // Visitor accounts lose the member center and member info rows; the logged-out branch
            // leaves these two rows as they were.
            rootView.findViewById(ViewIds.member_center).setVisibility(isRawVisitor ? View.GONE : View.VISIBLE);
            rootView.findViewById(ViewIds.member_info).setVisibility(isRawVisitor ? View.GONE : View.VISIBLE);
        } else {
            // Logged out: only the text and banner are reset.
            vipName.setVisibility(View.GONE);
            rootView.findViewById(ViewIds.vip_banner).setVisibility(View.VISIBLE);
        }
    }

    //刷新页面
    void refreshUi() {
        // Each step re-reads AccountManager, so one call brings name, avatar and VIP areas in line
        // with the current session.
        updateLoginState();
        loadAvatar();
        updateVipInfo();
    }
}
