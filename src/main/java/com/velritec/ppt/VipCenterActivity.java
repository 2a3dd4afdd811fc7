/*
 * Membership purchase screen offering lifetime, yearly and monthly plans. onCreate builds the
 * views, wires the listeners and asks PayController for the product list. On success, loadProducts
 * runs on the UI thread: it picks the three products, sets up the lifetime coupon and fills every
 * price. A failed load closes the screen. Tab taps change selectedProduct and the shown price, the
 * two pay-type options set payType, and pay places an order at the price from currentPrice, routed
 * by payType.
 */
package com.velritec.ppt;

import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.AccountManager;
import app.account.PayController;
import app.base.BaseActivity;
import app.callback.ResultCallback2;
import app.core.IdRes;
import app.dialog.LoadingDialogFragment;
import app.dialog.ToastUtil;
import app.dialog2.PromptDialogFragment;
import app.flow.ActionCodes;
import app.flow.ActivityNavigator;
import app.res.ColorIds;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.StringRes;

import com.velritec.ppt.utils.MyScrollView;
import widget.ScrollViewListener;
import com.priratra.globallibs.entity.SkuInfoEntity;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.ui.CouponController;
import com.priratra.globallibs.ui.UiHelper;
import com.welbelio.ktlibs.ui.activity.CustomerServiceActivity;

import java.text.DecimalFormat;

import np.AppIntegrityGuard;

public class VipCenterActivity extends BaseActivity implements ScrollViewListener {
    
    // UI Views
    private LinearLayout lifetimeTab;
    private LinearLayout yearlyTab;
    private LinearLayout monthlyTab;
    private TextView buyButton;
    private LinearLayout payTypeOneOption;
    private LinearLayout payTypeTwoOption;
    private TextView priceText;
    private TextView originalPriceText;
    /**
     * Shown or hidden by onScrollChanged according to scroll direction.
     */
    private LinearLayout stickyBar;
    private FrameLayout payFooter;
    /**
     * Prompt shown instead of leaving when a non-trial user presses back; created in onCreate.
     */
    private PromptDialogFragment dialogHelper;
    
    // Data
    private SkuInfoEntity lifetimeProduct;
    private SkuInfoEntity yearlyProduct;
    private SkuInfoEntity monthlyProduct;
    /**
     * Product that the buy button and price text describe. It is null until loadProducts runs,
     * which makes pay and updatePriceViews return early.
     */
    private SkuInfoEntity selectedProduct;
    
    /**
     * Filled by updatePriceViews with the product title and its original price as a whole number.
     * For example, title T and price 398.0 give "T | 原价398元".
     */
    final String priceLabelFormat = "%s | 原价%s元";
    /**
     * Either 1 or 2, set by the pay-type options, with 2 as the default. bindClickListeners
     * switches it to 1 for a user without a phone. pay uses it to choose payOrWaitLogin, with a
     * login first if needed, or startPayment.
     */
    int payType = 2;
    CouponController couponHelper;
    
    public VipCenterActivity() {
        this.couponHelper = new CouponController();
    }
    
    @Override
    public void finish() {
        super.finish();
        ActivityNavigator.getInstance().dispatchPendingCenter();
    }
    
    @Override
    public void onBackPressed() {
        // Trial accounts leave normally; any other account gets the prompt dialog and the screen
        // stays open.
        if (AccountManager.getInstance().isTrial()) {
            super.onBackPressed();
        } else {
            dialogHelper.showIfNotShowing(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!AppIntegrityGuard.verify(this)) { System.exit(0); finish(); return; }
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityVipCenter);
        setImmersiveBar(false, findViewById(ViewIds.topBar));

        buyButton = findViewById(ViewIds.buyButton);
        dialogHelper = new PromptDialogFragment();

        // 初始化视图
        initViews();
        
        // 设置点击监听
        bindClickListeners();

        // 加载商品信息
        PayController.getInstance().loadList(ActionCodes.codes, new ResultCallback2() {
            @Override
            public void onSuccess(Object response) {
                handleResult((Boolean) response);
            }

            // The load callback may arrive off the UI thread, so product setup is posted with
            // runOnUi before any view is touched. The Boolean response itself is not read.
            public void handleResult(Boolean response) {
                runOnUi(() -> refresh());
            }

            private void refresh() {
                loadProducts();
            }

            @Override
            public void onError(Object errorMsg) {
                // Without a product list no price can be shown, so the screen closes.
                finish();
            }
        });
    }

