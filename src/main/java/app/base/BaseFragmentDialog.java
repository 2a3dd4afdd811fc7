/*
 * Base dialog fragment with the same callback cleanup and back-key hook as the bottom sheet, here
 * called onBackKey. show, showIfNotShowing, showDelayed and showWithListener all end in
 * showSafely. showSafely removes an added instance, then posts the add transaction to the UI
 * thread. close goes through dismissSafely, and removeSafely removes the dialog through the parent
 * fragment manager, logging failures to Analytics.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.Analytics;

import com.priratra.globallibs.ui.UiHelper;

import app.core.AppUtils;

import java.util.HashMap;
import java.util.Set;

import app.event.Callback;
import app.event.EventBus;

public class BaseFragmentDialog extends DialogFragment {
    public HashMap callbacks = new HashMap<>();
    /**
     * Set by showWithListener before showing. The other show methods leave any earlier value in
     * place.
     */
    protected app.callback.Callback dialogListener;

    protected String getFragmentTag() {
        return "BaseFragmentDialog";
    }

    /**
     * Casts to AppCompatActivity, not BaseActivity; any other host throws ClassCastException.
     */
    public AppCompatActivity requireBaseActivity() {
        return (AppCompatActivity) requireActivity();
    }

    public void close() {
        dismissSafely(this);
    }

    public boolean isShowingDialog() {
        // A gone fragment reports false without asking for its dialog.
        if (UiHelper.isFragmentGone(this)) {
            return false;
        }
        Dialog d = getDialog();
        if (d == null) {
            return false;
        }
        // A dialog that exists but is hidden also gives false.
        return d.isShowing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Set<HashMap.Entry<Integer, Callback>> entries = callbacks.entrySet();
        for (HashMap.Entry<Integer, Callback> entry : entries) {
            EventBus.getInstance().unregister(entry.getKey(), entry.getValue());
        }
        callbacks.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog() must be non-null here; when it is null, this throws NullPointerException.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            return onDialogKey(dialog, keyCode, event);
        });
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 判断是否是返回键被按下
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 处理返回按键事件
            return onBackKey();
        }

        // 处理其他按键事件
        return false; // 返回 false 以便事件继续传递
    }

    protected boolean onBackKey() {
        return false;
    }

    // 显示对话框时检查并避免重复显示
    public void showIfNotShowing(Activity a) {
        // Only a dialog already on screen blocks the call. An add still waiting in showSafely's
        // UI-thread post does not.
        if (isShowingDialog()) {
            return;
        }
        showSafely((AppCompatActivity) a, this);
    }

    // 延迟弹出的dialog
    public void showDelayed(Activity a, int delay) {
        // The activity-gone check in showSafely runs when the delay ends, not when this method is
        // called.
        AppUtils.runDelayedOnActivity(a, delay, () -> show(a));
    }

    public void show(Activity a) {
        showSafely((AppCompatActivity) a, this);
    }

    public void showWithListener(Activity a, app.callback.Callback listen) {
        this.dialogListener = listen;
        showSafely((AppCompatActivity) a, this);
    }

    private static void showFragment(AppCompatActivity a, BaseFragmentDialog dialog) {
        FragmentTransaction ft = a.getSupportFragmentManager().beginTransaction();
        ft.add(dialog, dialog.getFragmentTag());
        ft.commitAllowingStateLoss();
    }

    public static void dismissSafely(BaseFragmentDialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            // Allowing state loss lets the dismissal run after onSaveInstanceState. Exceptions are
            // logged, not rethrown.
            dialog.dismissAllowingStateLoss();
        } catch (Exception e) {
            AppUtils.logError(e);
        }
    }

    public static void removeSafely(BaseFragmentDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (!dialog.isAdded()) {
            return;
        }
        try {
            // getParentFragmentManager throws IllegalStateException if the fragment is not
            // attached; the catch below logs it.
            FragmentTransaction ft = dialog.getParentFragmentManager().beginTransaction();
            ft.remove(dialog);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            AppUtils.logError(e);
            Analytics.logEvent("safeRemove", e.getMessage());
        }
    }

    public static void showSafely(AppCompatActivity a, BaseFragmentDialog dialog) {
        if (UiHelper.isActivityGone(a)) {
            return;
        }
        if (dialog == null) {
            return;
        }
        if (dialog.isAdded()) {
            removeSafely(dialog);
        }
        // The activity check above is not repeated inside the posted runnable.
        AppUtils.runOnUiThread(a, () -> showFragment(a, dialog));
    }
}
