/*
 * First-run guide that pages through five fragments in a ViewPager2. Forward movement goes through
 * goToNextPage, which pages ahead until the last page and then opens MainActivity and closes the
 * guide. Pages reach it through the PromoListener callback. The back button also opens
 * MainActivity, so the system back action never returns to an earlier guide page. onCreate must
 * assign binding before setupViewPager or goToNextPage use it.
 */
package com.velritec.ppt.ui.activity;

import app.ui.CouponFragment;
import app.ui.ReminderFragment;
import app.ui.WelcomeFragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.base.BaseActivity;
import app.listener.PromoListener;

import databinding.ActivityGuidePageBinding;

import util.WindowUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * 引导页
 */
public final class GuidePageActivity extends BaseActivity implements PromoListener {

    /**
     * Holds no members, and only the marker constructor can create it from outside.
     */
    public static final Companion Companion = new Companion(null);

    // ViewBinding 用于访问布局中的视图
    private ActivityGuidePageBinding binding;

    /**
     * 引导页的数量
     */
    private static final int PAGE_COUNT = 5;

    /**
     * 设置ViewPager2的适配器
     * 显示引导页
     */
    private final void setupViewPager() {
        // Adjusts the window to fit before the pager is attached.
        WindowUtils.fit(this);
        ActivityGuidePageBinding activityGuidePageBinding = this.binding;
        // Throws if onCreate has not assigned binding yet.
        if (activityGuidePageBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityGuidePageBinding = null;
        }
        final FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // With PAGE_COUNT 5, positions 0 to 2 get the welcome page with their own index,
                // position 3 the reminder, and position 4 the finish page (the coupon offer).
                if (position < GuidePageActivity.PAGE_COUNT - 1) {
                    // Both special pages are counted back from PAGE_COUNT, so changing the count
                    // moves the reminder and coupon pages while every earlier page stays a welcome
                    // page.
                    if (position == GuidePageActivity.PAGE_COUNT - 2) {
                        return ReminderFragment.Companion.newInstance();
                    }
                    return WelcomeFragment.Companion.newInstance(position);
                } else {
                    return CouponFragment.Companion.newInstance();
                }
            }

            @Override
            public int getItemCount() {
                // Must equal the page count that goToNextPage uses to find the last page.
                return PAGE_COUNT;
            }
        };

        // 设置ViewPager2的适配器，初始化和加载相应的Fragment
        activityGuidePageBinding.viewPager.setAdapter(adapter);
    }


    /**
     * 将返回事件替换为进入主界面
     */
    private final void registerBackNavigation() {
        // Tied to this activity's lifecycle and enabled from the start, so it replaces the default
        // back handling while the activity is alive.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Same exit as finishing the last page, so the guide is dismissed rather than the
                // app closing.
                startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * 处理跳转到下一个页面的逻辑
     */
    public void goToNextPage() {
        // Throws if called before onCreate has set binding.
        final ActivityGuidePageBinding curBinding = this.binding;
        if (curBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        final ViewPager2 viewPager2 = curBinding.viewPager;
        Intrinsics.checkNotNullExpressionValue(viewPager2, "viewPager");

        // 获取当前页面的位置
        final int currentItem = viewPager2.getCurrentItem();

        // 判断是否为最后一页
        if (currentItem + 1 < PAGE_COUNT) {
            // Worked example: on page 3, 3 + 1 = 4 < 5, so the pager animates to page 4; on page
            // 4, 5 is not below 5, so MainActivity starts instead.
            viewPager2.setCurrentItem(currentItem + 1, true);
        } else {
            // 如果是最后一页按钮动作，结束引导页，启动主界面
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


    /**
     * The pages' next and close buttons (PromoListener) go to the next page.
     */
    @Override
    public void onPromoClick() {
        // Every promo click moves forward one page, and a click on the last page leaves the guide.
        goToNextPage();
    }

    /**
     * 生命周期回调，初始化视图和设置适配器
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 使用ViewBinding加载布局
        this.binding = ActivityGuidePageBinding.inflate(getLayoutInflater());
        final ActivityGuidePageBinding activityGuidePageBinding = this.binding;
        if (activityGuidePageBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        // The layout must be set before setupViewPager, because the adapter is attached to the
        // viewPager in this binding.
        setContentView(activityGuidePageBinding.getRoot());

        // 设置ViewPager2的适配器，加载不同的引导页Fragment
        setupViewPager();

        // 设置返回键逻辑
        registerBackNavigation();
    }


    /**
     * 伴生对象
     */
    public static final class Companion {

        /**
         * 私有构造函数
         */
        private Companion() {
        }

        /**
         * 带标记参数的构造函数
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
