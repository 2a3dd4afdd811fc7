/*
 * Full-screen, non-cancelable dialog for picking one of two plans and starting a payment. onAttach
 * stores the host activity. onViewCreated presets the plan from the current account, wires the
 * clicks and listens for event 30002. The pay button sends the chosen plan to PayController, while
 * the close button and event 30002 both lead to closeActivity. The selected plan is one int shared
 * by the click handlers and onPayClick.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priratra.globallibs.entity.UserInfoEntity;

import app.account.AccountManager;
import app.account.PayController;
import app.base.BaseFragmentDialog;

import app.event.Event;
import app.event.EventBus;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;

import java.util.Objects;

/**
 * 套餐选择与支付对话框
 */
public class PromptDialogFragment extends BaseFragmentDialog
{
    // 宿主 Activity
    public Activity activity;

    /**
     * Fixed price string passed to startPay for both plans.
     */
    private final String priceText = "88.00";

    // 选中的 index
    private int selectedPlan = 0;

    // 更新选中项 UI
    private void updateSelection(View view)
    {
        UserInfoEntity user = AccountManager.getInstance().getUser();
        // 拿不到用户，或者账号有手机号时默认选第一档
        if (user == null || user.hasPhone())
        {
            selectedPlan = 0;
        }
        else
        {
            selectedPlan = 1;
        }

        // The check icons are set to mirror the default plan, the same way a click on that row
        // would.
        ImageView ivSelect1 = view.findViewById(ViewIds.iv_select1);
        ImageView ivSelect2 = view.findViewById(ViewIds.iv_select2);
        if (selectedPlan == 0)
        {
            ivSelect1.setImageResource(DrawableIds.ic_checked);
            ivSelect2.setImageResource(DrawableIds.ic_unchecked);
        }
        else
        {
            ivSelect1.setImageResource(DrawableIds.ic_unchecked);
            ivSelect2.setImageResource(DrawableIds.ic_checked);
        }
    }

    // 关闭对话框
    private void onCancelClick(View v)
    {
        closeActivity();
    }

    // 选择第一档
    private void selectPlanOne(ImageView ivSelect1, ImageView ivSelect2, View v)
    {
        selectedPlan = 0;
        ivSelect1.setImageResource(DrawableIds.ic_checked);
        ivSelect2.setImageResource(DrawableIds.ic_unchecked);
    }

    // 选择第二档
    private void selectPlanTwo(ImageView ivSelect1, ImageView ivSelect2, View v)
    {
        selectedPlan = 1;
        ivSelect1.setImageResource(DrawableIds.ic_unchecked);
        ivSelect2.setImageResource(DrawableIds.ic_checked);
    }

    // 点击支付
    private void onPayClick(View v)
    {
        // 选中第二档时传 1，否则传 2
        int phoneVip = selectedPlan == 1 ? 1 : 2;

        // The PromptCallback holds this fragment so a failed payment can call closeActivity; the
        // price, "190" and 3 are passed as they stand.
        PayController.getInstance().startPay(requireBaseActivity(), phoneVip, priceText, "190", 3, new PromptCallback(this));
    }

    // 收到事件 30002 时关闭
    private void onPurchaseResult(Event event)
    {
        closeActivity();
    }


    // 绑定所有点击事件
    private void bindClickListeners(View view)
    {
        LinearLayout llSelect1 = view.findViewById(ViewIds.ll_select1);
        LinearLayout llSelect2 = view.findViewById(ViewIds.ll_select2);
        View tvSubmit = view.findViewById(ViewIds.btn_submit);
        // The two check icons are looked up once and captured by the row lambdas, so both select
        // handlers update the same views.
        ImageView ivSelect1 = view.findViewById(ViewIds.iv_select1);
        ImageView ivSelect2 = view.findViewById(ViewIds.iv_select2);

        view.findViewById(ViewIds.btn_close).setOnClickListener(this::onCancelClick);
        llSelect1.setOnClickListener(v -> selectPlanOne(ivSelect1, ivSelect2, v));
        llSelect2.setOnClickListener(v -> selectPlanTwo(ivSelect1, ivSelect2, v));
        tvSubmit.setOnClickListener(this::onPayClick);
    }

    // 注册事件 30002 的监听
    private void registerPurchaseListener()
    {
        EventBus.getInstance().register(30002, this::onPurchaseResult);
    }

    /// 关闭当前activity
    public void closeActivity()
    {
        // close runs before finish; activity is set only in onAttach, so this must not be called
        // before the fragment is attached.
        close();
        activity.finish();
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The cast requires an Activity host; any other Context throws ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The style is set before super.onCreate so it is in place when the dialog is built.
        setStyle(STYLE_NO_TITLE, StyleIds.full_screen_dialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutIds.dialog_plan_select, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // getDialog must be non-null here, or requireNonNull throws NullPointerException; with
        // cancelable false, back presses and outside taps do not dismiss the dialog.
        Objects.requireNonNull(getDialog())
                .setCancelable(false);

        // The window is resized here because it exists only after the dialog has been created.
        Objects.requireNonNull(getDialog())
                .getWindow()
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The default selection is applied before the listeners are bound, so later clicks
        // override it.
        updateSelection(view);

        bindClickListeners(view);

        registerPurchaseListener();
    }
}
