/*
 * Shows an estimated progress percent computed from elapsed time, not from real work. The timer
 * starts on onStart and re-runs every 500 ms while the dialog shows and the elapsed time stays
 * under delayThreshold. After that point ticking stops and the close button appears. The close
 * button closes the dialog and reports onCancel to the listener.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseFragmentDialog;
import app.core.AppUtils;
import app.core.DrawableRes;
import app.core.LayoutRes;
import app.core.StyleRes;

import app.callback.Callback;

public class ProgressDialogFragment extends BaseFragmentDialog {
	/**
	 * Milliseconds. The percent is elapsed time over this value, so the default reaches the 93 cap
	 * after about 5208 ms.
	 */
	public int expectedDuration = 5600;
	/**
	 * Milliseconds after which ticking stops and the close button is shown.
	 */
	public int delayThreshold = 30000;
	/**
	 * Upper cap on the shown percent. Elapsed time alone cannot push the label past it.
	 */
	public int maxPercent = 93;
	public String label = "";
	private TextView textView;
	private ImageButton closeButton;
	private long startTime = 0L;
	private View rootView;

	public ProgressDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(1, StyleRes.overlayTheme);
		this.setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(LayoutRes.progressDialog, null);
		this.textView = (TextView) this.rootView.findViewById(DrawableRes.labelText);
		this.closeButton = (ImageButton) this.rootView.findViewById(DrawableRes.closeButton);
		// Starts at 1%, matching the floor updateProgress applies before the first tick.
		this.textView.setText(this.label + ": 1%");
		closeButton.setOnClickListener(v -> onCloseClicked(v));
		return this.rootView;
	}

	private void onCloseClicked(View view) {
		this.close();
		if (this.dialogListener != null) {
			this.dialogListener.onCancel();
		}
	}

	public void onStart() {
		super.onStart();
		// Each start resets startTime, so the shown percent counts again from 1%.
		this.startTimer();
	}

	@Override
	public void showWithListener(Activity activity, Callback listener) {
		// A second show while one is visible is ignored, and close below ignores calls when
		// nothing is showing.
		if (this.isShowingDialog()) {
			return;
		}
		super.showWithListener(activity, listener);
	}

	@Override
	public void close() {
		if (!this.isShowingDialog()) {
			return;
		}
		super.close();
	}

	private void tickWrapper() {
		this.updateProgress();
	}

	private void startTimer() {
		this.startTime = System.currentTimeMillis();
		this.updateProgress();
	}

	void updateProgress() {
		// Once the dialog no longer shows, the tick chain ends here.
		if (!this.isShowingDialog()) {
			return;
		}
		long current = System.currentTimeMillis();
		long elapsed = current - this.startTime;
		float ratio = expectedDuration;

		// Example: 2800 ms elapsed gives 2800 / 5600 * 100 = 50, so the label reads "label: 50%".
		// Under 56 ms the value truncates to 0 and is raised to 1.
		int percent = (int) ((elapsed / ratio) * 100);
		if (percent > maxPercent) {
			percent = maxPercent;
		}
		if (percent < 1) {
			percent = 1;
		}

		String label = this.label + ": " + percent + "%";
		AppUtils.logDebug(label);

		// View updates are wrapped so that an exception is logged instead of ending the tick
		// chain.
		try {

			if (this.textView != null) {
				this.textView.setText(label);
			}

			if (elapsed > this.delayThreshold) {
				this.closeButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			AppUtils.logError(e);
		}

		// Reschedules itself after 500 ms through AppUtils.runDelayed until the threshold is
		// reached.
		if (elapsed < this.delayThreshold) {
			AppUtils.runDelayed(500, () -> tickWrapper());
		}
	}
}