    /**
     * Maps ids 42, 43 and 44 to the lifetime, yearly and monthly products. The product of the
     * selected tab is selected: the lifetime tab from initViews, or one tapped before the list came.
     */
    private void loadProducts() {
        yearlyProduct = PayController.getInstance().findItemById(43);
        monthlyProduct = PayController.getInstance().findItemById(44);
        lifetimeProduct = PayController.getInstance().findItemById(42);
        selectedProduct = yearlyTab.isSelected() ? yearlyProduct : monthlyTab.isSelected() ? monthlyProduct : lifetimeProduct;
        
        // initCoupon runs before the price updates because both of them read whether the coupon is
        // claimed.
        initCoupon();
        updatePriceLabels();
        updatePriceViews();
    }

    /**
     * Given to the coupon controller as its change callback, so a coupon change redraws the tab
     * labels and the buy price.
     */
    private void refreshPrices() {
        updatePriceLabels();
        updatePriceViews();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onLifetimeTabClick(View view) {
        // Clearing all three tabs first keeps exactly one selected. Before the list loads, the
        // product fields are null, so selectedProduct becomes null and updatePriceViews draws
        // nothing.
        clearTabSelection();
        lifetimeTab.setSelected(true);
        selectedProduct = lifetimeProduct;
        updatePriceViews();
    }

    private void onYearlyTabClick(View view) {
        clearTabSelection();
        yearlyTab.setSelected(true);
        selectedProduct = yearlyProduct;
        updatePriceViews();
    }

    private void onMonthlyTabClick(View view) {
        clearTabSelection();
        monthlyTab.setSelected(true);
        selectedProduct = monthlyProduct;
        updatePriceViews();
    }

    private void onPayTypeOneClick(View view) {
        ((ImageView) findViewById(ViewIds.payTypeOneCheck)).setImageResource(DrawableRes.radioChecked);
        ((ImageView) findViewById(ViewIds.payTypeTwoCheck)).setImageResource(IdRes.radioUnchecked);
        // Only the flag and the radio icons change here; the price stays the same.
        payType = 1;
    }

    private void onPayTypeTwoClick(View view) {
        ((ImageView) findViewById(ViewIds.payTypeOneCheck)).setImageResource(IdRes.radioUnchecked);
        ((ImageView) findViewById(ViewIds.payTypeTwoCheck)).setImageResource(DrawableRes.radioChecked);
        payType = 2;
    }

    private void onPayClick(View view) {
        pay();
    }

    private void onFooterPayClick(View view) {
        pay();
    }

    public void clearTabSelection() {
        lifetimeTab.setSelected(false);
        yearlyTab.setSelected(false);
        monthlyTab.setSelected(false);
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Negative when the view scrolls down. Going from 100 to 180 gives -80 and shows the bar,
        // while going from 180 back to 100 gives 80 and hides it. A move of 50 pixels or less in
        // one event leaves the bar as it is.
        int deltaY = oldScrollY - scrollY;
        if (deltaY < -50) {
            stickyBar.setVisibility(View.VISIBLE);
        }
        if (deltaY > 50) {
            stickyBar.setVisibility(View.GONE);
        }
    }
    
    /**
     * Only the lifetime plan gets the coupon, and only once it is claimed: a realPrice of 198 with
     * a coupon of 20 gives 178. Any other plan, or an unclaimed coupon, costs its realPrice, and
     * the int cast drops any fraction. Callers check selectedProduct for null first.
     */
    int currentPrice() {
        return (int) (selectedProduct == lifetimeProduct && couponHelper.isCouponClaimed() ? 
            lifetimeProduct.realPrice - couponHelper.getPrice() : selectedProduct.realPrice);
    }

    /**
     * Binds the coupon to the lifetime product's coupon and real price, hands it the three coupon
     * views, and passes refreshPrices as its change callback.
     */
    void initCoupon() {
        View couponContainer = findViewById(ViewIds.couponContainer);
        View couponFill = findViewById(ViewIds.couponFill);
        TextView couponText = findViewById(ViewIds.couponText);
                 
        couponHelper.init(lifetimeProduct.coupon, lifetimeProduct.realPrice, couponContainer, couponFill, couponText, this, () -> refreshPrices());
    }

    public void bindClickListeners() {
        findViewById(ViewIds.backButton).setOnClickListener(this::onBackClick);
        lifetimeTab.setOnClickListener(this::onLifetimeTabClick);
        yearlyTab.setOnClickListener(this::onYearlyTabClick);
        monthlyTab.setOnClickListener(this::onMonthlyTabClick);
        payTypeOneOption.setOnClickListener(this::onPayTypeOneClick);
        payTypeTwoOption.setOnClickListener(this::onPayTypeTwoClick);
        findViewById(ViewIds.payButton).setOnClickListener(this::onPayClick);
        payFooter.setOnClickListener(this::onFooterPayClick);

        // A logged-in user without a phone is switched to pay type 1. This has to come after the
        // listener is set, because callOnClick runs that listener.
        UserInfoEntity user = AccountManager.getInstance().getUser();
        if (user != null && !user.hasPhone()) {
            payTypeOneOption.callOnClick();
        }

    }

    /**
     * Must run before bindClickListeners and loadProducts, which use the tab and option fields
     * assigned here.
     */
    void initViews() {
        // 设置协议文本
        UiHelper.setupMembershipAgreement(this, findViewById(ViewIds.agreementText), "#9199A6", "#EEF1F5");
        UiHelper.setupMembershipAgreement(this, findViewById(ViewIds.bottomAgreementText), "#9199A6", "#EEF1F5");
        
        // 初始化标签页
        lifetimeTab = findViewById(ViewIds.lifetimeTab);
        yearlyTab = findViewById(ViewIds.yearlyTab);
        monthlyTab = findViewById(ViewIds.monthlyTab);

        
        priceText = findViewById(ViewIds.priceText);
        originalPriceText = findViewById(ViewIds.originalPriceText);
        payFooter = findViewById(ViewIds.payFooter);
        stickyBar = findViewById(ViewIds.stickyBar);
        // 设置滚动监听
        MyScrollView scrollView = findViewById(ViewIds.scrollView);
        TextView contactService = findViewById(ViewIds.contactServiceText);
        scrollView.setScrollViewListener(this);
        
        // 默认选择终身VIP
        lifetimeTab.setSelected(true);
        
        // 初始化支付方式选项
        payTypeOneOption = findViewById(ViewIds.payTypeOneOption);
        payTypeTwoOption = findViewById(ViewIds.payTypeTwoOption);

        SpannableString clickableString = new SpannableString("2､购买VIP会员后，如遇问题，请联系客服");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CustomerServiceActivity.openCustomerService(VipCenterActivity.this);
            }
        };

