/*
 * Shows the first login screen nested in a NavDialogFragment and shares the agreement tick with
 * sibling screens through the parent fragment's NavViewModel. Both the login and register actions
 * lead to emailLoginPage, and the other-login button leads to phoneLoginPage. Login needs the
 * agreement ticked; without it DialogHelper.confirmThen opens with a GlobalLoginCallback.
 * handleAgreement is the public way to tick the box, store the tick and submit again.
 */
package com.priratra.globallibs.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.base.BaseFragment;
import app.core.DrawableRes;

import app.dialog.DialogHelper;
import app.dialog.NavDialogFragment;

import databinding.GlobalLoginBinding;

public class GlobalLoginFragment extends BaseFragment {
    private GlobalLoginBinding binding;
    private NavDialogFragment.NavViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = GlobalLoginBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireParentFragment throws if this screen is not nested. The shared flag is read
        // before setAgree so the tick carries over between sibling screens.
        viewModel = new ViewModelProvider(requireParentFragment()).get(NavDialogFragment.NavViewModel.class);
        binding.agreement.setAgree(viewModel.enabled);
        bindListeners();

        Fragment parent = getParentFragment();
        // Climbs parents until a NavDialogFragment turns up, since it may sit more than one level
        // above this screen.
        while (parent != null && !(parent instanceof NavDialogFragment)) {
            parent = parent.getParentFragment();
        }

        if (parent instanceof NavDialogFragment) {
            ((NavDialogFragment) parent).onChildViewCreated();
        } else {
            // With no NavDialogFragment ancestor, view creation fails here.
            throw new RuntimeException("Can't find MyDialogFragment in parent fragments");
        }
    }

    private void bindListeners() {
        binding.otherLoginButton.setOnClickListener(this::onOtherLoginClick);
        binding.loginButton.setOnClickListener(this::onSubmitClick);
        binding.registerButton.setOnClickListener(this::onRegisterClick);
        binding.agreement.setOnClickListener(this::onAgreementToggle);
    }

    private void onOtherLoginClick(View v) {
        NavHostFragment.findNavController(this).navigate(DrawableRes.phoneLoginPage);
    }

    private void onSubmitClick(View v) {
        submitLogin();
    }

    private void onRegisterClick(View v) {
        // Leads to the same destination as a ticked login, but without checking the agreement
        // first.
        NavHostFragment.findNavController(this).navigate(DrawableRes.emailLoginPage);
    }

    /**
     * 切换协议勾选状态
     */
    private void onAgreementToggle(View v) {
        binding.agreement.setAgree(!binding.agreement.isAgree());
        // Stores the tick read back from the widget, so the shared flag matches what is shown.
        viewModel.enabled = binding.agreement.isAgree();
    }

    /**
     * 用户同意协议后的处理
     */
    private void onAgreementAccepted(Object o) {
        // 勾选协议
        binding.agreement.setAgree(true);
        // With the flag stored and the box ticked, submitLogin takes the navigation branch and
        // shows no second dialog.
        viewModel.enabled = true;
        submitLogin();
    }

    /**
     * Static bridge to the private onAgreementAccepted. The Object argument is not read.
     */
    public static void handleAgreement(GlobalLoginFragment f, Object o) {
        f.onAgreementAccepted(o);
    }

    /**
     * 执行登录
     */
    private void submitLogin() {
        // 检查是否勾选用户协议
        if (binding.agreement.isAgree()) {
            // Here 'login' only moves on to the email screen, and the return skips the confirm
            // dialog.
            NavHostFragment.findNavController(this).navigate(DrawableRes.emailLoginPage);
            return;
        }

        // 未勾选时弹出协议确认
        new DialogHelper().confirmThen(getActivity(), new GlobalLoginCallback(this));
    }
}
