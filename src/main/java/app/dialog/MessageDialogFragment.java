/*
 * Shows a message dialog configured by a Builder, whose flags decide which of the title, message,
 * confirm button and cancel button are visible. Either button closes the dialog through close,
 * which tells the listener onDismiss, and then calls onConfirm or cancel. So onDismiss always
 * comes first. The listener also gets onShow after each show request. Views are set up inside
 * onCreateView.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragmentDialog;
import app.core.StyleRes;

import databinding.DialogMessageBinding;

public class MessageDialogFragment extends BaseFragmentDialog {
    private boolean showTitle;
    private boolean showButtons;
    private boolean showClose;
    private String titleText;
    private String messageText;
    private String confirmText;
    private String cancelText;
    private boolean showSecondary;
    private Listener listener;
    private DialogMessageBinding binding;
    /**
     * This constructor leaves every flag false. A fragment made through it hides both buttons, the
     * divider, the title and the message.
     */
    public MessageDialogFragment() {
    }

    private MessageDialogFragment(MessageDialogFragment.Builder args) {
        this.listener = args.listener;
        // Each field holds the flag of the views that setupViews hides with it: the confirm button
        // (and divider), the cancel button (and divider), the title, the message.
        this.showTitle = args.showConfirm;
        this.showButtons = args.showCancel;
        this.showSecondary = args.showTitle;
        this.showClose = args.showButtons;
        this.titleText = args.title;
        this.messageText = args.message;
        this.confirmText = args.confirmText;
        this.cancelText = args.cancelText;
    }

    /**
     * Only cancel must be implemented. The other methods default to doing nothing.
     */
    public static interface Listener {
        default void onConfirm() {
        }

        default void onShow() {
        }

        void cancel();

        default void onDismiss() {
        }
    }
    /**
     * The defaults give a title, a message and a confirm button, with no cancel button or divider.
     * build passes the flags to the fragment's private constructor.
     */
    public static class Builder {
        private boolean showTitle = true;
        private boolean showConfirm = true;
        private boolean showCancel = false;
        private boolean showButtons = true;
        private Listener listener;
        private String title;
        private String message;
        /**
         * confirmText and cancelText have no setters here. They stay null, so built dialogs keep
         * the layout's button labels.
         */
        private String confirmText;
        private String cancelText;
        public Builder() {
        }

        public MessageDialogFragment build() {
            return new MessageDialogFragment(this);
        }

        public MessageDialogFragment.Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShowButtons(boolean showButtons) {
            this.showButtons = showButtons;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setShowConfirm(boolean showConfirm) {
            this.showConfirm = showConfirm;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    private void setupViews() {
        if (!this.showTitle) {
            // The one divider is hidden when either button is, so it shows only when both buttons
            // are visible.
            this.binding.divider.setVisibility(View.GONE);
            this.binding.confirmButton.setVisibility(View.GONE);
        }

        if (!this.showButtons) {
            this.binding.divider.setVisibility(View.GONE);
            this.binding.cancelButton.setVisibility(View.GONE);
        }

        if (!this.showSecondary) {
            this.binding.titleView.setVisibility(View.GONE);
        }

        if (!this.showClose) {
            this.binding.contentView.setVisibility(View.GONE);
        }

        // Null texts keep whatever the inflated layout already shows.
        if (this.titleText != null) {
            this.binding.titleView.setText(this.titleText);
        }

        if (this.messageText != null) {
            this.binding.contentView.setText(this.messageText);
        }

        if (this.confirmText != null) {
            this.binding.confirmButton.setText(this.confirmText);
        }

        if (this.cancelText != null) {
            this.binding.cancelButton.setText(this.cancelText);
        }

        binding.confirmButton.setOnClickListener(this::onConfirmClick);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onConfirmClick(View v) {
        this.close();
        if (this.listener != null) {
            this.listener.onConfirm();
        }
    }

    private void onCancelClick(View v) {
        this.close();
        if (this.listener != null) {
            this.listener.cancel();
        }
    }

    @Override
    public void close() {
        super.close();
        if (this.listener != null) {
            this.listener.onDismiss();
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(1, StyleRes.dialogTheme);
        this.setCancelable(false);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature is requested here, before the dialog gets its content view, which
        // requestFeature requires.
        dialog.getWindow().requestFeature(1);
        dialog.getWindow().getAttributes().windowAnimations = StyleRes.dialogAnimation;
        return dialog;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DialogMessageBinding.inflate(inflater);
        // setupViews runs before the root is returned and depends on binding being assigned on the
        // line above.
        this.setupViews();
        return this.binding.getRoot();
    }

    @Override
    public void showIfNotShowing(Activity context) {
        // onShow is called once the base show request returns.
        super.showIfNotShowing(context);
        if(listener != null){
            listener.onShow();
        }
    }
}
