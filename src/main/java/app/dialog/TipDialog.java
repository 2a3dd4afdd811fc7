/*
 * Shows a non-cancellable tip whose text is chosen by type, with two buttons that close it and
 * then call the base class's dialogListener: confirm for the primary button and cancel for the
 * secondary.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.base.BaseFragmentDialog;
import app.core.DrawableRes;
import app.core.LayoutRes;
import app.core.StringRes;
import app.core.StyleRes;

public class TipDialog extends BaseFragmentDialog {
    /**
     * Set only by the one-argument constructor; a fragment rebuilt through the empty constructor
     * keeps 0.
     */
    int type;
    public TipDialog() {
    }

    public TipDialog(int type) {
        this.type = type;
    }

    /**
     * Closes first and then reports; dialogListener must be set before the click.
     */
    private void onPrimaryClick(View view) {
        close();
        dialogListener.onConfirm();
    }

    private void onSecondaryClick(View view) {
        close();
        dialogListener.onCancel();
    }

    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, StyleRes.dialog_theme);
        setCancelable(false);
        // Rebuilt after a configuration change: whoever waited is gone, so the rebuilt copy closes.
        if (dialogListener == null) dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.dialog_tip, null);
        TextView txtCont = rootView.findViewById(DrawableRes.txt_cont);
        // Types 2 and 1 pick their texts, and any other value, including the default 0, leaves the
        // layout's own text.
        int currentType = type;
        if(currentType == 2) {
            txtCont.setText(StringRes.tip_content_2);
        } else if(currentType == 1) {
            txtCont.setText(StringRes.tip_content_1);
        }
        rootView.findViewById(DrawableRes.btn_primary).setOnClickListener(this::onPrimaryClick);
        rootView.findViewById(DrawableRes.btn_secondary).setOnClickListener(this::onSecondaryClick);
        return rootView;
    }
}
