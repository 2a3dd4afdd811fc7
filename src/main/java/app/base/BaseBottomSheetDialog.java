/*
 * Base bottom sheet that applies StyleRes.dialogTheme and sends back-key presses to handleBackKey.
 * When its view is destroyed, it unregisters the event-bus callbacks held in callbacks. showSafely
 * adds it with a fragment transaction committed with state loss allowed, first removing an
 * instance that is already added. safeRemove does that removal and reports any failure to
 * Analytics.
 */
package app.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.Analytics;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.priratra.globallibs.ui.UiHelper;

import app.core.AppUtils;
import app.core.StyleRes;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import app.event.Callback;
import app.event.EventBus;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment {
    public HashMap callbacks = new HashMap<>();

    /**
     * Tag used by showSafely when adding the fragment; subclasses can override it to tell
     * instances apart.
     */
    protected String getFragmentTag() {
        return "BaseBottomSheetDialog";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, StyleRes.dialogTheme);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Set<HashMap.Entry<Integer, Callback>> entries = callbacks.entrySet();
        for (HashMap.Entry<Integer, Callback> entry : entries) {
            EventBus.getInstance().unregister(entry.getKey(), entry.getValue());
        }
        // The map is emptied but kept, so callbacks can be registered again if the view is created
        // anew.
        callbacks.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireNonNull throws NullPointerException when no dialog exists, for example when
        // showsDialog is false.
        Objects.requireNonNull(getDialog()).setOnKeyListener((dialog, keyCode, event) -> {
            return onDialogKey(dialog, keyCode, event);
        });
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 判断是否是返回键被按下
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 处理返回按键事件
            return handleBackKey();
        }

        // 处理其他按键事件
        return false; // 返回 false 以便事件继续传递
    }

    /**
     * The default false leaves the back press to the dialog's own handling; return true to consume
     * it.
     */
    protected boolean handleBackKey() {
        return false;
    }

    public void show(Activity a) {
        showSafely((AppCompatActivity) a, this);
    }

    public static void safeRemove(BaseBottomSheetDialog dialog) {
        if (dialog == null) {
            return;
        }
        if (!dialog.isAdded()) {
            return;
        }
        try {
            FragmentManager fm = dialog.getFragmentManager();
            if (fm == null) return;
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(dialog);
            // Allowing state loss lets the removal run after onSaveInstanceState without an
            // IllegalStateException.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            AppUtils.logError(e);
            Analytics.logEvent("safeRemove", e.getMessage());
        }
    }

    public static void showSafely(AppCompatActivity a, BaseBottomSheetDialog dialog) {
        if (UiHelper.isActivityGone(a)) {
            return;
        }
        if (dialog == null) {
            return;
        }
        // An instance that is already added is removed before it is added again under its tag.
        if (dialog.isAdded()) {
            safeRemove(dialog);
        }
        FragmentTransaction ft = a.getSupportFragmentManager().beginTransaction();
        ft.add(dialog, dialog.getFragmentTag());
        ft.commitAllowingStateLoss();
    }
}
