/*
 * Provides static entry points that show a one- or two-button message and relay the user's choice
 * to a Callback. showMessage and showTitledMessage first clear and dismiss any held MessageDialog,
 * then build and show a MessageDialogFragment whose confirm and cancel events call the given
 * callback. The MessageDialog fragment binds its title, message and button text and fires its
 * callback once per dialog. Its click handlers clear the field before dismissing, so onDismiss
 * reports a cancel only for dismissals that did not come from a button.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.callback.Callback;
import app.core.AppUtils;
import app.core.StringRes;
import app.databinding.MessageDialogBinding;

public class MessageDialog extends DialogFragment {
    /**
     * Shared handle read by the static methods; dismissDialog sets it back to null.
     */
    public static MessageDialog instance;

    private MessageDialogBinding binding;

    private String message;
    private String title;
    private String buttonText;
    private Activity activity;
    private Callback callback;
    private boolean cancelable = false;

    
    /**
     * Dereferences instance, so each caller checks that it is non-null first.
     */
    private static void resetState(){
        instance.buttonText = null;
        instance.title = null;
        instance.message = null;
        instance.activity = null;
        instance.callback = null;
        instance.cancelable = false;
    }

    /**
     * Dismissal errors are logged rather than thrown, and instance is cleared even when dismissal
     * fails.
     */
    public static void dismissDialog(){
        if(instance == null) return;

        try{
            instance.dismissAllowingStateLoss();
        }catch(Exception e){
            AppUtils.logError(e);
        }
        
        instance = null;
    }

    private void bindContent() {

        // A null title hides the view, while an empty one still shows it with no text.
        if (title == null) {
            binding.tvTitle.setVisibility(View.GONE);
        } else {
            binding.tvTitle.setText(title);
        }

        binding.tvMessage.setText(message != null ? message : "");

        // Falls back to the default confirm text when no label was given.
        binding.btnConfirm.setText(buttonText != null ? buttonText : getString(StringRes.default_confirm));

        binding.btnCancel.setOnClickListener(this::onNegativeClick);
        binding.btnConfirm.setOnClickListener(this::onPositiveClick);
    }

    /**
     * Clearing the field before dismissing stops onDismiss from firing onCancel a second time.
     * dismissDialog acts on the static instance, and then the saved callback runs once.
     */
    private void onNegativeClick(View view) {
        Callback c = callback;
        callback = null;
        dismissDialog();
        c.onCancel();
    }

    private void onPositiveClick(View view) {
        // Same order as the negative path, so a confirm is never followed by a cancel from
        // onDismiss.
        Callback c = callback;
        callback = null;
        dismissDialog();
        c.onConfirm();
    }

    /**
     * Shows a confirm button only, with no cancel button and no title text set. The callback must
     * be non-null by the time the user confirms or cancels.
     */
    public static void showMessage(String message, AppCompatActivity activity, Callback callback) {
        
        if (instance != null) {
            resetState();
            dismissDialog();
        }

        new MessageDialogFragment.Builder().setListener(new MessageDialogFragment.Listener() {
            @Override
            public void onShow() {
                MessageDialogFragment.Listener.super.onShow();
            }

            @Override
            public void onConfirm() {
                callback.onConfirm();
            }

            @Override
            public void onDismiss() {
                MessageDialogFragment.Listener.super.onDismiss();
            }

            @Override
            public void cancel() {
                callback.onCancel();
            }
        })
            .setShowTitle(true)
            .setShowConfirm(true)
            .setShowCancel(false)
            .setShowButtons(true)
            .setMessage(message)
            .build()
            .show(activity);
    }

    /**
     * Same flow as showMessage, but with a cancel button and the given title.
     */
    public static void showTitledMessage(String title, String message, AppCompatActivity activity, Callback callback) {

        
        if (instance != null) {
            resetState();
            dismissDialog();
        }

        new MessageDialogFragment.Builder().setListener(new MessageDialogFragment.Listener() {
            @Override
            public void onShow() {
                MessageDialogFragment.Listener.super.onShow();
            }

            @Override
            public void onConfirm() {
                callback.onConfirm();
            }

            @Override
            public void onDismiss() {
                MessageDialogFragment.Listener.super.onDismiss();
            }

            @Override
            public void cancel() {
                callback.onCancel();
            }
        })
            .setShowTitle(true)
            .setShowConfirm(true)
            .setShowCancel(true)
            .setShowButtons(true)
            .setTitle(title)
            .setMessage(message)
            .build()
            .show(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cancelable starts false, so by default a back press or an outside tap does not close the
        // dialog.
        setCancelable(cancelable);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // bindContent needs the binding, so it runs right after inflation.
        binding = MessageDialogBinding.inflate(getLayoutInflater());

        bindContent();

        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        
        // Any dismissal that still has a callback, meaning one not started by a button, reports
        // onCancel.
        if (callback != null) callback.onCancel();
    }
}
