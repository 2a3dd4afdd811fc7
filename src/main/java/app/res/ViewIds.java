package app.res;

/**
 * View ids read under the app.res package's names.
 */
public final class ViewIds {
    public static final int backButton = com.velritec.ppt.R.id.backButton;
    public static final int cancelButton = com.velritec.ppt.R.id.cancelButton;
    public static final int topBar = com.velritec.ppt.R.id.topBar;
    public static final int searchInput = com.velritec.ppt.R.id.searchInput;
    public static final int searchRecyclerView = com.velritec.ppt.R.id.searchRecyclerView;
    public static final int emptyView = com.velritec.ppt.R.id.emptyView;
    public static final int titleText = com.velritec.ppt.R.id.titleText;
    public static final int descriptionText = com.velritec.ppt.R.id.descriptionText;
    public static final int otherMethodText = com.velritec.ppt.R.id.otherMethodText;
    public static final int wechatButton = com.velritec.ppt.R.id.wechatButton;
    public static final int loginButton = com.velritec.ppt.R.id.loginButton;
    public static final int agreementCheck = com.velritec.ppt.R.id.agreementCheck;
    public static final int privacyAgreementText = com.velritec.ppt.R.id.privacyAgreementText;
    public static final int buyButton = com.velritec.ppt.R.id.buyButton;
    public static final int payButton = com.velritec.ppt.R.id.payButton;
    public static final int payFooter = com.velritec.ppt.R.id.payFooter;
    public static final int stickyBar = com.velritec.ppt.R.id.stickyBar;
    public static final int scrollView = com.velritec.ppt.R.id.scrollView;
    public static final int contactServiceText = com.velritec.ppt.R.id.contactServiceText;
    public static final int agreementText = com.velritec.ppt.R.id.agreementText;
    public static final int bottomAgreementText = com.velritec.ppt.R.id.bottomAgreementText;
    public static final int lifetimeTab = com.velritec.ppt.R.id.lifetimeTab;
    public static final int yearlyTab = com.velritec.ppt.R.id.yearlyTab;
    public static final int monthlyTab = com.velritec.ppt.R.id.monthlyTab;
    public static final int priceText = com.velritec.ppt.R.id.priceText;
    public static final int originalPriceText = com.velritec.ppt.R.id.originalPriceText;
    public static final int monthlyDailyPrice = com.velritec.ppt.R.id.monthlyDailyPrice;
    public static final int monthlyTotalPrice = com.velritec.ppt.R.id.monthlyTotalPrice;
    public static final int monthlyOriginalPrice = com.velritec.ppt.R.id.monthlyOriginalPrice;
    public static final int yearlyDailyPrice = com.velritec.ppt.R.id.yearlyDailyPrice;
    public static final int yearlyTotalPrice = com.velritec.ppt.R.id.yearlyTotalPrice;
    public static final int yearlyOriginalPrice = com.velritec.ppt.R.id.yearlyOriginalPrice;
    public static final int lifetimeTotalPrice = com.velritec.ppt.R.id.lifetimeTotalPrice;
    public static final int lifetimeOriginalPrice = com.velritec.ppt.R.id.lifetimeOriginalPrice;
    public static final int payTypeOneOption = com.velritec.ppt.R.id.payTypeOneOption;
    public static final int payTypeTwoOption = com.velritec.ppt.R.id.payTypeTwoOption;
    public static final int payTypeOneCheck = com.velritec.ppt.R.id.payTypeOneCheck;
    public static final int payTypeTwoCheck = com.velritec.ppt.R.id.payTypeTwoCheck;
    public static final int couponContainer = com.velritec.ppt.R.id.couponContainer;
    public static final int couponFill = com.velritec.ppt.R.id.couponFill;
    public static final int couponText = com.velritec.ppt.R.id.couponText;
    public static final int iv_cover = com.velritec.ppt.R.id.iv_cover;
    public static final int tv_cover_title = com.velritec.ppt.R.id.tv_cover_title;
    public static final int iv_ppt_cover = com.velritec.ppt.R.id.iv_ppt_cover;
    public static final int tv_ppt_title = com.velritec.ppt.R.id.tv_ppt_title;
    public static final int iv_select1 = com.velritec.ppt.R.id.iv_select1;
    public static final int iv_select2 = com.velritec.ppt.R.id.iv_select2;
    public static final int ll_select1 = com.velritec.ppt.R.id.ll_select1;
    public static final int ll_select2 = com.velritec.ppt.R.id.ll_select2;
    public static final int btn_submit = com.velritec.ppt.R.id.btn_submit;
    public static final int btn_close = com.velritec.ppt.R.id.btn_close;
    public static final int template_container = com.velritec.ppt.R.id.template_container;
    public static final int loading_animation = com.velritec.ppt.R.id.loading_animation;
    public static final int scroll_view = com.velritec.ppt.R.id.scroll_view;
    public static final int no_more_tip = com.velritec.ppt.R.id.no_more_tip;
    public static final int template_row = com.velritec.ppt.R.id.template_row;
    public static final int left_card = com.velritec.ppt.R.id.left_card;
    public static final int right_card = com.velritec.ppt.R.id.right_card;
    public static final int template_image = com.velritec.ppt.R.id.template_image;
    public static final int template_title = com.velritec.ppt.R.id.template_title;
}
