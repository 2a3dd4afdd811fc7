/*
 * Bottom sheet that lets the user pick a file source and reports the choice through a
 * PickCallback. The file-list option sends 0, the system picker sends 1, and cancel dismisses the
 * sheet and calls onCancel. A static instance limits it to one sheet at a time: show sets it, and
 * dismissInstance, onCancel and onDismiss clear it. The secondary option opens an ActionFragment
 * and is hidden in global builds or when multiple selection was requested.
 */
package app.filepicker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.analytics.Analytics;

import app.base.BaseBottomSheetDialog;

import app.core.AppUtils;
import app.core.IdRes;
import app.core.LayoutRes;

import app.dialog.ActionFragment;

import app.util.DialogUtils;

import app.callback.PickCallback;

/**
 * 选择文件来源的对话框
 */
public class FileDialogFragment extends BaseBottomSheetDialog {
    /**
     * Non-null while a sheet is open; show does nothing until it is cleared.
     */
    static FileDialogFragment instance;
    private View rootView;

    public PickCallback listener;
    private boolean multiSelect = false;

    private void onSystemPickClick(View v) {
        Analytics.logEvent("打开-系统选取");
        listener.onSelected(1);
    }

    private void onSecondaryPickClick(View v) {
        ActionFragment dialog = new ActionFragment();
        dialog.showIfNotShowing(requireActivity());
    }

    private void onCancelClick(View v) {
        // The sheet is dismissed and the static reference cleared before the listener hears the
        // cancel.
        FileDialogFragment.dismissInstance();
        listener.onCancel();
    }

    /**
     * 展示文件选择界面
     *
     * @param multiple true表示多选
     * @param listener 选取回调
     */
    public static void show(AppCompatActivity activity, boolean multiple, PickCallback listener) {
        // A second call while a sheet is up returns without showing another sheet or replacing the
        // listener.
        if (instance != null) {
            return;
        }
        instance = new FileDialogFragment();
        instance.listener = listener;
        // multiSelect must be set before show, because bindClicks reads it once the view is
        // created.
        instance.multiSelect = multiple;
        instance.show(activity);
    }

    public static void dismissInstance() {
        if (instance != null) {
            DialogUtils.dismissDialog(instance);
            instance = null;
        }
    }

    private void onFileListClick(View v) {
        Analytics.logEvent("打开-文件列表");
        listener.onSelected(0);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        instance = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载根布局
        rootView = inflater.inflate(LayoutRes.fileSourceDialog, container, false);
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        instance = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClicks();
    }

    /**
     * Runs from onViewCreated, after onCreateView has set rootView.
     */
    void bindClicks() {
        rootView.findViewById(IdRes.fileListOption).setOnClickListener(this::onFileListClick);
        rootView.findViewById(IdRes.systemPickOption).setOnClickListener(this::onSystemPickClick);
        rootView.findViewById(IdRes.secondaryOption).setOnClickListener(this::onSecondaryPickClick);
        rootView.findViewById(IdRes.cancelButton).setOnClickListener(this::onCancelClick);

        if (AppUtils.isGlobal() || multiSelect) {
            rootView.findViewById(IdRes.secondaryOption).setVisibility(View.GONE);
        }
    }
}
