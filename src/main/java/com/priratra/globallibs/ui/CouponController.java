/*
 * Shows a coupon either as a claimable offer with its prices or as a claimed one counting down its
 * remaining time. The claimed state is kept in PrefStore, so it outlives the screen. bind stores
 * the views and prices, wires the claim click and a listener for event code 10009, and then calls
 * refresh. Claiming writes the flag and an end time 30 minutes ahead, refreshes, posts 10009 for
 * other registered controllers and notifies the listener. refresh picks the visible view from the
 * stored flag and starts the countdown. The flag is cleared again when the countdown finishes or
 * when the end time has already passed.
 */
package com.priratra.globallibs.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.core.AppUtils;
import app.core.CoreStrings;
import app.core.PrefStore;
import app.event.Event;
import app.event.EventBus;
import app.res.PriceFormatter;

public class CouponController {
    /**
     * PrefStore key for the claimed flag; the end time is stored under "endtime".
     */
    final String couponKey = "HasReceivedCoupon";
    View unclaimedView;
    View claimedView;
    TextView couponText;
    CouponClaimListener listener;
    /**
     * Both prices are shown as whole numbers, because refresh truncates them with an int cast, so
     * 19.9 shows as 19.
     */
    float price;
    float originalPrice;
    Context context;
    private CountDownTimer countDownTimer;

    public interface CouponClaimListener {
        void onClaimed();
    }

    /**
     * Same as bind with showTimeRange true, so the countdown is shown with its "有效期：" label.
     */
    public void init(float price, float originalPrice,
                     View unclaimedView, View claimedView, TextView couponText,
                     Context context,
                     CouponClaimListener listener) {
        bind(price, originalPrice, unclaimedView, claimedView, couponText, context, listener, true);
    }

    public void bind(float price, float originalPrice,
                     View unclaimedView, View claimedView, TextView couponText,
                     Context context,
                     CouponClaimListener listener,
                     boolean showTimeRange) {
        // The views, prices and listener are kept in fields because refresh and the timer
        // callbacks read them later, so bind must run before either.
        this.price = price;
        this.originalPrice = originalPrice;
        this.unclaimedView = unclaimedView;
        this.claimedView = claimedView;
        this.couponText = couponText;
        this.listener = listener;
        this.context = context;

        // 绑定领取按钮点击事件
        unclaimedView.setOnClickListener(v -> claimCoupon(showTimeRange, listener, v));

        // 监听优惠券事件
        EventBus.getInstance().register(10009, e -> onCouponEvent(showTimeRange, e));

        // 初始化UI状态
        refresh(showTimeRange);
    }

    private void claimCoupon(boolean showTimeRange, CouponClaimListener listener, View v) {
        // The claim is stored before refreshing, because refresh decides what to show from
        // PrefStore, not from any field.
        PrefStore.putBoolean(couponKey, true);
        // 1800000 ms is 30 minutes. A claim made now ticks first at about 1799 seconds, which
        // formatCountdown shows as "29:59".
        PrefStore.putLong("endtime",
                System.currentTimeMillis() + 1800000L);
        refresh(showTimeRange);
        // Posting after the local refresh lets other controllers registered for 10009 show the
        // claim too. This controller is registered for the same code as well.
        EventBus.getInstance().post(10009);
        // listener must not be null here, since it is called directly.
        listener.onClaimed();
    }

    private void onCouponEvent(boolean showTimeRange, Event e) {
        refresh(showTimeRange);
    }

    public boolean isCouponClaimed() {
        AppUtils.logErrorMessage("Coupon_Key=====" + PrefStore.get(couponKey));
        return PrefStore.getBoolean(couponKey);
    }

    void refresh(boolean showTimeRange) {
        // The flag alone does not decide the view: startCountdown still checks the end time and
        // falls back to the unclaimed view when that time has passed.
        if (isCouponClaimed()) {
            unclaimedView.setVisibility(View.GONE);
            claimedView.setVisibility(View.VISIBLE);
            startCountdown(showTimeRange);
        } else {
            unclaimedView.setVisibility(View.VISIBLE);
            claimedView.setVisibility(View.GONE);
            // Both prices are truncated to int and passed as strings, original price first, then
            // current price.
            couponText.setText(PriceFormatter.format(
                    (int) originalPrice + "",
                    (int) price + ""));
        }
    }


    private void startCountdown(boolean showTimeRange) {
        Long endTime = PrefStore.getLong("endtime");
        // An end time that has already passed resets the flag and shows the unclaimed view without
        // posting 10009.
        if (endTime > System.currentTimeMillis()) {
            // diff is measured fresh, so the timer runs only for the time left. For example,
            // 600000 ms left gives ten minutes of ticks.
            long diff = endTime - System.currentTimeMillis();
            // Ticks once a second for the time left. Every refresh of a claimed coupon replaces
            // the running timer.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(diff, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, rounded down: 65500 ms gives 65, which formatCountdown
                    // shows as "01:05".
                    int seconds = (int) millisUntilFinished / 1000;
                    String time = formatCountdown(seconds);
                    if (showTimeRange) {
                        couponText.setText("有效期：" + time);
                    } else {
                        couponText.setText(time);
                    }
                }

                @Override
                public void onFinish() {
                    // On expiry the views flip back and the flag is cleared. Posting 10009 then
                    // makes registered controllers refresh into the unclaimed state.
                    couponText.setText(CoreStrings.couponExpired);
                    unclaimedView.setVisibility(View.VISIBLE);
                    claimedView.setVisibility(View.GONE);
                    PrefStore.putBoolean(couponKey, false);
                    EventBus.getInstance().post(10009);
                }
            }.start();
        } else {
            unclaimedView.setVisibility(View.VISIBLE);
            claimedView.setVisibility(View.GONE);
            PrefStore.putBoolean(couponKey, false);
        }
    }

    private String formatCountdown(int seconds) {
        // Only minutes and seconds are produced. Above 3600 seconds the whole hours are dropped,
        // so 3725 gives h 125 and "02:05". 3600 itself takes the lower branch and gives "60:00".
        int h = seconds % 3600;
        int m;
        int s;

        if (seconds > 3600) {
            if (h != 0) {
                if (h > 60) {
                    m = h / 60;
                    s = h % 60;
                    if (s == 0) {
                        s = 00;
                    }
                } else {
                    m = 0;
                    s = h;
                }
            } else {
                m = 0;
                s = 00;
            }
        } else {
            m = seconds / 60;
            s = seconds % 60;
            if (s == 0) {
                s = 00;
            }
        }

        // Any part below 10 gets a leading zero, so m 5 and s 7 give "05:07".
        return (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
    }

    public float getPrice() {
        return price;
    }
}
