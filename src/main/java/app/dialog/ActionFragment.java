/*
 * Shows the action sheet layout as a dialog and closes it when the close image is tapped. The
 * click listener is attached in onViewCreated, once the view that onCreateView returned exists.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.base.BaseFragmentDialog;
import app.core.DrawableRes;
import app.core.LayoutRes;

public class ActionFragment extends BaseFragmentDialog {
	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so its root layout params are not resolved
		// against a container.
		return inflater.inflate(LayoutRes.actionSheet, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView closeButton = view.findViewById(DrawableRes.closeImage);
		closeButton.setOnClickListener(v -> onCloseClicked(v));
	}

	private void onCloseClicked(View view) {
		close();
	}
}
