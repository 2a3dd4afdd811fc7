/*
 * Tracks at most one loading dialog through a static instance. showOnce shows one only when none
 * is tracked and the activity is still alive. dismissDialog closes the tracked dialog and forgets
 * it. onDestroy clears the reference if the tracked dialog goes away by another path. showTimed
 * adds a delayed dismiss tied to the instance that call created.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.priratra.globallibs.ui.UiHelper;

import app.base.BaseFragmentDialog;
import app.core.AppUtils;
import app.core.LayoutRes;
import app.core.StyleRes;

public class LoadingDialogFragment extends BaseFragmentDialog {
	static LoadingDialogFragment instance;
	public LoadingDialogFragment() {
	}

	public static void showOnce(FragmentActivity activity) {
		// A tracked dialog, even one that is closing, blocks a new one until the reference is
		// cleared.
		if (instance != null) return;
		if (UiHelper.isActivityGone(activity)) {
			return;
		}
		instance = new LoadingDialogFragment();
		instance.showIfNotShowing(activity);
	}

	public static void showTimed(FragmentActivity activity, int durationMs) {
		LoadingDialogFragment previous = instance;
		showOnce(activity);
		if (durationMs <= 0) return;
		final LoadingDialogFragment shown = instance;
		// Nothing is scheduled if the activity was gone or a dialog already existed. A timed call
		// therefore never closes a dialog it did not create. A later dismissCurrent followed by a
		// new dialog also breaks the instance == shown match.
		if (shown == null || shown == previous) return;
		// The delayed dismiss closes only the instance shown by this call, if it is still tracked.
		AppUtils.runDelayedOnActivity(activity, durationMs, () -> {
			if (instance == shown) onDelayedDismiss();
		});
	}

	private static void onDelayedDismiss() {
		LoadingDialogFragment.dismissCurrent();
	}

	public static void dismissCurrent() {
		dismissDialog(null);
	}

	public static void dismissDialog(FragmentActivity manager) {
		BaseFragmentDialog current = instance;
		if (current == null) return;
		current.close();
		instance = null;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(1, StyleRes.overlayTheme);
		this.setCancelable(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(LayoutRes.loadingDialog, null);
	}
}