        // Indices 17 to 21 cover the last four characters of the 21-character sentence, 联系客服
        // ("contact customer service"), so only those characters open customer service.
        clickableString.setSpan(clickableSpan, 17, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Recolors the same range with the accent color.
        UnderlineSpan undlerline = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(ColorIds.accent));
            }
        };
        clickableString.setSpan(undlerline, 17, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        contactService.setText(clickableString);
        // LinkMovementMethod lets taps on the clickable span reach its onClick.
        contactService.setMovementMethod(LinkMovementMethod.getInstance());

        // Context.getColor(int) exists only from API 23, so older devices keep the default
        // highlight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contactService.setHighlightColor(getColor(ColorIds.highlight));
        }


    }

    public void pay() {
        // There is nothing to buy until the product list has loaded.
        if (selectedProduct == null) {
            return;
        }
        // Price and product are captured now, so a tab switch during the asynchronous login cannot
        // change the order that is placed.
        int price = currentPrice();
        SkuInfoEntity product = selectedProduct;
        ResultCallback2 callback = new ResultCallback2() {
            @Override
            public void onSuccess(Object payResult) {
                LoadingDialogFragment.dismissCurrent();
                ToastUtil.showResString(StringRes.paySuccess);
                finish();
                ActivityNavigator.getInstance().dispatchPendingVip();
            }

            @Override
            public void onError(Object errorMsg) {
                // An empty-string error is ignored entirely: no toast is shown and the loading
                // dialog is not dismissed.
                if (errorMsg instanceof String && ((String) errorMsg).isEmpty()) {
                    return;
                }
                LoadingDialogFragment.dismissCurrent();
                ToastUtil.showErrorObject(errorMsg);
            }
        };

        if (payType == 1) {
            // Pay type 1 needs a logged-in account, so a guest is first logged in with loginByUuid
            // and payment continues in that callback.
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().loginByUuid(new ResultCallback2() {
                    @Override
                    public void onSuccess(Object loginResult) {
                        proceedPayment((Boolean) loginResult);
                    }

                    public void proceedPayment(Boolean loginResult) {
                        // The login can finish after the user has left the screen; a destroyed
                        // activity must not start a payment.
                        if (isDestroyed()) {
                            return;
                        }
                        PayController.getInstance().payOrWaitLogin(
                            VipCenterActivity.this, 3, "" + price, 
                            product.id + "", null, callback
                        );
                    }

                    @Override
                    public void onError(Object errorMsg) {
                        ToastUtil.showErrorObj(errorMsg);
                    }
                });
            } else {
                PayController.getInstance().payOrWaitLogin(
                    this, 3, "" + price, 
                    selectedProduct.id + "", null, callback
                );
            }
        } else {
            // Pay type 2 goes straight to startPayment without a login check.
            PayController.getInstance().startPayment(
                this, "" + price, selectedProduct.id + "", callback
            );
        }
    }

    void updatePriceViews() {
        // Reached from tab taps even before the products load, when selectedProduct is still null.
        if (selectedProduct == null) {
            return;
        }
        int price = currentPrice();
        buyButton.setText("立即购买 ¥" + price);
        priceText.setText(price + "");
        String formattedPrice = String.format(priceLabelFormat, selectedProduct.title, (int) selectedProduct.price + "");
        originalPriceText.setText(formattedPrice);
    }

    void updatePriceLabels() {
        TextView monthlyDailyPrice = findViewById(ViewIds.monthlyDailyPrice);
        TextView monthlyTotalPrice = findViewById(ViewIds.monthlyTotalPrice);
        TextView monthlyOriginalPrice = findViewById(ViewIds.monthlyOriginalPrice);
        
        TextView yearlyDailyPrice = findViewById(ViewIds.yearlyDailyPrice);
        TextView yearlyTotalPrice = findViewById(ViewIds.yearlyTotalPrice);
        TextView yearlyOriginalPrice = findViewById(ViewIds.yearlyOriginalPrice);
        
        TextView lifetimeTotalPrice = findViewById(ViewIds.lifetimeTotalPrice);
        TextView lifetimeOriginalPrice = findViewById(ViewIds.lifetimeOriginalPrice);
        
        DecimalFormat formatter = new DecimalFormat("0.00");
        // Daily prices divide the real price by 30 or 365 and show two decimals: a yearly
        // realPrice of 198 gives 0.5424..., shown as 0.54/天. All three products must be non-null
        // here.
        String monthlyDailyText = formatter.format(monthlyProduct.realPrice / 30.0F);
        String yearlyDailyText = formatter.format(yearlyProduct.realPrice / 365.0F);
        
        monthlyDailyPrice.setText(monthlyDailyText + "/天");
        monthlyTotalPrice.setText("¥" + (int)monthlyProduct.realPrice);
        monthlyOriginalPrice.setText("原价¥" + (int)monthlyProduct.price);
        
        yearlyDailyPrice.setText(yearlyDailyText + "/天");
        yearlyTotalPrice.setText("¥" + (int)yearlyProduct.realPrice);
        yearlyOriginalPrice.setText("原价¥" + (int)yearlyProduct.price);
        
        int lifetimePrice = (int)lifetimeProduct.realPrice;
        // Subtracts a claimed coupon the same way currentPrice does, so the tab label and the buy
        // button agree.
        lifetimeTotalPrice.setText("¥" + (couponHelper.isCouponClaimed() ? 
            (int)(lifetimePrice - couponHelper.getPrice()) : lifetimePrice));
        lifetimeOriginalPrice.setText("原价¥" + (int)lifetimeProduct.price);
    }
}
