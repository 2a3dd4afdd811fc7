/*
 * Shows a confirm dialog whose layout is picked by style, filled from public fields that callers
 * set before the view is created. Each button closes the dialog first and then notifies the
 * listener. If setArgs was called, cancel does not reach the listener directly. It opens a second
 * confirm dialog with the stored texts, and that dialog's buttons then forward to this fragment's
 * listener. bindViews reads the fields once, so changes made after the view is created are not
 * shown.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseFragmentDialog;
import app.core.DrawableRes;
import app.core.LayoutRes;
import app.core.StyleRes;
import app.util.StringUtils;

import app.callback.Callback;

public class ConfirmDialogFragment extends BaseFragmentDialog {
	public Callback listener;
	public String message;
	public String confirmText;
	public String cancelText;
	public String subtitle;
	public boolean singleLine;
	View rootView;
	public boolean argsSet = false;
	/**
	 * Read in onCreateView: 2 gives the wide layout, 3 the plain one, and any other value the
	 * default layout.
	 */
	int style = 1;
	public String initialConfirm, initialCancel, initialMessage;

	public ConfirmDialogFragment() {
	}

	public ConfirmDialogFragment(int style) {
		this.style = style;
	}

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (style == 2) {
			rootView = inflater.inflate(LayoutRes.confirmDialogWide, null);
		} else if (style == 3) {
			rootView = inflater.inflate(LayoutRes.confirmDialogPlain, null);
		} else {
			rootView = inflater.inflate(LayoutRes.confirmDialog, null);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
	}

	void bindViews() {
		TextView subtitleLabel = rootView.findViewById(DrawableRes.dialogTitle);
		TextView bodyLabel = rootView.findViewById(DrawableRes.dialogMessage);
		TextView dismissButton = rootView.findViewById(DrawableRes.dialogCancel);
		TextView confirmButton = rootView.findViewById(DrawableRes.dialogConfirm);
		// A confirm text that StringUtils.isEmptyString reports as empty keeps the layout's own
		// button label. The cancel text below follows the same rule.
		if (!StringUtils.isEmptyString(confirmText)) {
			confirmButton.setText(confirmText);
		}
		bodyLabel.setText(message);
		// The title and cancel views are null-checked because findViewById returns null when a
		// layout lacks them. The message and confirm views are used unchecked, so every layout
		// must contain them.
		if (subtitleLabel != null && subtitle != null) {
			subtitleLabel.setText(subtitle);
		}
		if (dismissButton != null) {
			if (!StringUtils.isEmptyString(cancelText)) {
				dismissButton.setText(cancelText);
			}
			dismissButton.setOnClickListener(v -> onCancelClick(v));
		}
		confirmButton.setOnClickListener(v -> onConfirmClick(v));
		applyLines();
	}

	void applyLines() {
		if (singleLine) {
			TextView msg = (TextView) rootView.findViewById(DrawableRes.dialogMessage);
			msg.setLines(1);
		}
	}

	private void onCancelClick(View v) {
		close();
		// Without setArgs, cancel reports straight to the listener. With it, cancel defers to the
		// follow-up dialog opened by openNested.
		if (!this.argsSet) {
			if (this.listener != null) {
				this.listener.onCancel();
			}
		} else {
			this.openNested();
		}
	}


	private void onConfirmClick(View v) {
		close();
		if (this.listener != null) {
			this.listener.onConfirm();
		}
	}

	/**
	 * Stores the message, confirm label and cancel label for the follow-up dialog opened on
	 * cancel, and switches cancel to that path.
	 */
	public void setArgs(String body, String confirm, String dismiss) {
		this.argsSet = true;
		this.initialMessage = body;
		this.initialConfirm = confirm;
		this.initialCancel = dismiss;
	}

	void openNested() {
		// The nested dialog uses style 1, which is the default layout, and argsSet stays false on
		// it. Its cancel therefore calls the listener instead of nesting again.
		ConfirmDialogFragment fragment = new ConfirmDialogFragment(1);
		fragment.confirmText = this.initialConfirm;
		fragment.cancelText = this.initialCancel;
		fragment.message = this.initialMessage;
		fragment.showIfNotShowing(this.requireActivity());
		// The forwarding listener is attached after the show request. It reads this fragment's
		// listener only at click time, so it sees whatever listener is set by then.
		fragment.listener = new Callback() {
			@Override
			public void onConfirm() {
				if (ConfirmDialogFragment.this.listener != null) {
					ConfirmDialogFragment.this.listener.onConfirm();
				}
			}

			@Override
			public void onCancel() {
				if (ConfirmDialogFragment.this.listener != null) {
					ConfirmDialogFragment.this.listener.onCancel();
				}
			}
		};
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(1, StyleRes.overlayTheme);
		// Not cancelable, so back or an outside tap does not dismiss it. Only the buttons close
		// it.
		this.setCancelable(false);
	}
}
