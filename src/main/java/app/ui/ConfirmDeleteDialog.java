/*
 * Shows a confirmation alert that, when the user confirms, deletes the file at a stored path and
 * then reports true to an optional callback. Callers set the path and the callback before the
 * dialog is shown. onAttach stores the host Activity, and onCreateDialog later builds the alert
 * with it. Cancelling does nothing, so the callback is not called.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.io.File;

import app.base.BaseFragmentDialog;
import app.callback.Callback2;

public class ConfirmDeleteDialog extends BaseFragmentDialog {
    public Activity activity;
    private Callback2 callback;
    private String filePath;

    private void onConfirmDelete(DialogInterface dialogInterface, int i) {
        // setFilePath must have been called first, because a null path makes the File constructor
        // throw NullPointerException. The boolean returned by delete is not checked, so the
        // callback receives true either way.
        new File(this.filePath).delete();
        Callback2 callback2 = this.callback;
        if (callback2 != null) {
            callback2.onResult(true);
        }
    }

    private static void onCancelDelete(DialogInterface dialogInterface, int i) {
    }

    public void setFilePath(String str) {
        this.filePath = str;
    }

    public void setCallback(Callback2 callback2) {
        this.callback = callback2;
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("确认删除该文件？").setPositiveButton("确定", (dialogInterface, i) -> onConfirmDelete(dialogInterface, i))
                .setNegativeButton("取消", (dialogInterface, i) -> onCancelDelete(dialogInterface, i));
        return builder.create();
    }
}
